/*
 * Builds the row list for a subdirectory screen, like the main screen's version but with no search
 * row. It adds a spacer at each end and a jump position for the requested path, or only a
 * placeholder when empty.
 */
package com.solmevia.filemanager.browser

import com.solmevia.filemanager.FileManagerConst
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.SpaceBean
import com.solmevia.filemanager.util.FileJumpUtil

object BrowseUtil {

    @JvmStatic
    fun createUiList(data: FileListData, list: MutableList<Any>, jumpToPath: List<String>? = null) {
        if (list.isEmpty()) {
            list.addAll(getEmptyList())
        } else {
            list.add(0, SpaceBean(BrowseMainUtil.SPACE_HEIGHT))
            list.add(SpaceBean(FileManagerConst.LIST_BOTTOM_PADDING))
        }
        // This is computed after the spacers are added, so the position indexes the final list
        // that is copied into data.uiList.
        data.jumpPosition = FileJumpUtil.getJumpPosition(list, jumpToPath)
        data.uiList.clear()
        data.uiList.addAll(list)
    }

    @JvmStatic
    fun getEmptyList(): List<Any> {
        return listOf(
            EmptyBean(FileManagerConst.BROWSE_EMPTY_TOP_MARGIN)
        )
    }

    @JvmStatic
    fun sortByName(data: FileListData): MutableList<Any> = BrowseMainUtil.sortByName(data)
}
