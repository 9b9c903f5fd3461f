/*
 * Checks sortFiles for name and time order on FileInfo values built in memory, with no files on
 * disk.
 */
package com.solmevia.filemanager.sort

import com.solmevia.filemanager.bean.FileInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class FileSortTest {

    /**
     * Builds a FileInfo with the three fields these sorts compare.
     */
    private fun info(name: String, dir: Boolean = false, time: Long = 0) =
        FileInfo().apply { this.name = name; isDir = dir; modifyTime = time }

    /**
     * Sorts a copy, because sortFiles works in place, then keeps only the names for comparison.
     */
    private fun sorted(list: List<FileInfo>, type: FileSortType): List<String> =
        list.toMutableList().apply { sortFiles(this, type) }.map { it.name }

    @Test
    fun nameSortPutsFoldersFirstAndOrdersLatinAndPinyinNamesCaseBlindNamesWithoutLettersLast() {
        val files = listOf(
            info("香蕉.txt"), info("1.txt"), info("Zoo.png"), info("apple.txt"), info("music", dir = true),
            info("苹果.jpg"), info("Banana.mp3"), info("Docs", dir = true), info("cherry.pdf"),
        )
        // Folders come first. Then come names that start with a letter, Latin and Chinese
        // interleaved by pinyin: 苹果 (ping) follows cherry, and 香蕉 (xiang) comes before Zoo. A name
        // starting with a digit comes last.
        assertEquals(
            listOf("Docs", "music", "apple.txt", "Banana.mp3", "cherry.pdf", "苹果.jpg", "香蕉.txt", "Zoo.png", "1.txt"),
            sorted(files, FileSortType.Name.INSTANCE)
        )
        // In descending order folders still come first, but reversed, and the digit name now leads
        // the files.
        assertEquals(
            listOf("music", "Docs", "1.txt", "Zoo.png", "香蕉.txt", "苹果.jpg", "cherry.pdf", "Banana.mp3", "apple.txt"),
            sorted(files, FileSortType.NameDesc.INSTANCE)
        )
        // names with the same initial compare on the whole name
        val sameInitial = listOf(info("plan.txt"), info("葡萄.txt"), info("photo.jpg"), info("苹果.jpg"),
            info("New folder_1", dir = true), info("New folder", dir = true))
        // With the same initial, the whole name decides: photo, 苹果 (pingguo), plan by h < i < l,
        // then 葡萄 (putao); "New folder" comes before "New folder_1" as its prefix.
        assertEquals(listOf("New folder", "New folder_1", "photo.jpg", "苹果.jpg", "plan.txt", "葡萄.txt"),
            sorted(sameInitial, FileSortType.Name.INSTANCE))
    }

    @Test
    fun timeSortOrdersByModifyTimeFoldersFirst() {
        val files = listOf(info("b", time = 3000), info("d", dir = true, time = 5), info("a", time = 1000),
            info("c", dir = true, time = 9), info("e", time = 2000))
        // Folders come first even though their times (5, 9) are the smallest; each group is then
        // ascending: d 5, c 9, a 1000, e 2000, b 3000.
        assertEquals(listOf("d", "c", "a", "e", "b"), sorted(files, FileSortType.Time.INSTANCE))
        // Descending keeps folders first: c 9, d 5, then b, e, a.
        assertEquals(listOf("c", "d", "b", "e", "a"), sorted(files, FileSortType.TimeDesc.INSTANCE))
    }
}
