/*
 * Builds the row list for the main file screen. sortByName turns data.files into FileBean rows
 * whose corner background depends on position. createUiList then puts a search row and a spacer in
 * front of those rows, or uses a search row and an empty placeholder when there are none. It
 * copies the result into data.uiList.
 */
package com.solmevia.filemanager.browser

import com.solmevia.base.util.DisplayUtilKt.getDp
import com.solmevia.filemanager.FileManagerConst
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.SearchInputBean
import com.solmevia.filemanager.item.SpaceBean
import com.solmevia.filemanager.sort.FileSortType
import com.solmevia.filemanager.sort.sortFiles

internal object BrowseMainUtil {
    @JvmStatic
    val SPACE_HEIGHT = getDp(16)

    @JvmStatic
    fun createUiList(data: FileListData, list: MutableList<Any>) {
        // The passed list is changed in place as well as copied. The caller's list therefore ends
        // up holding the same header rows as data.uiList.
        if (list.size > 0) {
            list.add(0, SearchInputBean())
            list.add(1, SpaceBean(SPACE_HEIGHT))
        } else {
            list.addAll(getEmptyList())
        }
        data.uiList.clear()
        data.uiList.addAll(list)
    }

    @JvmStatic
    fun sortByName(data: FileListData): MutableList<Any> {
        val list: MutableList<Any> = mutableListOf()
        // sortFiles is called only for its effect here. The rows below are read back from
        // data.files in its new order.
        sortFiles(data.files, FileSortType.Name.INSTANCE)

        if (data.files.size == 1) {
            list.add(FileBean(data.files[0], FileBean.BG_TYPE_ALL_ROUND))
        } else {
            // With three files the backgrounds are TOP, NO, BOTTOM, and with two they are TOP then
            // BOTTOM. With no files the loop adds nothing and an empty list is returned, so
            // createUiList shows the empty placeholder.
            for ((index, value) in data.files.withIndex()) {
                val backgroundRes: Int = if (index == 0) {
                    FileBean.BG_TYPE_TOP_ROUND
                } else if (index == data.files.size - 1) {
                    FileBean.BG_TYPE_BOTTOM_ROUND
                } else {
                    FileBean.BG_TYPE_NO_ROUND
                }

                list.add(FileBean(value, backgroundRes))
            }
        }
        return list
    }

    @JvmStatic
    fun getEmptyList(): List<Any> {
        return listOf(
            SearchInputBean(),
            EmptyBean(FileManagerConst.MAIN_EMPTY_TOP_MARGIN)
        )
    }
}
