/*
 * Sorts the given file list in place with a comparator chosen by sort type; isFileFirst is passed
 * on to the name and time comparators.
 */
package com.solmevia.filemanager.sort

import com.solmevia.filemanager.bean.FileInfo
import java.util.Collections
import java.util.Comparator

fun sortFiles(files: List<FileInfo>, type: FileSortType, isFileFirst: Boolean = false) {
    Collections.sort(files, getComparator(type, isFileFirst))
}

private fun getComparator(type: FileSortType, isFileFirst: Boolean): Comparator<FileInfo> {
    // Any type other than the four listed falls back to FileNoneComp, which receives no
    // isFileFirst.
    return when (type) {
        FileSortType.Name.INSTANCE -> FileNameComp(false, isFileFirst)
        FileSortType.NameDesc.INSTANCE -> FileNameComp(true, isFileFirst)
        FileSortType.Time.INSTANCE -> FileTimeComp(false, isFileFirst)
        FileSortType.TimeDesc.INSTANCE -> FileTimeComp(true, isFileFirst)
        else -> FileNoneComp()
    }
}
