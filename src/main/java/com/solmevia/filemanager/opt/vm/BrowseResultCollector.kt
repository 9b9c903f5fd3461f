/*
 * Forwards Success, Error and Loading browse results into PathSelectVm's conflated channel; any
 * other VmResult kind is silently dropped.
 */
package com.solmevia.filemanager.opt.vm

import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.VmResult
import kotlinx.coroutines.flow.FlowCollector

class BrowseResultCollector(private val viewModel: PathSelectVm) :
    FlowCollector<VmResult<FileListData>> {
    override suspend fun emit(value: VmResult<FileListData>) {
        when (value) {
            is VmResult.Success -> {
                // With a conflated channel, send does not wait; it replaces any result still
                // unread.
                viewModel._pathSelect.send(value)
            }

            is VmResult.Error -> {
                viewModel._pathSelect.send(value)
            }
            is VmResult.Loading -> {
                viewModel._pathSelect.send(value)
            }
            else -> {

            }
        }
    }
}
