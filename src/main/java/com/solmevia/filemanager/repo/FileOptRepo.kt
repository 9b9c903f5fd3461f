/*
 * Carries out file operations on paths taken from FileInfo: recursive deletion as a Flow on the IO
 * dispatcher, and synchronous folder creation and renaming. Creation and renaming first run a name
 * check that returns a localized error string or null, and they only touch the disk when that
 * check passes. Their results hold either the new absolute path with an empty message, or an empty
 * path with the message, so callers tell success from failure by which field is empty.
 */
package com.solmevia.filemanager.repo

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.solmevia.base.AppContextUtil
import com.solmevia.base.util.fileExtensionLowercase
import com.solmevia.base.util.getFileFromNewName
import com.solmevia.base.util.isFileNameExist
import com.solmevia.base.util.isFolderNameExist
import com.solmevia.base.util.isInValidFileName
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.opt.DeleteResult
import com.solmevia.filemanager.opt.NewFolderResult
import com.solmevia.filemanager.opt.RenameResult
import java.io.File

object FileOptRepo {

    @JvmStatic
    fun deleteFiles(files: List<FileInfo>): Flow<DeleteResult> = flow {
        if (files.isEmpty()) {
            emit(DeleteResult(true, files))
        } else {
            var rst = true
            for (file in files) {
                val localFile = File(file.path)
                // Paths that no longer exist are skipped and do not turn the result false.
                if (localFile.exists()) {
                    // The delete call comes before && so each remaining file is still deleted
                    // after an earlier failure; with rst first, short-circuiting would skip the
                    // deletion once rst is false.
                    rst = localFile.deleteRecursively() && rst
                }
            }
            emit(DeleteResult(rst, files))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Returns true when fileExtensionLowercase gives different values for the old path and the new
     * name.
     */
    fun checkFileExtensionChange(oldFile: FileInfo, newName: String): Boolean {
        return oldFile.path.fileExtensionLowercase() != newName.fileExtensionLowercase()
    }

    /**
     * Checks run in order and the first match wins; an unchanged name returns null before any
     * other check, so it is never reported as already existing.
     */
    fun getFileNameErrorMsg(oldFile: FileInfo, editName: String): String? {
        val context = AppContextUtil.getContext()
        return when {
            TextUtils.equals(oldFile.name, editName) -> null
            editName.isBlank() -> context.getString(R.string.rename_file_name_empty)
            // The limit counts UTF-8 bytes, not characters: 86 three-byte characters give 258
            // bytes and are rejected, though 86 is well under 255.
            editName.toByteArray().size > 255 -> context.getString(R.string.rename_file_max_length)
            editName.isInValidFileName() -> context.getString(R.string.rename_file_name_invaild)
            oldFile.path.isFileNameExist(editName) -> context.getString(R.string.rename_file_name_exist)
            else -> null
        }
    }

    /**
     * Runs the same checks as for renaming, minus the unchanged-name shortcut, with the existence
     * test made against the parent folder.
     */
    fun getNewFolderNameErrorMsg(parent: FileInfo, editName: String): String? {
        val context = AppContextUtil.getContext()
        return when {
            editName.isBlank() -> context.getString(R.string.rename_file_name_empty)
            editName.toByteArray().size > 255 -> context.getString(R.string.rename_file_max_length)
            editName.isInValidFileName() -> context.getString(R.string.rename_file_name_invaild)
            parent.path.isFolderNameExist(editName) -> context.getString(R.string.rename_file_name_exist)
            else -> null
        }
    }

    fun newFolder(parent: FileInfo, newName: String): NewFolderResult {
        val errorMsg = getNewFolderNameErrorMsg(parent, newName)
        val context = AppContextUtil.getContext()
        return if (errorMsg != null) {
            NewFolderResult("", errorMsg)
        } else {
            val newDir = File(parent.path, newName)
            // mkdir creates a single level and returns false if the folder exists or cannot be
            // made; that case maps to the generic failure message.
            if (newDir.mkdir()) {
                NewFolderResult(newDir.absolutePath, "")
            } else {
                NewFolderResult("", context.getString(R.string.new_folder_fail))
            }
        }
    }

    fun renameFile(oldFile: FileInfo, newName: String): RenameResult {
        val errorMsg = getFileNameErrorMsg(oldFile, newName)
        val context = AppContextUtil.getContext()
        return if (errorMsg != null) {
            RenameResult("", errorMsg)
        } else {
            // A null file from getFileFromNewName is reported with the same message as a refused
            // rename.
            val newFile = oldFile.path.getFileFromNewName(newName)

            if (newFile == null) {
                RenameResult("", context.getString(R.string.rename_file_fail))
            } else {
                if (File(oldFile.path).renameTo(newFile)) {
                    RenameResult(newFile.absolutePath, "")
                } else {
                    RenameResult("", context.getString(R.string.rename_file_fail))
                }
            }
        }
    }
}
