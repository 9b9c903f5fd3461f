/*
 * Implements IBottomTabBar by inflating a layout with a top divider line and a SlidingTabStrip,
 * then delegating selection, counts and the current name to that strip. init attaches the content
 * to the given root and copies each item's name into a list kept in tab order. When onTabSelected
 * runs, the name at that position goes to every registered callback. setTabSelectedCallbacks is
 * where the strip receives this bar through setITabBar, so it must be called before the strip can
 * report back. show and hide change the root view's visibility, not the content's.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.solmevia.skydesign.R

import java.util.ArrayList
import java.util.WeakHashMap

open class SkyBottomTabBar(private val mContext: Context, private val mRootView: ViewGroup?) : IBottomTabBar {

    /**
     * Callbacks are weak keys, so one no longer referenced elsewhere can drop out; the map values
     * are not read here.
     */
    var mTabSelectedCallbacks: WeakHashMap<SkyOnTabSelectedCallback, Any>? = null

    private val mTabClassNameList = ArrayList<String>()
    var topLine: View

    var tabContent: View
    var mTabs: SlidingTabStrip

    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.sky_tab_bar_view, null)
        tabContent = contentView
        topLine = contentView.findViewById<View>(R.id.view_line)
        mTabs = tabContent.findViewById(R.id.tabs)
    }

    /**
     * 设置上横线的色值
     * 动态设置上横线颜色
     */
    override fun changeDividerColor(actLineColor: Int?) {
        if (actLineColor != null) {
            topLine.setBackgroundColor(mContext.getColor(actLineColor))
        }
    }

    override fun init(tabBarList: List<SkyBarItem>) {
        mRootView?.addView(tabContent)
        mTabs.visibility = View.VISIBLE
        mTabClassNameList.clear()
        // The list is cleared and rebuilt in item order, with null names stored as empty strings,
        // so indexes match tab positions.
        tabBarList.mapTo(mTabClassNameList) { it.name.orEmpty() }
        mTabs.setTabTitles(tabBarList)
    }

    override fun onTabSelected(position: Int) {
        if (mTabSelectedCallbacks != null) {
            // Holds the map's lock while walking its keys.
            synchronized(mTabSelectedCallbacks!!) {
                for (callback in mTabSelectedCallbacks!!.keys) {
                    // A position past the end of the name list is skipped instead of throwing.
                    if (getTabClassNameList().size > position) {
                        callback.onTabSelected(getTabClassNameList()[position])
                    }
                }
            }
        }
    }

    override fun getSelectTabName(): String? {
        // Null and empty strip names both come back as an empty string, so callers never get null.
        return if (mTabs.name.isNullOrEmpty()) "" else mTabs.name!!
    }

    fun setTabSelectedCallbacks(callbacks: WeakHashMap<SkyOnTabSelectedCallback, Any>?) {
        mTabSelectedCallbacks = callbacks
        mTabs.setITabBar(this)
    }

    fun getTabClassNameList(): List<String> {
        return mTabClassNameList
    }

    override fun getSelectedPosition(): Int {
        return mTabs.selectedPosition
    }

    override fun getTabCount(): Int {
        return mTabs.tabCount
    }

    override fun getTabsContainer(): View {
        return mTabs
    }

    override fun hide() {
        mRootView?.visibility = View.GONE
    }

    override fun show() {
        mRootView?.visibility = View.VISIBLE
        // 重置tab item
        val initLayoutParams = tabContent.layoutParams
        // The content only has layout params once it has been added to a parent, as init does;
        // before that nothing is reset.
        if (initLayoutParams != null) {
            initLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            initLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            tabContent.layoutParams = initLayoutParams
        }
    }


    override fun selectPosition(position: Int) {
        mTabs.selectTab(position)
    }

    override fun showDivider(hide: Boolean?) {
        // The argument acts as a show flag: true makes the divider visible, false or null hides
        // it.
        if (hide == true) {
            topLine.visibility = View.VISIBLE
        } else {
            topLine.visibility = View.GONE
        }
    }

    fun setViewPager(viewPager: ViewPager?) {
        mTabs.setViewPager(viewPager)
    }
}
