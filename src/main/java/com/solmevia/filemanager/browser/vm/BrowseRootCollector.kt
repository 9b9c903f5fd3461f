/*
 * Passes every browse result for the storage root, of all three kinds, unchanged to
 * FileBrowseMainVm's conflated channel.
 */
package com.solmevia.filemanager.browser.vm

import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import kotlinx.coroutines.flow.FlowCollector

class BrowseRootCollector(
    private val vm: FileBrowseMainVm
) : FlowCollector<VmResult<FileListData>> {
    override suspend fun emit(value: VmResult<FileListData>) {
        when (value) {
            is VmResult.Success, is VmResult.Error, is VmResult.Loading -> {
                vm._browseRoot.send(value)
            }
        }
    }
}
