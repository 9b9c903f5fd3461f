/*
 * Browses one folder path, set by init, on viewModelScope and publishes the wrapped results
 * through a conflated channel read as a flow; a watch listener reruns the browse through
 * timeLimit.limit. Call init before browsePathSelect or startWatch.
 */
package com.solmevia.filemanager.opt.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solmevia.filemanager.UiStateManager
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.bean.asResult
import com.solmevia.filemanager.browser.FileBrowserWatch
import com.solmevia.filemanager.browser.IFileChange
import com.solmevia.filemanager.opt.PathSelectUtil
import com.solmevia.filemanager.repo.BrowseInput
import com.solmevia.filemanager.repo.FileBrowseRepo
import com.solmevia.filemanager.util.TimeLimit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PathSelectVm : ViewModel() {
    /**
     * Holds only the newest unread result, so a slow reader may skip Loading and see just Success.
     */
    internal val _pathSelect = Channel<VmResult<FileListData>>(Channel.CONFLATED)//路径选择
    val pathSelect = _pathSelect.receiveAsFlow()


    private var mPath = ""
    val uiStateManager = UiStateManager(this.viewModelScope)
    val timeLimit = TimeLimit()

    private val fileChangeListener = object : IFileChange {
        override fun onChange(event: Int, folder: String, eventPath: String?) {
            // The event details are ignored; any change triggers a full re-browse of mPath.
            timeLimit.limit {
                browsePathSelect()
            }
        }

    }

    fun browsePathSelect() {
        if (mPath.isEmpty()) {
            // Thrown synchronously on the caller, before any coroutine starts.
            throw UnsupportedOperationException(" mPath is empty,init first ")
        }
        this.viewModelScope.launch {
            FileBrowseRepo.browseFile(BrowseInput(mPath)) {
                PathSelectUtil.createUiList(it, PathSelectUtil.sortByName(it))
            }.asResult().collect(BrowseResultCollector(this@PathSelectVm))

        }

    }

    fun getPath() = mPath
    fun init(path: String) {
        mPath = path
    }

    fun startWatch() {
        FileBrowserWatch.INSTANCE.startWatch(mPath, fileChangeListener)
    }

    fun stopWatch() {
        // Uses the current mPath, so calling init between startWatch and stopWatch unregisters a
        // different path.
        FileBrowserWatch.INSTANCE.stopWatch(mPath, fileChangeListener)
    }

}
