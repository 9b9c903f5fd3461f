/*
 * Connects the host fragment's file actions to FileOptVm and shows their dialogs, loading
 * indicator, toasts and snackbar. Rename, new folder and delete start from confirmation dialogs,
 * and copy starts from a path picker and then follows a flow of CopyOrMoveResult states. Each
 * operation shows and dismisses loading through mLoadingHelper under its own tag, but all of them
 * share the single mFileLoadDialog slot. Delete results are collected only after onViewCreate, and
 * onViewDestroy clears the helper.
 */
package com.solmevia.filemanager.opt

import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.solmevia.base.BaseFragment
import com.solmevia.base.util.ToastUtils
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.bean.handleResult
import com.solmevia.filemanager.opt.action.CopyOrMoveResult
import com.solmevia.filemanager.opt.fragment.PathSelectMainFragment
import com.solmevia.filemanager.opt.vm.FileOptVm
import com.solmevia.filemanager.receiver.PathChangeReceiver
import com.solmevia.filemanager.util.LoadingHelper
import com.solmevia.filemanager.util.OpenAndShareUtilKt.share
import com.solmevia.skydesign.dialog.SkyLoadingDialog
import com.solmevia.skydesign.snackbar.SkySnackBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The host fragment supplies the activity, context, coroutine scopes and the view model used by
 * every operation.
 */
