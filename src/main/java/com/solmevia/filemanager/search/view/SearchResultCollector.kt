/*
 * Passes each value from the search result flow to AbsSearchView.handleSearchResult, cast to
 * VmResult<SearchData>.
 */
package com.solmevia.filemanager.search.view

import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.search.SearchData
import kotlinx.coroutines.flow.FlowCollector

class SearchResultCollector<T>(private val view: AbsSearchView) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        view.handleSearchResult(value as VmResult<SearchData>)
    }
}
