/*
 * Declares a layout that takes an ISkyMenu and an optional item click callback, plus an updateMenu
 * call.
 */
package com.solmevia.skydesign.editbar.api

/**
 *
 * SkyEditBar的UI接口
 */
interface ISkyMenuLayout{

    fun setMenu(menu: ISkyMenu)

    fun setMenuItemClickListener(clickListener: ((menuItem: ISkyMenuItem) -> Boolean)? = null)
    
    fun updateMenu()
}