class CommonFileOptView(val fragment: BaseFragment<out ViewBinding>) :
    IFileOptView {
    /**
     * These tags are the keys passed to mLoadingHelper, so each operation's show and dismiss calls
     * use the same tag.
     */
    companion object {
        const val TAG_COPY = "tag_copy"
        const val TAG_RENAME = "tag_rename"
        const val TAG_DELETE = "tag_delete"
    }

    internal var mCallback: IFileOptCallback? = null
    internal val mFileOptVm : FileOptVm = fragment.getFragmentViewModel(FileOptVm::class.java)

    /**
     * One dialog slot is shared by rename, copy and delete, and it is null when no dialog is
     * showing.
     */
    private var mFileLoadDialog: SkyLoadingDialog? = null

    internal val mLoadingHelper = LoadingHelper()

    /**
     * This single runnable is passed to every dismissLoading call.
     */
    internal val mDismissLoadingRun = Runnable { dismissFileLoadDialog() }

    /**
     * A dialog is built only when the slot is empty, so if renaming is already showing, a copy
     * request keeps the renaming dialog and its title.
     */
    fun showFileLoading(@StringRes tipRes: Int) {
        mFileLoadDialog ?: run {
            mFileLoadDialog = FileOptDialog.fileOptLoading(fragment.requireActivity(), tipRes)
        }
    }

    private fun dismissFileLoadDialog() {
        mFileLoadDialog?.dismiss()
        // Resetting the field lets the next showFileLoading build a fresh dialog.
        mFileLoadDialog = null
    }

    override fun fileDetailOpt(file: FileInfo) {
        TODO("Not yet implemented")
    }

    override fun fileShareOpt(file: FileInfo) {
        share(file, fragment.requireContext())
    }

    override fun fileRenameOpt(file: FileInfo) {
        // The dialog callback receives the new name as it, and loading is requested before the IO
        // work starts.
        FileOptDialog.renameFile(fragment.requireActivity(), file){
            mLoadingHelper.showLoading(TAG_RENAME, Runnable { showFileLoading(R.string.dialog_renaming_title) })
            // The rename, the toast and dismissLoading all run inside this Dispatchers.IO
            // coroutine.
            fragment.lifecycleScope.launch(Dispatchers.IO){
                val result = mFileOptVm.renameFile(file, it)
                if(result.error.isNotEmpty()){
                    ToastUtils.show(result.error)
                }
                mLoadingHelper.dismissLoading(TAG_RENAME,mDismissLoadingRun)
            }
        }
    }

    override fun fileNewOpt(file: FileInfo) {
        // Unlike rename, this calls newFolder directly inside the dialog callback, with no loading
        // tag and no coroutine.
        FileOptDialog.newFolder(fragment.requireActivity(), file){
            val result = mFileOptVm.newFolder(file, it)
            if(result.error.isNotEmpty()){
                ToastUtils.show(result.error)
            }
        }
    }

    override fun fileMoveOpt(list: List<FileInfo>) {
        TODO("Not yet implemented")
    }

    override fun fileCopyOpt(list: List<FileInfo>) {
        val select = PathSelectMainFragment()
        // Choosing a path closes the picker before the copy starts, and the picker's new-folder
        // action reuses fileNewOpt with its current path.
        select.pathSelect = object : IPathSelect{
            override fun onPathSelect(path: String) {
                select.dismiss()
                copyFile(LocalFileInfo(path), list)
            }

            override fun onNewFolder(path: String) {
                fileNewOpt(LocalFileInfo(path))
            }
        }
        select.show(fragment.requireActivity().supportFragmentManager, "FilePathSelectDialog")
    }

    private fun copyFile(target : FileInfo, list: List<FileInfo>){
        // Each emitted state drives the UI: Loading shows the dialog, Error and Success dismiss
        // it, and Repeat dismisses it before asking the user.
        fragment.lifecycleScope.launch {
            mFileOptVm.copyFile(target, list).collect {
                when(it){
                    is CopyOrMoveResult.Error -> {
                        ToastUtils.show(mFileOptVm.copyErrorCode2Msg(it.code))
                        mLoadingHelper.dismissLoading(TAG_COPY, mDismissLoadingRun)
                    }
                    is CopyOrMoveResult.Loading -> {
                        mLoadingHelper.showLoading(TAG_COPY, Runnable { showFileLoading(R.string.dialog_coping_title) })
                    }
                    is CopyOrMoveResult.Repeat -> {
                        mLoadingHelper.dismissLoading(TAG_COPY, mDismissLoadingRun)
                        // The user's choice from the repeat dialog goes back through the emitted
                        // onReceive.
                        FileOptDialog.fileRepeat(fragment.requireActivity(), it.file){ result ->
                            it.onReceive.invoke(result)
                        }
                    }
                    is CopyOrMoveResult.Success -> {
                        // The snackbar and path refresh appear only when at least one file was
                        // copied, while an empty list just dismisses loading.
                        if (it.files.isNotEmpty()) {
                            val content = fragment.requireActivity().getString(R.string.copy_succeed)
                            val view = fragment.activity?.window?.decorView
                            val snackbar = SkySnackBar.make(
                                view as ViewGroup,
                                content,
                                fragment.getString(R.string.look_up)
                            ) {
                                // The look-up action passes the target path and copied files to
                                // the callback, and the cast needs files to be an ArrayList at
                                // runtime.
                                mCallback?.onGotoPath(target.getPath(), it.files as ArrayList<FileInfo>)
                            }
                            snackbar.show()
                            PathChangeReceiver.Companion.calcPathChange(target.getPath(), fragment.requireContext()) //计算文件变化，刷新UI
                        }
                        mLoadingHelper.dismissLoading(TAG_COPY, mDismissLoadingRun)
                    }
                }
            }
        }
    }

    override fun fileDeleteOpt(list: List<FileInfo>) {
        // Deletion starts only after confirmation, and its results come through deleteResult,
        // which is collected in onViewCreate.
        FileOptDialog.deleteFile(fragment.requireActivity(), list, {
            deleteFiles(list)
        })
    }

    private fun deleteFiles(list: List<FileInfo>){
        mFileOptVm.deleteFiles(list)
    }

    override fun onViewCreate() {
        val run = Runnable { showFileLoading(R.string.dialog_deleting_title) }
        // The collection is tied to viewLifecycleOwner, so it needs the fragment's view and stops
        // with it.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            mFileOptVm.deleteResult.collect{
                // The callback sees every delete result before the toast and loading handling.
                mCallback?.onDeleteResult(it)
                it.handleResult {
                    onError = {
                        ToastUtils.show(R.string.delete_file_fail)
                        mLoadingHelper.dismissLoading(TAG_DELETE, mDismissLoadingRun)
                    }
                    // When res.res is false, a failure toast shows and the first listed file's
                    // absolute path is recalculated; either way loading is dismissed.
                    onSucceed = { res ->
                        if(!res.res){
                            ToastUtils.show(R.string.delete_file_fail)
                            if (res.files.isNotEmpty()){
                                PathChangeReceiver.Companion.calcPathChange(File(res.files[0].getPath()).absolutePath, fragment.requireContext())
                            }
                        }
                        mLoadingHelper.dismissLoading(TAG_DELETE, mDismissLoadingRun)
                    }
                    // This shows the deleting title through the run built at the start of
                    // onViewCreate.
                    onLoad = {
                        mLoadingHelper.showLoading(TAG_DELETE, run)
                    }
                }
            }
        }
    }

    override fun onViewDestroy() {
        // This clears the helper but leaves mFileLoadDialog as it is.
        mLoadingHelper.clear()
    }

    override fun setFileOptCallback(callback: IFileOptCallback) {
        mCallback = callback
    }
}
