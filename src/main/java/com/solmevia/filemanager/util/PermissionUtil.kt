/*
 * Gates the app on two conditions: an agreement flag kept in DataStoreUtils and the all-files
 * storage access reported by Environment.isExternalStorageManager.
 * redirectToPermissionCheckIfNeeded sends the user to PermissionCheckActivity unless both hold.
 * showPrivacyDialog shows the declaration panel; its agree button stores the flag and calls
 * tryRequestPermission, which either opens MainActivity or shows the all-files dialog whose
 * setting button opens the system access screen.
 */
package com.solmevia.filemanager.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.solmevia.base.AppContextUtil
import com.solmevia.filemanager.PermissionCheckActivity
import com.solmevia.filemanager.R
import com.solmevia.filemanager.main.MainActivity
import com.solmevia.skydesign.bottompanel.SkyAppDeclarePanelBuilder
import com.solmevia.skydesign.dialog.SkyDialog

object PermissionUtil {

    /**
     * DataStore key for the agreement flag, read with a default of false, so nothing stored counts
     * as not agreed.
     */
    const val KEY_PRIVACY_AGREE = "settings"

    /**
     * Request code sent with the all-files settings intent so the calling activity can tell that
     * result apart.
     */
    const val REQUEST_CODE_MANAGE_ALL_FILE = 999

    /**
     * Uses the application context from AppContextUtil, so no Activity is needed; only
     * PERMISSION_GRANTED counts as held.
     */
    fun checkPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            AppContextUtil.getContext(),
            permission,
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * 检查权限
     * @param permissions: 权限字符串
     */
    fun hasPermissions(permissions: Array<String>): Boolean {
        // Stops at the first permission not granted; an empty array yields true because the loop
        // never runs.
        for (permission in permissions) {
            if (!checkPermission(permission)) {
                return false
            }
        }
        return true
    }

    fun hasPrivacyAgree(): Boolean {
        return DataStoreUtils.getData(KEY_PRIVACY_AGREE, false)
    }

    /**
     * overridePendingTransition follows startActivity so the close animations apply to this
     * switch, and finish keeps back from returning here.
     */
    private fun redirect(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(
            R.anim.permission_close_enter,
            R.anim.permission_close_exit,
        )
        activity.finish()
    }

    fun hasManageAllFiles(): Boolean {
        if (!Environment.isExternalStorageManager()) return false
        return true
    }

    /**
     * Returns true when it launched the system screen for this package, false when access is
     * already held and nothing needs waiting for.
     */
    internal fun requestManageAllFiles(activity: Activity): Boolean {
        if (!Environment.isExternalStorageManager()) {
            val intent = Intent()
            intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            intent.data = Uri.parse("package:${activity.packageName}")
            activity.startActivityForResult(intent, REQUEST_CODE_MANAGE_ALL_FILE)
            return true
        }
        return false
    }

    private fun startAppDetailSetting(activity: Activity) {
        val intent: Intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(intent)
    }

    private fun tryRequestPermission(activity: Activity) {
        when {
            hasManageAllFiles() -> {
                redirect(activity)
            }

            else -> {
                showManagerAllFileDialog(activity)
            }
        }
    }

    /**
     * Tries the named activity's icon first, then the package's application icon; if both throw,
     * the trace is printed and null is returned.
     */
    fun getIcon(context: Context, packageName: String, className: String): Drawable? {
        val iconDrawable: Drawable?
        try {
            val mainIntent = Intent(Intent.ACTION_MAIN)
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mainIntent.setClassName(packageName, className)
            iconDrawable = context.packageManager.getActivityIcon(mainIntent)
        } catch (ex: Exception) {
            try {
                return context.packageManager.getApplicationIcon(packageName)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return iconDrawable
    }

    fun setPrivacyAgree(agree: Boolean) {
        DataStoreUtils.putData(KEY_PRIVACY_AGREE, agree)
    }

    fun showManagerAllFileDialog(activity: Activity): SkyDialog {
        val title = activity.getString(R.string.dialog_permission_manage_all_file_title)
        val content = activity.getString(R.string.dialog_permission_manage_all_file_content)
        val rightTitle = activity.getString(R.string.dialog_setting)
        val leftTitle = activity.getString(R.string.dialog_cancel)
        return DialogUtil.normalDialog(
            activity,
            title,
            content,
            rightTitle,
            leftTitle,
            { requestManageAllFiles(activity) },
            {
                // Cancelling the access dialog finishes the activity rather than leaving it open
                // without access.
                activity.finish()
            },
        )
    }

    fun showPrivacyDialog(activity: Activity) {
        // The panel is shown when access is already held or the flag is unset; only with the flag
        // set and access missing does it go straight to tryRequestPermission.
        if (hasManageAllFiles() || !hasPrivacyAgree()) {
            val privacyContent = listOf(
                activity.getString(R.string.required_permissions_privacy_one),
                activity.getString(R.string.required_permissions_privacy_two),
            )
            val packageName = activity.packageName
            val builder = SkyAppDeclarePanelBuilder(activity)
                .setAppIcon(getIcon(activity, packageName, activity.javaClass.name))
                .setTitle(activity.getString(R.string.app_name))
                .setContent(privacyContent)
                .setPositiveButton(activity.getString(R.string.close_privacy_dialog_positive_text)) { dialog, which ->
                    onPrivacyAgreeClicked(activity, dialog, which)
                }
                .setNegativeButton(activity.getString(R.string.close_privacy_dialog_negative_text)) { dialog, which ->
                    dialog.dismiss()
                    activity.onBackPressed()
                }
            val dialog = builder.build()
            // Outside touches do not dismiss the panel, and any cancel that does happen finishes
            // the activity, so a button must be chosen to stay.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener {
                activity.finish()
            }
            dialog.show()
        } else {
            tryRequestPermission(activity)
        }
    }

    fun onPrivacyAgreeClicked(activity: Activity, di: DialogInterface, i: Int) {
        di.dismiss()
        // The flag is stored before tryRequestPermission so a later
        // redirectToPermissionCheckIfNeeded sees the agreement.
        setPrivacyAgree(true)
        tryRequestPermission(activity)
    }

    fun redirectToPermissionCheckIfNeeded(activity: Activity): Boolean {
        // Returns true after starting PermissionCheckActivity and finishing the caller, which
        // should then stop its own setup; false when flag and access are both present.
        return if (hasManageAllFiles() && hasPrivacyAgree()) {
            false
        } else {
            val intent = Intent(activity, PermissionCheckActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
            true
        }
    }
}
