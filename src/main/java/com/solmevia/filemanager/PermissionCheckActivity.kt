/*
 * Gates entry to MainActivity on two checks from PermissionUtil: manage-all-files access and
 * privacy agreement. initView first sets up the system bars and insets, then either forwards at
 * once or shows the privacy dialog. When the manage-all-files request comes back in
 * onActivityResult, the activity forwards if access is now granted and otherwise closes.
 */
package com.solmevia.filemanager

import android.content.Intent
import android.view.WindowInsets
import com.solmevia.base.BaseActivity
import com.solmevia.filemanager.inset.RootViewInsetsCallback
import com.solmevia.filemanager.main.MainActivity
import com.solmevia.filemanager.util.PermissionUtil
import com.solmevia.filemanager.util.SystemUiUtils
import com.solmevia.filemanager.util.OsExtKt.isAppNightMode
import com.solmevia.skyfilemanager.R
import com.solmevia.skyfilemanager.databinding.ActivityPermissionCheckBinding

class PermissionCheckActivity : BaseActivity<ActivityPermissionCheckBinding>() {
    /**
     * Status bar icons get the light appearance only outside night mode, while the navigation bar
     * always gets it; one callback serves both inset animations and applied insets for system bars
     * and IME.
     */
    private fun adaptationWindow() {
        SystemUiUtils.setDecorFitsSystemWindows(window)
        if (isAppNightMode(this)) {
            SystemUiUtils.setStatusBarsAppearanceLight(this, false)
        } else {
            SystemUiUtils.setStatusBarsAppearanceLight(this, true)
        }
        SystemUiUtils.setNavigationBarColor(
            window,
            getColor(R.color.sky_bg_color_dn_base2)
        )
        SystemUiUtils.setNavigationBarsAppearanceLight(this, true)
        val systemInsets = WindowInsets.Type.systemBars()
        val ime = WindowInsets.Type.ime()
        val callback = RootViewInsetsCallback(window, systemInsets, ime)
        mBinding.root.setWindowInsetsAnimationCallback(callback)
        mBinding.root.setOnApplyWindowInsetsListener(callback)
    }

    /**
     * The transition override comes right after startActivity so the custom animations apply to
     * this switch; finish drops this screen from the back stack.
     */
    private fun redirect() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(
            R.anim.permission_close_enter,
            R.anim.permission_close_exit
        )
        finish()
    }

    private fun redirectIfNeeded(): Boolean {
        if (PermissionUtil.hasManageAllFiles() && PermissionUtil.hasPrivacyAgree()) {
            redirect()
            return true
        }
        return false
    }

    override fun initView() {
        super.initView()
        adaptationWindow()
        // Returns early so the privacy dialog is skipped when both checks already pass.
        if (redirectIfNeeded()) return
        PermissionUtil.showPrivacyDialog(this)
    }

    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val hasManageFiles = PermissionUtil.hasManageAllFiles()
        // Results for other request codes are ignored here.
        if (requestCode == PermissionUtil.REQUEST_CODE_MANAGE_ALL_FILE) {
            if (hasManageFiles) {
                redirect()
            } else {
                finish()
            }
        }
    }
}
