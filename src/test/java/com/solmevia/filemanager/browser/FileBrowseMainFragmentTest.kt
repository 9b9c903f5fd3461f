/*
 * Drives the My phone browse fragment against a scratch storage root, from the outside in, and
 * checks what its list shows. Each test builds files on disk, then grants access, then opens the
 * fragment, and only then waits for the list, so the first load already sees the files. The list
 * is read in two forms: as adapter items, which are checked by type or name, and as bound row
 * views, which are checked for sizes, counts and icons. Later steps change the disk or send
 * broadcasts and wait for the list to follow. They also stop the file watch, so that only the
 * broadcast can cause the reload.
 */
package com.solmevia.filemanager.browser

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.TestDevice.list
import com.solmevia.filemanager.TestDevice.names
import com.solmevia.filemanager.TestDevice.row
import com.solmevia.filemanager.TestDevice.waitUntil
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.SearchInputBean
import com.solmevia.filemanager.item.SpaceBean
import com.solmevia.filemanager.receiver.PathChangeReceiver
import com.solmevia.filemanager.util.FileJumpReceiver
import com.solmevia.skyfilemanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileBrowseMainFragmentTest {

    /**
     * Turns a row's icon view into the drawable resource it was built from, as recorded by
     * Robolectric's shadow, so icons can be compared with R.drawable ids; it fails on anything but
     * an ImageView with a drawable.
     */
    private fun resId(iv: View): Int = shadowOf((iv as ImageView).drawable as Drawable).createdFromResId

    @Test
    fun emptyRootShowsEmptyStateAndMoreMenuMakesNewFolder() {
        val root = TestDevice.root()
        TestDevice.grant()
        val (myPhone, rv) = TestDevice.myPhone()
        // An empty root gives exactly two items, the search input and the empty-state marker, and
        // no file rows.
        waitUntil("empty state") { list(rv).size == 2 }
        assertTrue(list(rv)[0] is SearchInputBean)
        assertTrue(list(rv)[1] is EmptyBean)

        // The title bar's positive view opens the more menu as a popup window, which is looked up
        // through the application shadow.
        myPhone.requireView().findViewById<View>(R.id.title_bar_header).findViewById<View>(R.id.positive_view).performClick()
        ShadowLooper.idleMainLooper()
        val menu = shadowOf(TestDevice.app).latestPopupWindow.contentView.findViewById<ListView>(R.id.popup_list_view)
        // On an empty root the menu holds a single entry, so position 0 is the new-folder entry.
        assertEquals(1, menu.adapter.count)
        menu.adapter.getView(0, null, menu).performClick()
        ShadowLooper.idleMainLooper()
        // The name dialog opens prefilled, so OK alone creates the folder under the default name.
        TestDevice.click(TestDevice.dialog(), "OK")

        // The disk is checked before the list, because the list only catches up once the reload
        // has run.
        assertTrue(File(root, "New folder").isDirectory)
        // the root's file watch reloads the list
        waitUntil("new folder listed") { names(rv) == listOf("New folder") }
        assertTrue(list(rv)[0] is SearchInputBean)
        // Once there are rows, a SpaceBean takes the EmptyBean's place after the search input.
        assertTrue(list(rv)[1] is SpaceBean)
    }

    @Test
    fun rootListedByNameWithIconsCountsSizesReloadAndJump() {
        val root = TestDevice.root()
        File(root, "Music").mkdirs()
        File(root, "Music/x.mp3").writeText("x")
        File(root, "Music/y.mp3").writeText("y")
        File(root, "docs").mkdirs()
        File(root, "Android/data/com.x").mkdirs()
        File(root, "Android/media").mkdirs()
        File(root, ".thumbnails").mkdirs()
        File(root, "b.txt").writeText("hello")
        File(root, "a.jpg").writeText("jpg")
        // Fourteen one-byte logs, c.log to p.log, join the two files. They sort by name after
        // a.jpg and b.txt, as the expected list on the next lines spells out.
        for (c in 'c'..'p') File(root, "$c.log").writeText("$c")
        TestDevice.grant()
        val (myPhone, rv) = TestDevice.myPhone()
        val activity = myPhone.requireActivity()
        val files = listOf("a.jpg", "b.txt") + ('c'..'p').map { "$it.log" }
        waitUntil("root listed") { names(rv).isNotEmpty() }
        assertTrue(list(rv)[0] is SearchInputBean)
        assertTrue(list(rv)[1] is SpaceBean)
        // hidden folder left out, folders first, then by name
        assertEquals(listOf("Android", "docs", "Music") + files, names(rv))

        val music = row(rv, "Music")
        waitUntil("folder count") { music.findViewById<TextView>(R.id.tvSize).text.isNotEmpty() }
        // Folder rows fill their size text later than the name, hence the wait; two mp3 files give
        // "2 items".
        assertEquals("2 items", music.findViewById<TextView>(R.id.tvSize).text.toString())
        // A folder row shows the folder icon in ivBig.
        assertEquals(R.drawable.ic_folder, resId(music.findViewById(R.id.ivBig)))
        val android = row(rv, "Android")
        // Android/data is private: only media counts
        waitUntil("Android count") { android.findViewById<TextView>(R.id.tvSize).text.toString() == "1 item" }
        val docs = row(rv, "docs")
        // A folder with nothing in it reads "No items" rather than "0 items".
        waitUntil("empty folder count") { docs.findViewById<TextView>(R.id.tvSize).text.toString() == "No items" }
        val text = row(rv, "b.txt")
        // A file row shows its byte length: "hello" is 5 characters, so "5 B".
        assertEquals("5 B", text.findViewById<TextView>(R.id.tvSize).text.toString())
        assertEquals(View.VISIBLE, text.findViewById<View>(R.id.ivBig).visibility)
        val image = row(rv, "a.jpg")
        assertEquals("3 B", image.findViewById<TextView>(R.id.tvSize).text.toString())
        // Image files use the round icon view and hide ivBig, while other files such as b.txt keep
        // ivBig visible.
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.ivRoundBig).visibility)
        assertEquals(View.GONE, image.findViewById<View>(R.id.ivBig).visibility)

        // a path change broadcast for the root reloads it (the watch is stopped, so only the broadcast can)
        FileBrowserWatch.INSTANCE.stopAllWatch()
        val q = File(root, "q.txt").apply { writeText("q") }
        // The changed path is a file directly under the root, so its parent is the folder shown.
        PathChangeReceiver.Companion.calcPathChange(q.absolutePath, activity)
        waitUntil("reload") { names(rv).contains("q.txt") }

        // a jump to one file scrolls it to the top
        rv.scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        FileJumpReceiver.Companion.sendData(activity, listOf(LocalFileInfo(File(root, "h.log").absolutePath)))
        ShadowLooper.idleMainLooper()
        // The target's adapter position is counted over the whole item list, so it includes the
        // search and space items that come before the files.
        val pos = list(rv).indexOfFirst { it is com.solmevia.filemanager.item.FileBean && it.file.name == "h.log" }
        assertEquals(pos, (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
