/*
 * Shows one directory in a FileBrowseFragment and registers the screen with BrowseManager under
 * its path, removing it again on destroy. The path, a starting file count and an optional file
 * list come from the launching intent and are handed to FileBrowseVm. On finish the screen always
 * returns RESULT_OK, with a flag saying whether the view model's file count differs from the one
 * it was started with.
 */
package com.solmevia.filemanager.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowInsets
import com.solmevia.base.util.ToastUtils
import com.solmevia.base.util.isPathExist
import com.solmevia.filemanager.R
import com.solmevia.filemanager.UiState
import com.solmevia.filemanager.base.BasePermissionActivity
import com.solmevia.filemanager.browser.vm.FileBrowseVm
import com.solmevia.filemanager.inset.RootViewInsetsCallback
import com.solmevia.filemanager.util.RouteUtil
import com.solmevia.filemanager.util.SystemUiUtils
import com.solmevia.filemanager.util.OsExtKt.isAppNightMode
import com.solmevia.skyfilemanager.databinding.ActivityFileBrowseBinding
import com.solmevia.skylog.SkyLog

class FileBrowseActivity : BasePermissionActivity<ActivityFileBrowseBinding>() {
    private lateinit var mBrowseVm: FileBrowseVm
    private var count = 0
    /**
     * This stays empty when the intent path does not exist. onDestroy then looks up an empty key,
     * and removeBrowse returns without change.
     */
    private var path = ""

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val localPath = intent.getStringExtra(RouteUtil.EXTRA_PATH)
        count = intent.getIntExtra(RouteUtil.EXTRA_COUNT, 0)
        val currentList = intent.getSerializableExtra(RouteUtil.EXTRA_FILES, RouteUtil.FILE_CLASS)

        // On an invalid path the screen finishes before it registers itself or creates the
        // fragment.
        if (!localPath.isPathExist()) {
            ToastUtils.show(R.string.file_path_invalid)
            finish()
            return
        }
        path = localPath!!
        BrowseManager.addBrowse(path, this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, FileBrowseFragment())
        transaction.commit()

        // mBrowseVm must already be set by initViewModel, since both this call and the overridden
        // finish read it.
        mBrowseVm.init(path, count, currentList)
    }

    override fun initView() {
        super.initView()
        adaptationWindow()
    }

    private fun adaptationWindow() {
        SystemUiUtils.setDecorFitsSystemWindows(window)
        if (isAppNightMode(this)) {
            SystemUiUtils.setStatusBarsAppearanceLight(this, false)
        } else {
            SystemUiUtils.setStatusBarsAppearanceLight(this, true)
        }
        SystemUiUtils.setNavigationBarColor(window)
        SystemUiUtils.setNavigationBarsAppearanceLight(this, true)
        val rootView = mBinding.root
        // One callback object handles both inset animations and applied insets, for the system
        // bars and the input method.
        RootViewInsetsCallback(
            window,
            WindowInsets.Type.systemBars(),
            WindowInsets.Type.ime()
        ).apply {
            rootView.setWindowInsetsAnimationCallback(this)
            rootView.setOnApplyWindowInsetsListener(this)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        mBrowseVm = getActivityViewModel(FileBrowseVm::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        BrowseManager.removeBrowse(path)
    }

    override fun finish() {
        // Refresh is false when the counts match, for example 5 files at launch and 5 now, and
        // true for 5 then 4.
        val refresh = mBrowseVm.fileCount != count
        val intent = Intent()
        intent.putExtra(RouteUtil.RESULT_REFRESH, refresh)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // Leave search mode and drop the saved focused view before the hierarchy is restored
            if (mBrowseVm.uiStateManager.getCurrentState() == UiState.Search) {
                // If the saved bundle has no view hierarchy entry, the !! throws. The error is
                // logged below and the default restore still runs.
                val viewState = savedInstanceState.getBundle("android:viewHierarchyState")!!
                viewState.remove("android:focusedViewId")
                mBrowseVm.uiStateManager.setUiState(UiState.Normal, false)
            }
        } catch (e: Exception) {
            SkyLog.d(TAG, " onRestoreInstanceState error ${e.message} ")
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    companion object {
        const val TAG = "FileBrowseActivity"
    }
}
