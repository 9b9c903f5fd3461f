/*
 * Lists the primary storage root and publishes the result to the UI through a conflated channel.
 * browseRootPath launches a repo query in the view model scope and turns the listing into UI
 * items. It wraps the listing as a VmResult and hands it to BrowseRootCollector, which writes into
 * _browseRoot. A file watcher on the same root re-runs the listing through timeLimit, and
 * stopWatch unregisters the same listener that startWatch registered.
 */
package com.solmevia.filemanager.browser.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.filemanager.UiStateManager
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.bean.asResult
import com.solmevia.filemanager.browser.BrowseMainUtil
import com.solmevia.filemanager.browser.FileBrowserWatch
import com.solmevia.filemanager.browser.IFileChange
import com.solmevia.filemanager.repo.BrowseInput
import com.solmevia.filemanager.repo.FileBrowseRepo
import com.solmevia.filemanager.util.TimeLimit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class FileBrowseMainVm : ViewModel() {

    /**
     * The channel is conflated, so only the latest result is kept and a slow reader skips
     * intermediate listings. It is public so the collector can send into it.
     */
    val _browseRoot = Channel<VmResult<FileListData>>(Channel.CONFLATED)

    val browseRoot: Flow<VmResult<FileListData>> = _browseRoot.receiveAsFlow()

    val uiStateManager = UiStateManager(viewModelScope)

    val timeLimit = TimeLimit()

    fun browseRootPath() {

        val path = PRIMARY_STORAGE_ROOT
        viewModelScope.launch {
            // The callback builds the UI list. When the root is empty, it skips sorting and passes
            // an empty list instead.
            FileBrowseRepo.browseFile(
                BrowseInput(path), callback = {
                    if (it.files.isEmpty())
                        BrowseMainUtil.createUiList(it, arrayListOf())
                    else
                        BrowseMainUtil.createUiList(it, BrowseMainUtil.sortByName(it))
                }
            )
                .asResult()
                .collect(BrowseRootCollector(this@FileBrowseMainVm))
        }
    }

    fun browseRootPathWithLimit() {
        timeLimit.limit {
            browseRootPath()
        }
    }

    private val fileChangeListener = object : IFileChange {
        // Any change event triggers a relisting, whatever its type, folder or name.
        override fun onChange(eventType: Int, folder: String, name: String?) {
            browseRootPathWithLimit()
        }
    }

    fun startWatch() {
        val storageRoot = PRIMARY_STORAGE_ROOT
        FileBrowserWatch.INSTANCE.startWatch(storageRoot, fileChangeListener)
    }

    fun stopWatch() {
        val storageRoot = PRIMARY_STORAGE_ROOT
        FileBrowserWatch.INSTANCE.stopWatch(storageRoot, fileChangeListener)
    }
}
