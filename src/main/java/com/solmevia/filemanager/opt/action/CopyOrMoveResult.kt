/*
 * The outcomes a copy or move can report: finished files with a cancel flag, an error code, a name
 * clash waiting for a NameSakeData choice, or progress.
 */
package com.solmevia.filemanager.opt.action

import com.solmevia.filemanager.bean.FileInfo

interface CopyOrMoveResult {

    data class Success(val files: List<FileInfo>, val isCancel: Boolean) : CopyOrMoveResult
    data class Error(val code: Int) : CopyOrMoveResult
    data class Repeat(val file: FileInfo, val onReceive: (nameSake: NameSakeData) -> Unit) : CopyOrMoveResult
    data class Loading(val complete: Int, val total: Int) : CopyOrMoveResult

}
