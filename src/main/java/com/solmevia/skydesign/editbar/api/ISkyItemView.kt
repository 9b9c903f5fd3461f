/*
 * Defines a view bound to one menu item, with an optional Boolean-returning click callback.
 */
package com.solmevia.skydesign.editbar.api

interface ISkyItemView {

    // 绑定菜单数据
    fun bindMenuItem(item: ISkyMenuItem, clickListener: ((menuItem: ISkyMenuItem) -> Boolean)? = null)

    // 获取菜单数据
    fun getMenuItem(): ISkyMenuItem
}
