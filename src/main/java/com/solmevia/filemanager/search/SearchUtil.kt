/*
 * Turns a search result into the rows the list shows and writes them into data.uiList: file rows
 * in name order with rounded background types, framed by spacers, or a single empty-state row when
 * nothing matched.
 */
package com.solmevia.filemanager.search

import com.solmevia.base.util.DisplayUtilKt.getDp
import com.solmevia.filemanager.FileManagerConst
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.SpaceBean
import com.solmevia.filemanager.sort.FileSortType
import com.solmevia.filemanager.sort.sortFiles

object SearchUtil {
    private val SPACE_HEIGHT = getDp(16)
    @JvmStatic
    fun createUiListFromDb(data: SearchData, bottomSpacing: Int) {
        val tmpUiList = mutableListOf<Any>()
        sortFiles(data.files, FileSortType.Name.INSTANCE)
        if (data.files.size == 1) {
            tmpUiList.add(FileBean(data.files[0] as LocalFileInfo, FileBean.BG_TYPE_ALL_ROUND, data.key))
        } else {
            // Rounding follows position: three files get top, none, bottom; two files get top then
            // bottom.
            data.files.forEachIndexed { index, fileInfo ->
                val bgType = when (index) {
                    0 -> FileBean.BG_TYPE_TOP_ROUND
                    (data.files.size - 1) -> FileBean.BG_TYPE_BOTTOM_ROUND
                    else -> FileBean.BG_TYPE_NO_ROUND
                }
                // Each entry must be a LocalFileInfo, or the cast throws.
                tmpUiList.add(FileBean(fileInfo  as LocalFileInfo, bgType, data.key))
            }
        }
        // An empty result gets no spacers, only the empty-state row.
        if (tmpUiList.isEmpty()) {
            tmpUiList.addAll(getEmptyList())
        } else {
            // process space item
            tmpUiList.add(0, SpaceBean(SPACE_HEIGHT))
            // The top spacer is always 16 dp; the bottom one is added only for a positive
            // bottomSpacing.
            if (bottomSpacing > 0) tmpUiList.add(SpaceBean(bottomSpacing))
        }
        data.uiList.clear()
        data.uiList.addAll(tmpUiList)
    }

    @JvmStatic
    fun getEmptyList(): List<Any> {
        return listOf(
            EmptyBean(
                marginTop = FileManagerConst.SEARCH_EMPTY_TOP_MARGIN,
                icon = R.drawable.ic_no_search_result,
                text = R.string.search_empty)
        )
    }
}
