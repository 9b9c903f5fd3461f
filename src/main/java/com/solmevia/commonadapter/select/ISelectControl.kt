/*
 * Multi-select control: the click handlers return whether they consumed the event, and the rest
 * enter or leave the select state, select all or none, and read the results.
 */
package com.solmevia.commonadapter.select

interface ISelectControl {

    fun onSelectItemClick(position: Int): Boolean

    fun onSelectItemLongClick(position: Int): Boolean

    /**
     * 全选
     */
    fun selectAll()

    /**
     * 全不选
     */
    fun selectNone()

    /**
     * 进入多选态
     * @param focusPosition 进入多选态后自动选中的焦点item position
     */
    fun enterSelectState(focusPosition: Int = -1)

    /**
     * 退出多选态
     */
    fun exitSelectState()

    fun getSelectNum(): Int

    fun getSelectList(): List<SelectData>

    fun getSelectState(): Int

}
