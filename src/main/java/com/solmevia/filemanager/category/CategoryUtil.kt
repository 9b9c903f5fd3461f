/*
 * Turns a category's files into list-screen rows. sortAndCreateTimeLabel sorts them newest first
 * and emits a LabelBean whenever DataSortHelper's day key changes, followed by that group's
 * FileBean rows. createUiList then adds a search row, or the empty-state rows, and copies the
 * result into FileListData.uiList.
 */
package com.solmevia.filemanager.category

import com.solmevia.base.AppContextUtil
import com.solmevia.filemanager.FileManagerConst
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.LabelBean
import com.solmevia.filemanager.item.SearchInputBean
import com.solmevia.filemanager.sort.DataSortHelper
import com.solmevia.filemanager.sort.FileSortType
import com.solmevia.filemanager.sort.sortFiles
import java.text.SimpleDateFormat
import java.util.Calendar

object CategoryUtil {

    @JvmStatic
    private fun addItemToMap(
        daysItem: MutableMap<Int, MutableList<LocalFileInfo>>,
        days: Int,
        appInfo: LocalFileInfo
    ) {
        var fileList = daysItem[days]
        if (fileList == null) {
            fileList = mutableListOf()
            daysItem[days] = fileList
        }
        fileList.add(appInfo)
    }

    /**
     * A lone file gets the all-round background; otherwise the first is top-rounded, the last
     * bottom-rounded and any between unrounded, so three files give TOP, NO, BOTTOM. An empty
     * group adds nothing.
     */
    @JvmStatic
    private fun createFileBackground(
        list: MutableList<Any>,
        fileList: MutableList<LocalFileInfo>,
        desc: String
    ) {
        if (fileList.isEmpty()) return
        if (fileList.size == 1) {
            list.add(FileBean(fileList[0], FileBean.BG_TYPE_ALL_ROUND, desc))
            return
        }

        fileList.forEachIndexed { index, appInfo ->
            when (index) {
                0 -> {
                    list.add(FileBean(appInfo, FileBean.BG_TYPE_TOP_ROUND, desc))
                }
                fileList.size - 1 -> {
                    list.add(FileBean(appInfo, FileBean.BG_TYPE_BOTTOM_ROUND, desc))
                }
                else -> {
                    list.add(FileBean(appInfo, FileBean.BG_TYPE_NO_ROUND, desc))
                }
            }
        }
    }

    /**
     * The passed list is changed too: a non-empty one gains a SearchInputBean at index 0, an empty
     * one receives the empty-state rows, and uiList is then replaced with its contents.
     */
    @JvmStatic
    fun createUiList(data: FileListData, list: MutableList<Any>) {
        if (list.size > 0) {
            // Add search input
            list.add(0, SearchInputBean())
        } else {
            list.addAll(getEmptyList())
        }
        data.uiList.clear()
        data.uiList.addAll(list)
    }

    @JvmStatic
    fun sortAndCreateTimeLabel(data: FileListData): MutableList<Any> {
        // Sorting is needed because a group closes as soon as the key changes; unsorted files
        // sharing a key would get repeated labels.
        sortFiles(data.files, FileSortType.TimeDesc.INSTANCE)

        val list = mutableListOf<Any>()

        // No group exists yet, so the first file's key normally differs and its remove call finds
        // nothing to flush.
        var tmpLastDays = Int.MIN_VALUE
        var tmpLastDesc = ""
        // Holds only the group being filled; it is removed and rendered on each key change, so it
        // has at most one entry.
        var tmpList = mutableMapOf<Int, MutableList<LocalFileInfo>>()


        var tmpAppInfo = Calendar.getInstance()
        var currentTime = Calendar.getInstance()
        // Captured once and written into currentTime for every file, so all files are bucketed
        // against the same instant.
        var currentTimeInMillis = System.currentTimeMillis()
        val ctx = AppContextUtil.getContext()
        val yearFormat = SimpleDateFormat(ctx.getString(R.string.year_format))
        val monthFormat = SimpleDateFormat(ctx.getString(R.string.month_format))

        data.files.forEach { appInfo ->
            // reuse the same Calendar instances for every file
            tmpAppInfo.setTimeInMillis(appInfo.modifyTime)
            currentTime.setTimeInMillis(currentTimeInMillis)

            val dataSort = DataSortHelper.getDataSort(
                tmpAppInfo,
                currentTime,
                yearFormat,
                monthFormat,
                ctx
            )
            // Key changed: flush the previous group under its own description, then add the new
            // group's label ahead of its files.
            if (tmpLastDays != dataSort.days) {
                val newLabel = dataSort.desc
                val last = tmpList.remove(tmpLastDays)
                last?.run {
                    createFileBackground(list, this, tmpLastDesc)
                }
                list.add(LabelBean(newLabel))
                tmpLastDays = dataSort.days
            }
            tmpLastDesc = dataSort.desc

            addItemToMap(tmpList, tmpLastDays, appInfo)
        }

        /**
         * Flush the last group
         */
        tmpList.remove(tmpLastDays)?.run {
            createFileBackground(list, this, tmpLastDesc)
        }

        return list
    }

    @JvmStatic
    fun getEmptyList() = mutableListOf<Any>(SearchInputBean(), EmptyBean(FileManagerConst.MAIN_EMPTY_TOP_MARGIN))
}
