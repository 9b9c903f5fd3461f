/*
 * Runnable that logs the time since the timestamp in loadTime and submits the search result's UI
 * list to the view's rvSearch.
 */
package com.solmevia.filemanager.search.view

import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.search.SearchData
import com.solmevia.skylog.SkyLog

import kotlin.jvm.internal.Ref

class SearchResultTask(
    @JvmField val loadTime: Ref.LongRef,
    @JvmField val view: AbsSearchView,
    @JvmField val result: SearchData
) : Runnable {
    override fun run() {
        // loadTime is a mutable holder, so the elapsed time uses its value at run time.
        SkyLog.d(
            "AbsSearchView",
            " handleSearchResult succeed step2 ${System.currentTimeMillis() - loadTime.element}"
        )
        view.rvSearch.submitList(result.uiList)
    }
}
