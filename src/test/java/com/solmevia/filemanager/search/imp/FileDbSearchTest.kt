/*
 * Checks the name search over stored files once storage access is granted: the key matches
 * regardless of case, not every file type is among the hits, and a blank key finds nothing.
 */
package com.solmevia.filemanager.search.imp

import com.solmevia.filemanager.TestDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileDbSearchTest {

    @Test
    fun searchesListedTypesByNameAndSkipsBlankKey() {
        val ctx = RuntimeEnvironment.getApplication()
        val root = TestDevice.root()
        TestDevice.grant()
        TestDevice.file(root, "Report 2024.pdf")
        // The mp3 sits in a subfolder and its modify time is 400 days back, yet it is still found.
        TestDevice.file(root, "Music/report.mp3", 400L * 24 * 3600_000)
        TestDevice.file(root, "report.html")
        File(root, "report-empty.txt").createNewFile()
        TestDevice.file(root, "summary.txt")

        val hits = FileDbSearch.search(ctx, "report")
        // The result echoes the key it searched for.
        assertEquals("report", hits.key)
        // Only the pdf and the mp3 are found; report.html and the empty report-empty.txt are not
        // among the hits, and summary.txt lacks the key.
        assertEquals(listOf("Report 2024.pdf", "report.mp3"), hits.files.map { it.name }.sorted())

        // a blank key runs no query: nothing found, whatever is stored
        assertTrue(FileDbSearch.search(ctx, "  ").files.isEmpty())
        assertTrue(FileDbSearch.search(ctx, "").files.isEmpty())
    }
}
