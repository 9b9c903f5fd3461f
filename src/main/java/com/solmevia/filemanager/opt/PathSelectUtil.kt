/*
 * Prepares list data for PathSelectFragment. sortByName returns data.files in name order as a new
 * list. createUiList takes such a list, adds spacing rows around it (or an empty-state row if it
 * is empty), and copies the result into data.uiList.
 */
package com.solmevia.filemanager.opt

import com.solmevia.base.util.DisplayUtilKt.getDp
import com.solmevia.filemanager.FileManagerConst
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.SpaceBean
import com.solmevia.filemanager.sort.FileSortType
import com.solmevia.filemanager.sort.sortFiles

/**
 * 对PathSelectFragment提供的数据进行封装
 */
object PathSelectUtil {

    /**
     * Converted to pixels once, when the object is first initialized.
     */
    private val SPACE_HEIGHT = getDp(16)

    /**
     * 增加上下的空数据item。
     */
    @JvmStatic
    fun createUiList(data: FileListData, list: MutableList<Any>) {
        /* UI相关处理 */
        if (list.size > 0) {
            // A non-empty list gets a 16dp spacer on top and a bottom padding row. An empty list
            // gets a single EmptyBean, so uiList is never empty.
            list.add(0, SpaceBean(SPACE_HEIGHT))
            list.add(SpaceBean(FileManagerConst.LIST_BOTTOM_PADDING))
        } else {
            list.addAll(getEmptyList())
        }

        // uiList is replaced entirely. The caller's list argument also keeps the added rows.
        data.uiList.apply {
            clear()
            addAll(list)
        }
    }

    /**
     * 对Filelist的进行名称排序
     */
    @JvmStatic
    fun sortByName(data: FileListData): MutableList<Any> {
        // The list is filled after sortFiles runs, so it follows the order data.files has at that
        // point.
        val list = mutableListOf<Any>()
        // filename 排序。
        sortFiles(data.files, FileSortType.Name.INSTANCE)
        // 存入 list
        data.files.forEach {
            list.add(it)
        }
        return list
    }

    @JvmStatic
    fun getEmptyList(): List<Any> = listOf(EmptyBean(FileManagerConst.PATH_SELECT_EMPTY_TOP_MARGIN))
}
