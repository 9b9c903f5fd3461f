package app.search

import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.search.SearchUtil
import com.solmevia.filemanager.search.view.AbsSearchView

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
