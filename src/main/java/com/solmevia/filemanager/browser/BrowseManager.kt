/*
 * Keeps one registered browse screen per directory path, in insertion order. When the user moves
 * up to an ancestor directory, the screens for deeper paths are finished and the target screen is
 * opened only if none is registered for it. Screens join through addBrowse and leave through
 * removeBrowse once they are finishing or destroyed.
 */
package com.solmevia.filemanager.browser

import android.app.Activity
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.filemanager.R
import com.solmevia.filemanager.util.RouteUtil

internal object BrowseManager {
    private val browseActivitys: MutableMap<String, Activity> = LinkedHashMap()

    /**
     * True when path lies strictly between the two by string prefix. For example, with newPath
     * "/a" and oldPath "/a/b/c", the path "/a/b" gives true, while "/a" and "/a/b/c" give false.
     */
    private fun isBetweenPath(path: String, oldPath: String, newPath: String): Boolean {
        return path != oldPath && path != newPath && path.startsWith(newPath) && oldPath.startsWith(path)
    }

    fun closeAll() {
        browseActivitys.forEach {
            it.value.finish()
        }
        browseActivitys.clear()
    }

    fun onBrowseChange(caller: Activity, oldPath: String, newPath: String) {
        // Only a move to an ancestor or to the same path goes on. A move into a subdirectory
        // returns here without finishing anything.
        if (!oldPath.startsWith(newPath)) {
            return
        }
        browseActivitys.forEach {
            if (isBetweenPath(it.key, oldPath, newPath)) {
                it.value.finish()
            }
        }
        browseActivitys[oldPath]?.finish()

        // A screen already registered for newPath is reused rather than started again. The primary
        // storage root never gets a new browse screen from here.
        if (newPath != PRIMARY_STORAGE_ROOT && browseActivitys[newPath] == null) {
            val intent = RouteUtil.createBrowseActivityIntent(caller, newPath, 0)
            caller.startActivity(intent)
            caller.overridePendingTransition(
                R.anim.solmevia_rounded_corners_anim_activity_close_enter,
                R.anim.solmevia_rounded_corners_anim_activity_close_exit)
        }
    }

    fun addBrowse(path: String, activity: Activity) {
        browseActivitys[path] = activity
    }

    fun removeBrowse(path: String) {
        val registered = browseActivitys[path] ?: return
        // A live screen registered under this path after the caller was finished stays registered.
        if (registered.isFinishing || registered.isDestroyed) {
            browseActivitys.remove(path)
        }
    }
}
