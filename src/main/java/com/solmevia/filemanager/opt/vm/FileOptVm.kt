/*
 * Runs file operations for the UI: copy, new folder, rename and delete. Copy work goes through a
 * single `CommonCopyAction` held in `mCopyAction`. `copyFile` cancels any earlier copy and returns
 * a cold flow. While that flow is collected, the flow turns each listener callback into a
 * `CopyOrMoveResult`, and it cancels the action when collection ends. Delete progress and results
 * from `FileOptRepo` are pushed into a conflated channel. `newFolder` and `renameFile` call the
 * repo directly and return its result to the caller.
 */
package com.solmevia.filemanager.opt.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solmevia.base.AppContextUtil
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.bean.asResult
import com.solmevia.filemanager.opt.DeleteResult
import com.solmevia.filemanager.opt.NewFolderResult
import com.solmevia.filemanager.opt.RenameResult
import com.solmevia.filemanager.opt.action.CommonCopyAction
import com.solmevia.filemanager.opt.action.CopyOrMoveResult
import com.solmevia.filemanager.opt.action.ICopyAction
import com.solmevia.filemanager.opt.action.IFileActionListener
import com.solmevia.filemanager.opt.action.NameSakeData
import com.solmevia.filemanager.repo.FileOptRepo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class FileOptVm : ViewModel() {

    /**
     * CONFLATED keeps only the latest unread delete result, so a slow collector sees the newest
     * state rather than every step; `receiveAsFlow` hands each value to one collector.
     */
    private val _deleteResult = Channel<VmResult<DeleteResult>>(Channel.CONFLATED)
    val deleteResult: Flow<VmResult<DeleteResult>> = _deleteResult.receiveAsFlow()

    /**
     * At most one copy is held at a time; it is assigned only when a flow from `copyFile` starts
     * being collected.
     */
    private var mCopyAction: ICopyAction? = null

    fun cancelCopy() {
        mCopyAction?.cancel()
        mCopyAction = null
    }

    /**
     * Any code not listed here falls through to the generic unknown-error message.
     */
    fun copyErrorCode2Msg(error: Int): String {
        val context = AppContextUtil.getContext()
        val res = when (error) {
            IFileActionListener.ERROR_DST_IS_SAME_SRC -> {
                R.string.copy_error_dst_is_same_src
            }
            IFileActionListener.ERROR_DST_IS_SUB_SRC -> {
                R.string.copy_error_dst_is_sub_src
            }
            IFileActionListener.ERROR_DST_FOLDER_IS_SAME_SRC -> {
                R.string.copy_error_dst_folder_is_same_src
            }
            IFileActionListener.ERROR_NO_MEMORY -> {
                R.string.copy_error_storage_full
            }
            else -> {
                R.string.copy_error_unknown
            }
        }
        return context.getString(res)
    }

    fun copyFile(dst: FileInfo, srcs: List<FileInfo>): Flow<CopyOrMoveResult> {
        // Cancels the previous copy right away, even though the new action is created only once
        // the returned flow is collected.
        cancelCopy()
        return callbackFlow {
            // The action is given `viewModelScope` to run its work in.
            mCopyAction = CommonCopyAction(viewModelScope)
            mCopyAction?.let { action ->
                action.copyFile(dst, srcs, object : IFileActionListener {
                    override fun onError(error: Int) {
                        // `trySend` does not suspend, so the listener can push events from
                        // whatever thread calls it.
                        trySend(CopyOrMoveResult.Error(error))
                    }

                    override fun onFileRepeat(file: FileInfo, onReceive: (NameSakeData) -> Unit) {
                        // `onReceive` is passed through so the collector can answer the name clash
                        // with a `NameSakeData`.
                        trySend(CopyOrMoveResult.Repeat(file, onReceive))
                    }

                    override fun onProcess(complete: Int, total: Int) {
                        trySend(CopyOrMoveResult.Loading(complete, total))
                    }

                    override fun onSucceed(files: List<FileInfo>, isCancel: Boolean) {
                        trySend(CopyOrMoveResult.Success(files, isCancel))
                    }
                })
                // Keeps the flow open until the collector cancels. The action is then cancelled
                // and its reference dropped.
                awaitClose{
                    action.cancel()
                    // The identity check keeps a later `copyFile` call's action from being cleared
                    // when this older flow closes.
                    if (mCopyAction === action) mCopyAction = null
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread.
     */
    fun newFolder(parent: FileInfo, newName: String): NewFolderResult {
        return FileOptRepo.newFolder(parent, newName)
    }

    fun renameFile(oldFile: FileInfo, newName: String): RenameResult {
        return FileOptRepo.renameFile(oldFile, newName)
    }

    /**
     * The repo's flow is wrapped as `VmResult`. Success, error and loading values are forwarded to
     * `deleteResult`, and any other result type is ignored.
     */
    fun deleteFiles(files: List<FileInfo>) {
        viewModelScope.launch {
            FileOptRepo.deleteFiles(files).asResult().collect { result ->
                when (result) {
                    is VmResult.Success -> {
                        // With a conflated channel this send never suspends; an unread earlier
                        // value is replaced.
                        _deleteResult.send(result)
                    }
                    is VmResult.Error -> {
                        _deleteResult.send(result)
                    }
                    is VmResult.Loading -> {
                        _deleteResult.send(result)
                    }
                    else -> {

                    }
                }
            }

        }
    }
}
