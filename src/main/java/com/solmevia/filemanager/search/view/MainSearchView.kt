/*
 * Drives search mode for the main file list. It finds its views in the fragment's layout, hands
 * them to AbsSearchView, and swaps the normal list rv for the search results list. Entering search
 * records how far the title has to scroll, hides the title bar and header, either animated or at
 * once, and hides the tab bar and floating item. It also moves over-scroll from osLayout to
 * osRvSearch. Exiting reverses this, and mNeedAnim and mTitleScrollHeight carry state from enter
 * to exit.
 */
package com.solmevia.filemanager.search.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.solmevia.base.BaseFragment
import com.solmevia.base.util.DisplayUtilKt.getDp
import com.solmevia.filemanager.R
import com.solmevia.filemanager.UiStateManager
import com.solmevia.filemanager.main.MainVm
import com.solmevia.filemanager.search.MainSearchHelper
import com.solmevia.filemanager.util.FloatingItemHelper
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout
import com.solmevia.skydesign.titlebar.SkyTitleBarHeader

class MainSearchView(fragment: BaseFragment<out ViewBinding>, uiStateManager: UiStateManager): AbsSearchView(fragment, uiStateManager){

    //title_bar_header 由于他与os_layout是同一级别的控件，滑动时候还要处理它的展开和收起。
    private lateinit var titleBarHeader: SkyTitleBarHeader
    private lateinit var osLayout: SkyOverScrollLayout//SkyTitleBar需要控制os_rv_search不可滑动。
    private lateinit var osRvSearch: SkyOverScrollLayout//用于搜索后的列表展示

    private lateinit var mMainVm: MainVm
    /**
     * Stores the argument of enterSearchMode so that exitSearchMode can choose between an animated
     * and a direct restore.
     */
    private var mNeedAnim = false
    /**
     * Height set on entering search and reused by the exit animation.
     */
    private var mTitleScrollHeight = 0f
    private var mFloatingItem: View? = null

    /**
     * Views are looked up before initView and initViewModel run, because both use these lateinit
     * fields.
     */
    init {
        fragment.mBinding.root.apply {
            searchInputBar = findViewById(R.id.search_input_bar)
            titleBar = findViewById(R.id.float_title_bar)
            titleBarHeader = findViewById(R.id.title_bar_header)
            osLayout = findViewById(R.id.over_scroll_layout)
            rv = findViewById(R.id.rv)
            osRvSearch = findViewById(R.id.os_rv_search)
            rvSearch = findViewById(R.id.rv_search)
            searchBg = findViewById(R.id.search_bg)
            mFloatingItem = findViewById(R.id.tvFloatingItem)
        }
        initView()
        initViewModel()
    }

    private fun initView(){
        rvSearch.setWillNotDraw(false)
        rv.setWillNotDraw(false)
        initSearchAdapter()
        overScrollEnable(true)
        initSearchInputBar()
    }

    private fun initViewModel(){
        mMainVm = fragment.getActivityViewModel(MainVm::class.java)
        initSearchVm()
        initUiStateChange()//todo 统一管理一下vm的初始化和UiState.
    }

    /**
     * Over-scroll is on for exactly one layout: true gives it to osLayout, false to the search
     * list osRvSearch.
     */
    private fun overScrollEnable(enable:Boolean){
        osLayout.enableFlingOverScroll = enable
        osLayout.enableOverScroll = enable
        osRvSearch.enableFlingOverScroll = !enable
        osRvSearch.enableOverScroll = !enable
    }

    override fun enterSearchMode(needAnim: Boolean) {
        mNeedAnim = needAnim
        enterSearchModeInner()
        // Needs at least one laid-out child in rv; e.g. osLayout.top 200 and first child top -30
        // give 170.
        mTitleScrollHeight = osLayout.top.toFloat() + rv.getChildAt(0).top
        if (needAnim) {
            MainSearchHelper.mainSearchIn(titleBar, titleBarHeader, osLayout, mTitleScrollHeight)
        } else {//enter:不需要动画进入，直接隐藏。
            MainSearchHelper.setSkyOverScrollLayout(osLayout, false)
            titleBar.visibility = View.GONE
            titleBarHeader.visibility = View.GONE
        }
        // Runs after the title handling, so that while searching the search list, not osLayout,
        // takes over-scroll.
        overScrollEnable(false)
        mMainVm.showTabBar(false)
        mFloatingItem?.visibility = View.GONE
        FloatingItemHelper.onSearchModeChange(true, mFloatingItem)
    }

    override fun exitSearchMode() {
        val lm = rvSearch.layoutManager as LinearLayoutManager
        // The direct restore runs when search was entered without animation, or when results are
        // visible and scrolled past item 0. The animated mainSearchOut is used only with mNeedAnim
        // and the results hidden or at position 0.
        if(!(mNeedAnim && (osRvSearch.visibility != View.VISIBLE || lm.findFirstVisibleItemPosition() == 0))){//exit:退出搜索needAnim=false，直接显示
            titleBarHeader.setExpanded(false, false)
            MainSearchHelper.setSkyOverScrollLayout(osLayout, true)
            titleBarHeader.visibility = View.VISIBLE
            titleBar.visibility = View.VISIBLE
            searchInputBar.visibility = View.INVISIBLE
            mMainVm.showTabBar(true)
            // On this branch mNeedAnim is true only when results were visible and scrolled, and
            // then rv is shifted by 56dp.
            if(mNeedAnim){
                rv.scrollBy(0, getDp(56))
            }
            FloatingItemHelper.onSearchModeChange(false, mFloatingItem)
        }else{//退出搜索
            // The input bar, tab bar and floating item are restored in a callback handed to
            // mainSearchOut, not inline.
            MainSearchHelper.mainSearchOut(titleBar, titleBarHeader, osLayout, mTitleScrollHeight){
                searchInputBar.visibility = View.INVISIBLE
                mMainVm.showTabBar(true)
                FloatingItemHelper.onSearchModeChange(false, mFloatingItem)
            }
        }
        // Runs on both paths right after the branch, without waiting for the callback.
        exitSearchModeInner()
        overScrollEnable(true)
    }

    /**
     * Only one of the results layout and the main list is visible at a time.
     */
    override fun showSearchList(isShow: Boolean) {
        if (isShow) {
            osRvSearch.visibility = View.VISIBLE
            rv.visibility = View.GONE
        } else {
            osRvSearch.visibility = View.GONE
            rv.visibility = View.VISIBLE
        }
    }
}
