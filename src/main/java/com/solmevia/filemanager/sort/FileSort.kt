package com.solmevia.filemanager.sort

import com.solmevia.filemanager.bean.FileInfo
import java.util.Collections
import java.util.Comparator

fun sortFiles(files: List<FileInfo>, type: FileSortType, isFolderFirst: Boolean = false) {
    // Sorts in place, so files must be mutable at runtime; a read-only list throws
    // UnsupportedOperationException.
    Collections.sort(files, getComparator(type, isFolderFirst))
}

private fun getComparator(type: FileSortType, isFolderFirst: Boolean): Comparator<FileInfo> {
    return when (type) {
        // The first argument is true only for the Desc variants.
        FileSortType.Name.INSTANCE -> FileNameComp(false, isFolderFirst)
        FileSortType.NameDesc.INSTANCE -> FileNameComp(true, isFolderFirst)
        FileSortType.Time.INSTANCE -> FileTimeComp(false, isFolderFirst)
        FileSortType.TimeDesc.INSTANCE -> FileTimeComp(true, isFolderFirst)
        else -> FileNoneComp()
    }
}
