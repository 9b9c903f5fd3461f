/*
 * Runs debounced database searches. The first searchFromDb call creates the input flow and starts
 * a collector in viewModelScope. Later calls only push new keys. Each wrapped result is forwarded
 * to a channel that the UI reads as searchDbResult. exitSearch tears this down, so the next call
 * starts afresh.
 */
package com.solmevia.filemanager.search.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solmevia.base.AppContextUtil
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.bean.asResult
import com.solmevia.filemanager.repo.SearchRepo
import com.solmevia.filemanager.search.SearchData
import com.solmevia.filemanager.search.SearchUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SearchVm : ViewModel() {

    /**
     * Conflated, so while nobody collects, only the newest result is kept; receiveAsFlow hands
     * each value to a single collector.
     */
    private val _searchDbResult = Channel<VmResult<SearchData>>(Channel.CONFLATED)
    val searchDbResult = _searchDbResult.receiveAsFlow()

    // db 搜索
    private var _searchDbInput: MutableStateFlow<String>? = null
    private var _searchDbJob: Job? = null

    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    fun searchFromDb(key: String, bottomPadding: Int = 0) {
        val context = AppContextUtil.getContext()
        if (_searchDbInput == null) {
            _searchDbInput = MutableStateFlow(key)
            // context and bottomPadding are captured here, so values passed on later calls are
            // ignored until exitSearch resets the pipeline.
            _searchDbJob = viewModelScope.launch {
                // 防抖
                _searchDbInput!!.debounce(InputDebounceTimeMs)
                    .flatMapConcat {
                        // flatMapConcat completes each repo flow before starting the next key's
                        // search, so results never interleave.
                        SearchRepo.searchFromDb(context, it) { searchData ->
                            SearchUtil.createUiListFromDb(searchData, bottomPadding)
                        }.asResult()
                    }.collect() { result ->
                        handleSearchResult(result, bottomPadding)
                    }
            }
        } else {
            // StateFlow ignores a key equal to the current value, so repeating the same query
            // starts no new search.
            _searchDbInput!!.value = key
        }
    }

    private suspend fun handleSearchResult(
        result: VmResult<SearchData>,
        bottomPadding: Int
    ) {
        when (result) {
            is VmResult.Success -> {
                _searchDbResult.send(result)
            }

            is VmResult.Error -> _searchDbResult.send(result)
            is VmResult.Loading -> _searchDbResult.send(result)
        }
    }

    fun exitSearch() {
        _searchDbJob?.cancel()
        _searchDbJob = null
        _searchDbInput = null
    }
}
