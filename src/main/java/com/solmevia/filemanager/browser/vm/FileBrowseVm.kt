/*
 * Lists one folder for the UI and relists it when the folder changes. init must run first to set
 * the path, the known file count and the optional jump files. browsePath then launches a repo
 * query in the view model scope and builds a name-sorted UI list that includes the jump files. It
 * passes the wrapped VmResult to BrowsePathCollector, which updates fileCount and sends the result
 * on _browsePath. Watching mPath re-runs the listing through timeLimit.
 */
package com.solmevia.filemanager.browser.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solmevia.filemanager.UiStateManager
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.bean.asResult
import com.solmevia.filemanager.browser.BrowseUtil
import com.solmevia.filemanager.browser.FileBrowserWatch
import com.solmevia.filemanager.browser.IFileChange
import com.solmevia.filemanager.repo.BrowseInput
import com.solmevia.filemanager.repo.FileBrowseRepo
import com.solmevia.filemanager.util.TimeLimit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class FileBrowseVm : ViewModel() {

    private var mPath: String = ""
    private var mJumpFiles: List<String>? = null

    /**
     * Only the newest listing waits for the reader. The channel is public so BrowsePathCollector
     * can send into it.
     */
    val _browsePath = Channel<VmResult<FileListData>>(Channel.CONFLATED)
    val browsePath: Flow<VmResult<FileListData>> = _browsePath.receiveAsFlow()

    val uiStateManager = UiStateManager(viewModelScope)

    /**
     * The count is -1 until init supplies a value or a successful listing overwrites it with the
     * number of files.
     */
    var fileCount: Int = -1
    val timeLimit = TimeLimit()

    fun init(path: String, fileCount: Int, jumpFiles: List<String>?) {
        this.mPath = path
        this.fileCount = fileCount
        this.mJumpFiles = jumpFiles
    }

    val path: String
        get() = mPath

    fun browsePath() {
        // The repo query needs a folder path, so a call before init fails here.
        if (mPath.isEmpty()) {
            throw UnsupportedOperationException(" mPath is empty,init first ")
        }

        viewModelScope.launch {
            FileBrowseRepo.browseFile(
                BrowseInput(path = mPath),
                callback = {
                    BrowseUtil.createUiList(
                        it,
                        BrowseUtil.sortByName(it),
                        mJumpFiles
                    )
                })
                .asResult()
                .collect(BrowsePathCollector(this@FileBrowseVm))
        }
    }

    fun browsePathWithTimeLimit() {
        timeLimit.limit {
            browsePath()
        }
    }

    private val fileChangeListener = object : IFileChange {
        override fun onChange(eventType: Int, folder: String, name: String?) {
            browsePathWithTimeLimit()
        }
    }

    fun startWatch() {
        FileBrowserWatch.INSTANCE.startWatch(mPath, fileChangeListener)
    }

    fun stopWatch() {
        FileBrowserWatch.INSTANCE.stopWatch(mPath, fileChangeListener)
    }

}
