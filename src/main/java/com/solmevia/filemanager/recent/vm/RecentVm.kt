/*
 * Loads the recent-files category and publishes each load state to the UI through a buffered
 * channel exposed as a Flow. getRecentFiles collects the repository flow, wrapped by asResult, in
 * viewModelScope with RecentFilesCollector, which writes into _recentResult. The content
 * observer's callback reloads through getRecentFilesWithTimeLimit, and startWatchDb and
 * stopWatchDb only forward to its startWatch and stopWatch.
 */
package com.solmevia.filemanager.recent.vm

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solmevia.base.AppContextUtil
import com.solmevia.filemanager.UiStateManager
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.bean.asResult
import com.solmevia.filemanager.category.CategoryContentObserver
import com.solmevia.filemanager.category.CategoryUtil
import com.solmevia.filemanager.repo.CategoryRepo
import com.solmevia.filemanager.util.TimeLimit
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RecentVm : ViewModel() {

    /**
     * internal so that RecentFilesCollector can send; receiveAsFlow hands each element to a single
     * collector, so two collectors of recentResult would split the results.
     */
    internal val _recentResult = Channel<VmResult<FileListData>>(Channel.BUFFERED)
    val recentResult: Flow<VmResult<FileListData>> = _recentResult.receiveAsFlow()

    val uiStateManager = UiStateManager(viewModelScope)

    private val timeLimit = TimeLimit()

    // 7 is the recent-files category
    private val mObserver = CategoryContentObserver(7, { selfChange, uri ->
        SkyLog.d(TAG, "  recent change ")
        getRecentFilesWithTimeLimit()
    }, AppContextUtil.getContext(), Handler(Looper.getMainLooper()))

    fun getRecentFiles() {
        viewModelScope.launch {
            CategoryRepo.getRecentFiles(AppContextUtil.getContext()) {
                CategoryUtil.createUiList(it, CategoryUtil.sortAndCreateTimeLabel(it))
            }.asResult().collect(RecentFilesCollector(this@RecentVm))
        }
    }

    fun getRecentFilesWithTimeLimit() {
        // Each load that timeLimit runs launches its own coroutine, so overlapping loads can all
        // send results.
        timeLimit.limit {
            getRecentFiles()
        }
    }

    fun startWatchDb() {
        mObserver.startWatch()
    }

    fun stopWatchDb() {
        mObserver.stopWatch()
    }

    companion object {
        const val TAG = "RecentVm"
    }
}
