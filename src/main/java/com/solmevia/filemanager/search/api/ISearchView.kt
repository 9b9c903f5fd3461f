/*
 * Contract for a search screen: enter or leave search mode, run a search for a key, and show
 * view-model results.
 */
package com.solmevia.filemanager.search.api

import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.search.SearchData

interface ISearchView {
    fun enterSearchMode(needAnim: Boolean = true)
    fun exitSearchMode()
    fun handleSearchResult(result: VmResult<SearchData>)
    fun search(key:String)
}
