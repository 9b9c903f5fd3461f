/*
 * Forwards each folder browse result to FileBrowseVm's conflated channel, and on success first
 * records the listed file count on the view model.
 */
package com.solmevia.filemanager.browser.vm

import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import kotlinx.coroutines.flow.FlowCollector

class BrowsePathCollector(
    private val vm: FileBrowseVm
) : FlowCollector<VmResult<FileListData>> {
    override suspend fun emit(value: VmResult<FileListData>) {
        when (value) {
            is VmResult.Success -> {
                // This is set before the send, so anyone reading fileCount after receiving this
                // result sees its size.
                vm.fileCount = value.data.files.size
                vm._browsePath.send(value)
            }

            is VmResult.Error, is VmResult.Loading -> {
                vm._browsePath.send(value)
            }
        }
    }
}
