/*
 * Builds the intent that opens FileBrowseActivity for a path, with an optional count and file
 * selection.
 */
package com.solmevia.filemanager.util

import android.content.Context
import android.content.Intent
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.browser.FileBrowseActivity

object RouteUtil {
    const val EXTRA_PATH = "extra_path"
    const val EXTRA_COUNT = "extra_count"
    const val EXTRA_FILES = "extra_files"
    /**
     * Generics are erased, so this is the plain ArrayList class.
     */
    val FILE_CLASS = ArrayList<String>().javaClass

    const val RESULT_REFRESH = "result_refresh"

    @JvmStatic
    fun createBrowseActivityIntent(
        c: Context,
        path: String,
        count: Int = 0,
        files: ArrayList<FileInfo> = ArrayList(),
    ): Intent {
        return Intent(c, FileBrowseActivity::class.java).apply {
            putExtra(RouteUtil.EXTRA_PATH, path)
            putExtra(RouteUtil.EXTRA_COUNT, count)
            // Only paths are sent, one string per FileInfo, as a Serializable list; an empty list
            // adds no EXTRA_FILES key, so readers must treat its absence as no files.
            if (files.isNotEmpty()) {
                val filesFormat = arrayListOf<String>()
                files.forEach { file ->
                    filesFormat.add(file.path)
                }
                putExtra(RouteUtil.EXTRA_FILES, filesFormat)
            }
        }
    }
}
