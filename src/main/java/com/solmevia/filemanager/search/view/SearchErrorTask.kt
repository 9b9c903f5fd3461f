package com.solmevia.filemanager.search.view

import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.search.SearchUtil

/**
 * Runnable so that a failed search is shown once the loading view goes away: the list gets the
 * empty-result item.
 */
class SearchErrorTask(
    @JvmField val view: AbsSearchView
) : Runnable {
    override fun run() {
        view.rvSearch.submitList(SearchUtil.getEmptyList())
    }
}
