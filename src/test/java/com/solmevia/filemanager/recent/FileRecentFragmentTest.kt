package com.solmevia.filemanager.recent

import android.content.Intent
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.filemanager.Issue6Host
import com.solmevia.filemanager.R
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.LabelBean
import com.solmevia.filemanager.item.SearchInputBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FileRecentFragmentTest {

    private fun rows(fragment: FileRecentFragment): List<String> =
        (fragment.requireView().findViewById<RecyclerView>(R.id.rv).adapter as CommonAdapter).getList().map {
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
        val root = Issue6Host.storageRoot()
        val (activity, fragment) = Issue6Host.startMain<FileRecentFragment>()
        Issue6Host.await("empty state") { rows(fragment) == listOf("search", "empty") }

        val day = 24 * 3600_000L
        Issue6Host.file(root, "DCIM/b.jpg", 60_000)
        Issue6Host.file(root, "a.txt", 1_000)
        Issue6Host.file(root, "Music/c.mp3", day)
        Issue6Host.file(root, "old.pdf", 50 * day)
        Issue6Host.file(root, "notes.xyz")
        Issue6Host.file(root, ".hidden/d.jpg")
        // the media store tells of a change on the uri the fragment watches
        activity.contentResolver.notifyChange(MediaStore.Files.getContentUri("external"), null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        Issue6Host.await("recent list") { rows(fragment).size > 2 }
        assertEquals(
            listOf("search", "label:Today", "a.txt", "b.jpg", "label:Yesterday", "c.mp3"),
            rows(fragment),
        )
        // each row shows the file's name and size
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("a.txt", row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("5 B", row.findViewById<TextView>(R.id.tvSize).text.toString())

        // a date or time change reloads as well
        Issue6Host.file(root, "e.png")
        activity.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        Issue6Host.await("reload on date change") { rows(fragment).getOrNull(2) == "e.png" }
    }
}
