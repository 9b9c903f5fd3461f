/*
 * Opens the main activity and reads the Recent fragment's list, turning each item into a short
 * string so the whole list can be compared at once. It checks the empty state first. It then
 * checks files grouped under time labels, newest first, after a media-store change notice. Last,
 * it checks the reload after a date change.
 */
package com.solmevia.filemanager.recent

import android.content.Intent
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.R
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.LabelBean
import com.solmevia.filemanager.item.SearchInputBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileRecentFragmentTest {

    /**
     * Items are named by kind, with labels prefixed "label:" and files by name; any other kind
     * falls back to its class name.
     */
    private fun rows(fragment: FileRecentFragment): List<String> =
        TestDevice.list(fragment.requireView().findViewById(R.id.rv)).map {
            when (it) {
                is SearchInputBean -> "search"
                is LabelBean -> "label:" + it.text
                is FileBean -> it.file.name
                is EmptyBean -> "empty"
                else -> it.javaClass.simpleName
            }
        }

    @Test
    fun recentFilesUnderTimeLabelsNewestFirstAndReloads() {
        val root = TestDevice.root()
        TestDevice.grant()
        val activity = TestDevice.startMain().get()
        val fragment = TestDevice.fragment<FileRecentFragment>(activity)
        // With no files yet, only the search input and the empty marker are listed.
        TestDevice.waitUntil("empty state") { rows(fragment) == listOf("search", "empty") }

        val day = 24 * 3600_000L
        // The third argument sets how old each file is: one second for a.txt, one minute for
        // b.jpg, one day for c.mp3 and fifty days for old.pdf.
        TestDevice.file(root, "DCIM/b.jpg", 60_000)
        TestDevice.file(root, "a.txt", 1_000)
        TestDevice.file(root, "Music/c.mp3", day)
        TestDevice.file(root, "old.pdf", 50 * day)
        TestDevice.file(root, "notes.xyz")
        TestDevice.file(root, ".hidden/d.jpg")
        // the media store tells of a change on the uri the fragment watches
        activity.contentResolver.notifyChange(MediaStore.Files.getContentUri("external"), null)
        TestDevice.idle()
        TestDevice.waitUntil("recent list") { rows(fragment).size > 2 }
        // a.txt, the newer file, comes before b.jpg under Today. c.mp3 falls under Yesterday.
        // old.pdf, notes.xyz and the file in the hidden folder are left out.
        assertEquals(
            listOf("search", "label:Today", "a.txt", "b.jpg", "label:Yesterday", "c.mp3"),
            rows(fragment),
        )
        // each row shows the file's name and size
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("a.txt", row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("5 B", row.findViewById<TextView>(R.id.tvSize).text.toString())

        // a date or time change reloads as well
        TestDevice.file(root, "e.png")
        // No media-store notice is sent this time, so only the date-change broadcast can bring
        // e.png in, and as the newest file it takes position 2.
        activity.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        TestDevice.idle()
        TestDevice.waitUntil("reload on date change") { rows(fragment).getOrNull(2) == "e.png" }
    }
}
