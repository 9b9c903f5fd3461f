/*
 * Extension helpers on a nullable Context that query the PackageManager: they load an icon from an
 * APK archive path, read an installed package's label, and check whether a package is installed.
 * Each returns a fallback of null, an empty string or false when the context is null, the input is
 * empty or any exception is thrown, and logs the message through SkyLog.
 */
package com.solmevia.base.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.content.pm.PackageManager
import com.solmevia.skylog.SkyLog

private const val TAG = "AppUtil"

fun Context?.getAppIconFromPath(path: String): Drawable? {
    if (this == null || path.isEmpty()) {
        return null
    }
    try {
        val pm = packageManager
        val info = pm.getPackageArchiveInfo(path, PackageManager.PackageInfoFlags.of(0L))
        if (info != null) {
            val appInfo = info.applicationInfo!!
            /**这两步是关键步骤，不然会无法加载os文件图标**/
            appInfo.sourceDir = path
            appInfo.publicSourceDir = path
            return appInfo.loadIcon(pm)
        }
    } catch (e: Exception) {
        SkyLog.d(TAG, " getAppIcon error ${e.message} ")
    }
    return null
}

fun Context?.getAppLabel(pkg: String): String {
    var label = ""
    if (this == null || pkg.isEmpty()) {
        return label
    }
    try {
        val pm = packageManager
        val appInfo = pm.getApplicationInfo(pkg, PackageManager.ApplicationInfoFlags.of(0L))
        // A label that is not a String throws here; the catch then leaves the label empty.
        label = pm.getApplicationLabel(appInfo) as String
    } catch (e: Exception) {
        SkyLog.d(TAG, " getAppLabel error ${e.message} ")
    }
    return label
}

fun Context?.isAppInstall(pkg: String): Boolean {
    if (this == null || pkg.isEmpty()) {
        return false
    }
    return try {
        // The result is never used; the method only checks whether this call throws, as it does
        // for an unknown package, which gives false.
        packageManager.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(0L))
        true
    } catch (e: Exception) {
        SkyLog.d(TAG, " isAppInstall error ${e.message} ")
        false
    }
}
