/*
 * Callbacks matching CopyOrMoveResult's four cases. The companion defines the integer codes passed
 * to onError.
 */
package com.solmevia.filemanager.opt.action

import com.solmevia.filemanager.bean.FileInfo

interface IFileActionListener {

    fun onSucceed(files: List<FileInfo>, isCancel: Boolean = false)
    fun onError(error: Int)
    fun onFileRepeat(file: FileInfo, onReceive: (nameSake: NameSakeData) -> Unit)
    fun onProcess(complete: Int, total: Int)

    companion object {
        // -1 keeps "no error" apart from the positive failure codes.
        const val ERROR_NONE = -1
        const val ERROR_DST_FILE_NO_EXIST = 1
        const val ERROR_SRC_FILE_NO_EXIST = 2
        const val ERROR_DST_IS_SAME_SRC = 3
        const val ERROR_DST_FOLDER_IS_SAME_SRC = 4
        const val ERROR_DST_IS_SUB_SRC = 5
        const val ERROR_NO_MEMORY = 6
        const val ERROR_UNKNOWN = 7
    }
}
