/*
 * Copies a list of local files or folders into a destination directory on an IO coroutine and
 * reports progress, name clashes, errors and the final result to a listener. copyFile first runs
 * checkCopyResult, which drops sources that are already in place or related to the destination and
 * checks free space, then copyInner copies the remaining entries one at a time. A name clash
 * suspends the loop until the listener answers with a strategy, which may then be reused for later
 * clashes. A volatile cancel flag is checked before the start and before each entry, and copied
 * files go to the media scanner at the end.
 */
package com.solmevia.filemanager.opt.action

import com.solmevia.base.AppContextUtil
import com.solmevia.base.util.MemoryUtil
import com.solmevia.base.util.PathExtKt.PRIMARY_ANDROID_PATH
import com.solmevia.base.util.PathExtKt.containAndroidPrivacyPath
import com.solmevia.base.util.getNoRepeatFileName
import com.solmevia.base.util.PathExtKt.isSubPath
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.util.MediaScanUtil
import com.solmevia.filemanager.util.FileInfoExtKt.getFileSize
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CommonCopyAction(private val scope: CoroutineScope) : ICopyAction {

    /**
     * Written by cancel() from any thread and read on the IO coroutine. It is never reset, so
     * after one cancel every later copyFile on this instance reports an empty success.
     */
    @Volatile
    private var mIsCanceled: Boolean = false

    override fun copyFile(
        dst: FileInfo,
        srcs: List<FileInfo>,
        listener: IFileActionListener
    ) {
        scope.launch(Dispatchers.IO) {
            if (mIsCanceled) {
                dispatchSucceed(emptyList(), listener)
                return@launch
            }
            // Progress 0 of 0 is sent before the size of the copyable list is known.
            dispatchProcess(0, 0, listener)
            val result = checkCopyResult(dst, srcs)
            if (result.errorCode != IFileActionListener.ERROR_NONE) {
                dispatchError(result.errorCode, listener)
                return@launch
            }
            copyInner(dst, result.newList, listener)
        }
    }

    override fun cancel() {
        mIsCanceled = true
    }

    private suspend fun dispatchProcess(
        completeCount: Int,
        totalCount: Int,
        listener: IFileActionListener
    ) {
        withContext(Dispatchers.Main) {
            listener.onProcess(completeCount, totalCount)
        }
    }

    private suspend fun dispatchError(errorCode: Int, listener: IFileActionListener) {
        withContext(Dispatchers.Main) {
            listener.onError(errorCode)
        }
    }

    /**
     * Unlike the other dispatch helpers, onFileRepeat is called on the IO thread, not Main. The
     * copy loop stays suspended until the listener invokes the callback with a NameSakeData.
     */
    private suspend fun dispatchFileRepeat(fileInfo: FileInfo, listener: IFileActionListener): NameSakeData =
        suspendCancellableCoroutine { continuation ->
            listener.onFileRepeat(fileInfo) {
                continuation.resume(it, onCancellation = {})
            }
        }

    private suspend fun dispatchSucceed(
        files: List<FileInfo>,
        listener: IFileActionListener
    ) {
        withContext(Dispatchers.Main) {
            listener.onSucceed(files, mIsCanceled)
        }
    }

    /**
     * A request fails only when every source lands in the same category. For example, sources /b/y
     * and /a/x into /b: /b/y equals File("/b", "y"), so existCount is 1, /a/x is kept, and the
     * check passes with only /a/x. An empty srcs list skips all checks and returns an empty
     * newList.
     */
    private fun checkCopyResult(dst: FileInfo, srcs: List<FileInfo>): CheckResult {
        AppContextUtil.getContext()
        val dstFile = File(dst.path)
        if (!dstFile.exists() || !dstFile.isDirectory) {
            // destination missing or not a directory
            return CheckResult(IFileActionListener.ERROR_DST_FILE_NO_EXIST)
        }
        var totalSize = 0L
        var existCount = 0
        var sourceEqualDst = 0
        var sourceInDstCount = 0
        val newList = mutableListOf<FileInfo>()
        srcs.forEach { srcInfo ->
            val srcFile = File(srcInfo.path)
            if (!srcFile.exists()) {
                // a source file is missing
                return CheckResult(IFileActionListener.ERROR_SRC_FILE_NO_EXIST)
            }
            val dstExistFile = File(dstFile, srcFile.name)
            // This compares path strings, not canonical files, so differently written paths to the
            // same file are not matched.
            if (srcInfo.path == dstExistFile.absolutePath) {
                existCount++
            } else if (srcInfo.path == dst.path) {
                sourceEqualDst++
            } else if (isSubPath(srcInfo.path, dst.path)) {
                sourceInDstCount++
            } else {
                totalSize += getFileSize(srcInfo)
                newList.add(srcInfo)
            }
        }
        if (srcs.isNotEmpty()) {
            if (existCount == srcs.size) {
                return CheckResult(IFileActionListener.ERROR_DST_IS_SAME_SRC)
            } else if (sourceEqualDst == srcs.size) {
                return CheckResult(IFileActionListener.ERROR_DST_FOLDER_IS_SAME_SRC)
            } else if (sourceInDstCount == srcs.size) {
                return CheckResult(IFileActionListener.ERROR_DST_IS_SUB_SRC)
            } else if (!MemoryUtil.INSTANCE.hasEnoughSpace(dst.path, totalSize)) {
                return CheckResult(IFileActionListener.ERROR_NO_MEMORY)
            }
        }
        return CheckResult(-1, newList)
    }

    // errorCode -1 means the check passed
    data class CheckResult(
        val errorCode: Int = -1,
        val newList: List<FileInfo> = emptyList()
    )

    /**
     * strategy starts as Skip and is replaced by each listener answer. Once useAll is true, later
     * clashes reuse it without asking, so with three clashes, Rename plus useAll on the first
     * renames the other two silently.
     */
    private suspend fun copyInner(
        dst: FileInfo,
        list: List<FileInfo>,
        listener: IFileActionListener
    ) {
        val totalCount = list.size
        var completeCount = 0

        var errorCount = 0
        var isAllRepeat = false
        var strategy: NameSakeStrategy = NameSakeStrategy.Skip.INSTANCE

        val fileScannerList = mutableListOf<FileInfo>()

        list.forEach { srcInfo ->
            if (mIsCanceled) {
                // A cancel between entries reports the files copied so far as a success and skips
                // the media scan.
                dispatchSucceed(fileScannerList, listener)
                return
            }
            var dstFile = File(dst.path, srcInfo.name)
            val srcFile = File(srcInfo.path)
            if (dstFile.exists()) {
                if (!isAllRepeat) {
                    val data = dispatchFileRepeat(LocalFileInfo(dstFile.path), listener)
                    strategy = data.strategy
                    isAllRepeat = data.useAll
                }
                if (strategy == NameSakeStrategy.Skip.INSTANCE) {
                    completeCount++
                    dispatchProcess(completeCount, totalCount, listener)
                    return@forEach
                } else if (strategy == NameSakeStrategy.Rename.INSTANCE) {
                    // Rename builds a free name in the destination. Replace is applied through the
                    // overwrite flag of copyRecursively below.
                    dstFile = File(dst.path.getNoRepeatFileName(srcInfo.name))
                }
            }
            // Reported before the copy, so the count does not yet include this entry.
            dispatchProcess(completeCount, totalCount, listener)
            // SKIP lets the remaining entries continue after a failure. Any skipped entry marks
            // this source as failed; copyRecursively still returns true, as it stopped nowhere.
            var srcFailed = false
            val isSuccess = srcFile.copyRecursively(dstFile, strategy == NameSakeStrategy.Replace.INSTANCE) { _, _ ->
                srcFailed = true
                OnErrorAction.SKIP
            }
            if (srcFailed) errorCount++
            handleAndroidPath(srcInfo, dstFile)
            if (isSuccess) {
                fileScannerList.add(LocalFileInfo(dstFile.absolutePath))
            }
            completeCount++
        }
        MediaScanUtil.scanFiles(fileScannerList)
        /**
         * Entries skipped by the clash strategy are counted in list.size but never in errorCount.
         * One skipped entry therefore turns an otherwise total failure into success, and an empty
         * list also reports success.
         */
        if (errorCount == list.size && errorCount != 0) {
            // every copy failed
            dispatchError(IFileActionListener.ERROR_UNKNOWN, listener)
        } else {
            dispatchSucceed(fileScannerList, listener)
        }
    }

    /**
     * Runs only when the source is exactly PRIMARY_ANDROID_PATH. It then deletes the direct
     * children of the copy that containAndroidPrivacyPath matches; deeper entries are not checked
     * on their own.
     */
    private fun handleAndroidPath(srcInfo: FileInfo, dstFile: File) {
        if (srcInfo.path == PRIMARY_ANDROID_PATH) {
            dstFile.listFiles()?.forEach { file ->
                if (containAndroidPrivacyPath(file.absolutePath)) {
                    file.deleteRecursively()
                }
            }
        }
    }
}
