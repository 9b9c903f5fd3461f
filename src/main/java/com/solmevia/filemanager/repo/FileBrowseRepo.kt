/*
 * Lists a directory's direct children as LocalFileInfo entries and delivers them in a FileListData
 * through a cold flow on Dispatchers.IO. browseFile fills files from getSubFiles, calls the
 * callback and then emits that same object once.
 */
package com.solmevia.filemanager.repo

import com.solmevia.base.util.PathExtKt.isAndroidPrivacyPath
import com.solmevia.base.util.PathExtKt.isInvalidPath
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.LocalFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File

object FileBrowseRepo {

    /**
     * Returns an empty list for a null or empty path, a missing path, a regular file, or a
     * directory that listFiles cannot read or that has no children; it is not recursive.
     */
    private fun getSubFiles(path: String?): List<LocalFileInfo> {
        val out = ArrayList<LocalFileInfo>()
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            file.run {
                if (file.exists() && file.isDirectory) {
                    val subFiles: Array<File>? = file.listFiles()
                    if (subFiles == null || subFiles.isEmpty()) {
                        return out
                    }
                    // Children are skipped when isInvalidPath or isAndroidPrivacyPath returns
                    // true; order follows listFiles, which is unspecified.
                    for (subFile in subFiles) {
                        if (!isInvalidPath(subFile.absolutePath) &&
                            !isAndroidPrivacyPath(subFile.absolutePath)
                        ) {
                            out.add(LocalFileInfo(subFile.absolutePath))
                        }
                    }
                }
            }

        }
        return out
    }


    fun browseFile(input: BrowseInput, callback: (input: FileListData) -> Unit) =
        flow {
            FileListData().apply {
                val paths = getSubFiles(input.path)
                this.files.addAll(paths)
                // Runs on IO before emit and sees the same instance that the collector receives.
                callback(this)
                emit(this)
            }
        }.flowOn(Dispatchers.IO)
}
