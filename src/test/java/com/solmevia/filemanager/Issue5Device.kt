package com.solmevia.filemanager

import android.Manifest
import android.app.AppOpsManager
import android.os.Process
import android.provider.Settings
import com.solmevia.filemanager.util.DataStoreUtils
import com.solmevia.filemanager.util.PermissionUtil
import host.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The host's part for the start and consent tests: one storage volume, the consent and the all-files grant. */
object Issue5Device {

    fun setUp(agreed: Boolean, access: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        ShadowEnvironment.addExternalDir("emulated")
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        // the store outlives a test in the host, so each test states the consent it starts from
        DataStoreUtils.putData(PermissionUtil.DS_NAME, agreed)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT
        )
        if (access) grantAccess() else shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /** What the user does on the all-files settings page. */
    fun grantAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }
}
