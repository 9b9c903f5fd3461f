/*
 * Declares what a bottom tab bar offers: building its tabs from SkyBarItem entries, selecting and
 * reading tabs by position, reporting a selection, changing or toggling the top divider, and
 * showing or hiding the whole bar.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.view.View

import com.solmevia.skydesign.R

interface IBottomTabBar {

    fun getSelectTabName(): String?

    /**
     *  用于设置上横线是否显示
     *  当需要不展示上横线时，可用该API, 将hide的参数改为false
     *  当需要展示上横线时，可用该API, 将hide的参数改为true
     */
    fun showDivider(hide: Boolean? = false)


    /**
     *  用于设置上横线的色值
     *  动态设置上横线颜色
     */
    fun changeDividerColor(actLineColor: Int? = R.color.sky_control_color_dn_alpha3)

    fun selectPosition(position: Int)
    fun onTabSelected(position: Int)
    fun getSelectedPosition(): Int
    fun getTabCount(): Int
    fun getTabsContainer(): View

    fun init(tabBarList: List<SkyBarItem>)

    fun show()

    fun hide()
}
