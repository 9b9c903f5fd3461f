/*
 * Runs a fragment's search screen: an input bar, a background overlay and a result RecyclerView,
 * all fed by SearchVm. The views must be assigned, and initSearchVm must run, before any text
 * change reaches search or clearSearchList. Typed text in search mode calls search, which asks the
 * view model to query. Results come back through SearchResultCollector into handleSearchResult,
 * which routes load, success and error through mLoadingHelper under TAG_SEARCH. UiStateCollector
 * turns state-manager changes into enter and exit calls, and mKeyBoardHasHide is shared between
 * the scroll listener and the clear button.
 */
package com.solmevia.filemanager.search.view

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.solmevia.base.AppContextUtil
import com.solmevia.base.BaseFragment
import com.solmevia.base.util.ToastUtils
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.ItemAction
import com.solmevia.commonadapter.setup
import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.R
import com.solmevia.filemanager.UiState
import com.solmevia.filemanager.UiStateManager
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.bean.handleResult
import com.solmevia.filemanager.filter.ByteLengthInputFilter
import com.solmevia.filemanager.item.EmptyItemProxy
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.FileItemProxy
import com.solmevia.filemanager.item.LoadingBean
import com.solmevia.filemanager.item.LoadingItemProxy
import com.solmevia.filemanager.item.SpaceItemProxy
import com.solmevia.filemanager.search.MainSearchHelper
import com.solmevia.filemanager.search.SearchData
import com.solmevia.filemanager.search.api.ISearchView
import com.solmevia.filemanager.search.vm.SearchVm
import com.solmevia.filemanager.util.LoadingHelper
import com.solmevia.filemanager.util.SystemUiUtils
import com.solmevia.filemanager.util.OpenAndShareUtilKt.open
import com.solmevia.skydesign.inputbar.SkySearchInputBar
import com.solmevia.skydesign.titlebar.SkyTitleBar
import com.solmevia.skylog.SkyLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

