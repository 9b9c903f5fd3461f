/*
 * Hands the paths of the given files to the system media scanner in one call, using the
 * application context.
 */
package com.solmevia.filemanager.util

import android.media.MediaScannerConnection
import com.solmevia.base.AppContextUtil
import com.solmevia.filemanager.bean.FileInfo

object MediaScanUtil {

    @JvmStatic
    fun scanFiles(files: List<FileInfo>) {
        val context = AppContextUtil.getContext()
        val paths = mutableListOf<String>()
        val mimeType = mutableListOf<String?>()
        for (file in files) {
            paths.add(file.path)
            mimeType.add(file.mimeType)
        }
        // The completion callback ignores its results, so callers are not told when scanning ends.
        MediaScannerConnection.scanFile(
            context, paths.toTypedArray(), null
        ) { path, uri ->

        }
    }

}
