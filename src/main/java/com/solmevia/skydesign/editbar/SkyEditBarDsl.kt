/*
 * Kotlin helpers for filling and reading menus. skyMenu runs a builder block against the bar's
 * shared menu, or against a new menu it installs on an edit layout before redrawing. The other
 * helpers walk a menu by index, skipping null slots, to visit items, collect visible ones, or
 * convert items into popup list entries.
 */
package com.solmevia.skydesign.editbar

import com.solmevia.skydesign.editbar.api.ISkyMenu
import com.solmevia.skydesign.editbar.api.ISkyMenuItem
import com.solmevia.skydesign.menu.SkyPopupListItem

/**
 *@Description: 对menu进行处理
 */
inline fun SkyEditBar?.skyMenu(init: SkyMenuBuilder.() -> Unit) {
    // A null receiver skips the block entirely.
    if (this == null) return
    SkyMenuBuilder(mContext, mMenu).init()
}

/**
 *@Description: 对menu进行处理
 */
inline fun SkyEditLayout?.skyMenu(init: SkyMenuBuilder.() -> Unit) {
    if (this == null) return
    // Replaces the layout's previous menu instead of adding to it; updateMenu runs after the block
    // so the built items are drawn.
    val menu = SkyMenu(context)
    mMenu = menu
    SkyMenuBuilder(context, menu).init()
    updateMenu()
}

/**
 * 遍历所有item
 */
inline fun ISkyMenu.forEach(call: (ISkyMenuItem) -> Unit) {
    for (idx in 0 until size()) {
        val item = getItemWithIndex(idx) ?: continue
        call.invoke(item)
    }
}

/**
 * A null menu yields an empty list; items keep their index order.
 */
inline fun getVisibleItems(menu: ISkyMenu?): List<ISkyMenuItem> {
    menu ?: return listOf()
    return mutableListOf<ISkyMenuItem>().also { list ->
        for (idx in 0 until menu.size()) {
            val item = menu.getItemWithIndex(idx) ?: continue
            if (!item.isVisible) {
                // 不可显示
                continue
            }
            list.add(item)
        }
    }
}

/**
 *@Description: 将 ISkyMenuItem 转化为 SkyPopupListItem
 */
fun ISkyMenuItem.toPopupItem(printIcon: Boolean = false) : SkyPopupListItem {
    // The icon is passed only when printIcon is true; the title is converted to a plain string.
    return SkyPopupListItem(
        if(printIcon) icon else null,
        title.toString(), isSelectable, isSelected
    )
}

/**
 *@Description: 将 ISkyMenuItem 转化为 SkyPopupListItem
 */
fun List<ISkyMenuItem>.toPopupItems(printIcon: Boolean = false) : List<SkyPopupListItem> {
    return mutableListOf<SkyPopupListItem>().also {list ->
        forEach {
            // Unlike getVisibleItems, this also drops disabled items.
            if (it.isEnabled && it.isVisible) {
                list.add(it.toPopupItem(printIcon))
            }
        }
    }
}
