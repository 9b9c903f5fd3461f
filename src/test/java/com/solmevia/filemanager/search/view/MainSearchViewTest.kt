/*
 * Drives search from the recent-files screen of the started main activity. A tap on the first row
 * enters search mode, typed text is searched after a delay, matches or an empty item fill a second
 * list, and back leaves search mode. Each step waits on the main looper, because the list and
 * search updates are posted rather than applied at once.
 */
package com.solmevia.filemanager.search.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.R
import com.solmevia.filemanager.item.EmptyBean
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.SpaceBean
import com.solmevia.filemanager.recent.FileRecentFragment
import com.solmevia.skydesign.inputbar.SkySearchInputBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainSearchViewTest {

    @Test
    fun searchByNameFromRecentThenBackRestoresTheList() {
        val root = TestDevice.root()
        TestDevice.grant()
        TestDevice.file(root, "DCIM/old holiday.jpg")
        TestDevice.file(root, "Holiday plan.txt")
        TestDevice.file(root, "notes.txt")
        val activity = TestDevice.startMain().get()
        val fragment = TestDevice.fragment<FileRecentFragment>(activity)
        val view = fragment.requireView()
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        val rvSearch = view.findViewById<RecyclerView>(R.id.rv_search)
        val bar = view.findViewById<SkySearchInputBar>(R.id.search_input_bar)
        // Reads the search list's items on every call, so checks made after a wait see fresh
        // results.
        val results = { TestDevice.list(rvSearch) }
        // The recent list must be loaded before its first row can be tapped.
        TestDevice.waitUntil("recent list") { TestDevice.list(rv).size == 5 }

        // the search row enters search mode: search background shown, tab bar hidden
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.search_bg).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.root_for_tabBar).visibility)

        // typed text is searched by name after the debounce, case-insensitively, results sorted by name
        bar.getSearchEt().setText("holi")
        // After 250 ms no file result has arrived yet; the waits below give the search its time.
        TestDevice.idle(250)
        assertEquals(false, results().any { it is FileBean })
        // Three items: a SpaceBean first, then the two matching files. notes.txt does not match
        // "holi".
        TestDevice.waitUntil("search results") { results().size == 3 }
        assertEquals(View.GONE, rv.visibility)
        assertEquals(SpaceBean::class.java, results()[0].javaClass)
        // "Holiday plan.txt" sorts before "old holiday.jpg" by name, and the match reaches into
        // DCIM as well as the root.
        assertEquals(listOf("Holiday plan.txt", "old holiday.jpg"), results().drop(1).map { (it as FileBean).file.name })

        // no match shows the empty result
        bar.getSearchEt().setText("zebra")
        TestDevice.idle(350)
        TestDevice.waitUntil("empty result") { results().singleOrNull() is EmptyBean }
        // The empty item carries the string resource id rather than the text.
        assertEquals(R.string.search_empty, (results()[0] as EmptyBean).text)

        // back leaves search mode and restores the list
        activity.onBackPressedDispatcher.onBackPressed()
        // Back is handled by search mode itself, so the activity does not finish.
        TestDevice.idle(1000)
        assertEquals(View.VISIBLE, rv.visibility)
        // The search list's container is hidden again.
        assertEquals(View.GONE, view.findViewById<View>(R.id.os_rv_search).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.root_for_tabBar).visibility)
        assertEquals(false, activity.isFinishing)
    }
}
