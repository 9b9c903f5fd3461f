/*
 * Forwards each VmResult from the recent-files flow into RecentVm's channel without changing it,
 * whether it is Success, Error or Loading.
 */
package com.solmevia.filemanager.recent.vm

import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import kotlinx.coroutines.flow.FlowCollector

class RecentFilesCollector(private val vm: RecentVm) : FlowCollector<VmResult<FileListData>> {
    /**
     * send suspends while the buffered channel is full, which pauses the upstream flow until the
     * UI receives.
     */
    override suspend fun emit(value: VmResult<FileListData>) {
        when(value) {
            is VmResult.Success -> {
                vm._recentResult.send(value)
            }
            is VmResult.Error -> {
                vm._recentResult.send(value)
            }

            is VmResult.Loading -> {
                vm._recentResult.send(value)
            }
        }
    }
}