abstract class AbsSearchView(val fragment: BaseFragment<out ViewBinding>, val uiStateManager: UiStateManager) :
    ISearchView {

    /**
     * Assigned by initSearchVm, and read by search, clearSearchList and exitSearchModeInner, so
     * those fail if called first.
     */
    lateinit var mSearchVm: SearchVm

    lateinit var titleBar: SkyTitleBar
    lateinit var searchInputBar: SkySearchInputBar
    lateinit var searchBg: View
    lateinit var rv: RecyclerView
    lateinit var rvSearch: RecyclerView
    /**
     * Assigned by initSearchAdapter; clickSearchItem looks up rows in it by position.
     */
    lateinit var mSearchAdapter: CommonAdapter

    /**
     * The second argument is DISMISS_DELAY_TIME, 300 ms; tasks are keyed by TAG_SEARCH.
     */
    val mLoadingHelper = LoadingHelper(0, DISMISS_DELAY_TIME)
    /**
     * Set when a scroll hides the keyboard, so the clear button knows to reopen it.
     */
    private var mKeyBoardHasHide = false

    /**
     * Handed to mLoadingHelper when a search starts loading; it replaces the list with one loading
     * row.
     */
    private val mLoadingRun = Runnable {
        rvSearch.submitList(listOf(LoadingBean()))
    }

    companion object {
        const val TAG = "AbsSearchView"
        const val DISMISS_DELAY_TIME = 300L
        const val TAG_SEARCH = "tag_search"
    }

    fun initSearchInputBar() {
        searchInputBar.apply {
            // Caps input at 255 bytes, with a lambda that shows the max-length toast.
            val byteLengthFilter = ByteLengthInputFilter(255) {
                ToastUtils.show(
                    AppContextUtil.getContext().getString(R.string.rename_file_max_length)
                )
            }
            // 设置搜索输入的字节长度过滤器
            this.getSearchEt().filters = arrayOf(byteLengthFilter)
            // The keyboard is reopened only if a scroll closed it, and the flag is reset so a
            // second tap skips showKeyboard.
            this.doOnClickClearBtn = {
                getSearchEt().text.clear()
                if (mKeyBoardHasHide) {
                    mKeyBoardHasHide = false
                    SystemUiUtils.showKeyboard(getSearchEt())
                }
            }
            // The right text acts as cancel: it sets the Normal state, then drops focus and clears
            // the field.
            this.doOnClickRightText = {
                uiStateManager.setUiState(UiState.Normal)
                this.clearFocus()
                this.getSearchEt().text.clear()
            }
            // Reacts only while the state manager reports search mode; for example typing "a"
            // shows the list and calls search("a"), and deleting back to "" hides the list, shows
            // the background and resets the results.
            this.doOnSearchTextChange = {
                if (isInSearchMode()) {
                    if (it.isEmpty()) {
                        showSearchList(false)
                        showSearchBg(true)
                        clearSearchList()
                    } else {
                        showSearchList(true)
                        showSearchBg(false)
                        search(it)
                    }
                }
            }
        }
    }

    fun initSearchAdapter() {
        mSearchAdapter = rvSearch.setup {
            adapter(fragment.lifecycleScope) {
                addProxy(EmptyItemProxy())
                addProxy(LoadingItemProxy())
                addProxy(FileItemProxy())
                addProxy(SpaceItemProxy())
                // Null actions are dropped; the rest go to clickSearchItem.
                createAction = {
                    it?.also {
                        clickSearchItem(it)
                    }
                }
            }
            itemAnim { null }
        }.adapter as CommonAdapter
    }

    /**
     * Loading, empty and space rows are not FileBean, so they return early; only a plain click on
     * a non-directory opens the file, and subclasses may override this.
     */
    open fun clickSearchItem(any: Any) {
        val action = any as ItemAction
        val item = mSearchAdapter.getItem(action.pos) as? FileBean ?: return
        val file = item.file
        if (action.type == ItemAction.TYPE_CLICK && !file.isDir) {
            open(file, fragment.requireContext())
        }

    }

    /**
     * The field is enabled and emptied before it is shown and focused, so the keyboard opens on an
     * empty field; the scroll listener added here is removed in exitSearchModeInner.
     */
    fun enterSearchModeInner() {
        searchInputBar.getSearchEt().isEnabled = true
        searchInputBar.getSearchEt().text.clear()
        MainSearchHelper.setEnabledStyle(searchInputBar, true)
        searchInputBar.isVisible = true
        searchInputBar.requestInputFocus()
        searchInputBar.showRightText(show = true, animate = true)
        SystemUiUtils.showKeyboard(searchInputBar.getSearchEt())
        showSearchBg(true)
        addSearchScrollListener()
    }

    /**
     * Undoes enterSearchModeInner step by step, then clears mLoadingHelper.
     */
    fun exitSearchModeInner() {
        searchInputBar.showRightText(show = false, animate = true)
        SystemUiUtils.hideKeyboard(searchInputBar.getSearchEt())
        showSearchBg(false)
        showSearchList(false)
        clearSearchList()
        removeSearchScrollListener()
        mLoadingHelper.clear()
    }

    /**
     * Leaves a single loading row so the list never shows old results when it next appears, and
     * tells the view model to leave search.
     */
    fun clearSearchList() {
        rvSearch.submitList(listOf(LoadingBean()))
        mSearchVm.exitSearch()
    }

    abstract fun showSearchList(show: Boolean)

    fun initSearchVm() {
        mSearchVm = fragment.getFragmentViewModel(SearchVm::class.java)
        // Each emitted value goes to handleSearchResult through SearchResultCollector.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs for as long as the fragment's view is.
            mSearchVm.searchDbResult.collect(SearchResultCollector(this@AbsSearchView))
        }
    }

    /**
     * A tap on the shown background returns to Normal; the listener is removed when hidden.
     */
    fun showSearchBg(show: Boolean) {
        if (show) {
            searchBg.isVisible = true
            searchBg.setOnClickListener {
                uiStateManager.setUiState(UiState.Normal)
            }
        } else {
            searchBg.isGone = true
            searchBg.setOnClickListener(null)
        }
    }

    override fun search(key: String) {
        mSearchVm.searchFromDb(key)
    }

    private fun isInSearchMode(): Boolean {
        return uiStateManager.isInSearchMode()
    }

    override fun handleSearchResult(res: VmResult<SearchData>) {
        // A Ref.LongRef lets the onLoad and onSucceed lambdas share the start time; if success
        // arrives without a load, it stays 0 and the logged value is the whole current time in
        // milliseconds.
        val loadTime = Ref.LongRef()
        res.handleResult {
            onLoad = {
                loadTime.element = System.currentTimeMillis()
                mLoadingHelper.showLoading(TAG_SEARCH, mLoadingRun)
            }
            onSucceed = {
                SkyLog.d(
                    TAG,
                    " handleSearchResult succeed step1 ${System.currentTimeMillis() - loadTime.element}"
                )
                val task = SearchResultTask(loadTime, this@AbsSearchView, it)
                mLoadingHelper.dismissLoading(TAG_SEARCH, task)
            }
            // Errors also end the loading state, with SearchErrorTask passed instead of a result
            // task.
            onError = {
                mLoadingHelper.dismissLoading(TAG_SEARCH, SearchErrorTask(this@AbsSearchView))
            }
        }
    }

    /**
     * The same listener instance is used here and in removeSearchScrollListener, so removal
     * matches.
     */
    fun addSearchScrollListener() {
        rvSearch.addOnScrollListener(mScrollListener)
    }

    fun initUiStateChange() {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            uiStateManager.uiStateChange.collect(UiStateCollector(this@AbsSearchView))
        }
    }

    fun removeSearchScrollListener() {
        rvSearch.removeOnScrollListener(mScrollListener)
    }

    /**
     * Hides the keyboard on each change into a non-idle state; for example idle, drag, then settle
     * (0, 1, 2) calls hideKeyboard twice, and returning to 0 calls none.
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {

        // Starts at 0, the same value as RecyclerView.SCROLL_STATE_IDLE.
        var lastState = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState != lastState && newState != RecyclerView.SCROLL_STATE_IDLE) {
                // 滑动隐藏键盘
                SystemUiUtils.hideKeyboard(searchInputBar.getSearchEt())
                mKeyBoardHasHide = true
            }
            lastState = newState
        }
    }

}
