/*
 * Shows SkyListPopupWindow over an anchor view in an AppCompat activity. It checks that a click on
 * any row reports the index of its item, including the header and footer rows of a long list.
 */
package com.solmevia.skydesign.menu

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SkyListPopupWindowTest {

    /**
     * Builds a themed activity and lays out a 100×100 anchor. It fills the popup with "item 0" up
     * to "item count-1" and returns it showing; the listener maps each reported index back to the
     * item's text.
     */
    private fun showPopup(count: Int, clicked: MutableList<String>): SkyListPopupWindow {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.solmevia.skyfilemanager.R.style.AppTheme)
        val activity = controller.setup().get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, 100, 100) })
        // Idles so that the anchor is laid out before the popup shows on it.
        ShadowLooper.idleMainLooper()
        val popup = SkyListPopupWindow(activity)
        popup.setItemList((0 until count).map { SkyPopupListItem("item $it") })
        popup.setOnPopupItemClickListener(object : OnPopupItemClickListener {
            override fun onItemClick(view: View, index: Int) {
                // The index is looked up in itemList, so a wrong offset would record another
                // item's text.
                clicked.add(popup.itemList!![index].content)
            }
        })
        popup.show(anchor)
        ShadowLooper.idleMainLooper()
        assertTrue(popup.isShowing)
        return popup
    }

    @Test
    fun itemClickGivesTheClickedItem() {
        val clicked = mutableListOf<String>()
        val popup = showPopup(3, clicked)
        val list = popup.listView
        // The adapter counts exactly the items given.
        assertEquals(3, list.adapter.count)
        // Rows are clicked out of order, so each index must come through as given.
        list.adapter.getView(2, null, list).performClick()
        list.adapter.getView(0, null, list).performClick()
        assertEquals(listOf("item 2", "item 0"), clicked)
    }

    @Test
    fun longListClicksThroughHeaderAndFooterGiveTheirItems() {
        val clicked = mutableListOf<String>()
        // more than ten items: the first and last become the list's header and footer
        val popup = showPopup(12, clicked)
        val list = popup.listView
        // With 12 items the adapter still counts 12, so the header and footer are among its rows.
        assertEquals(12, list.adapter.count)
        list.adapter.getView(0, null, list).performClick()
        list.adapter.getView(11, null, list).performClick()
        list.adapter.getView(5, null, list).performClick()
        // Header row 0 and footer row 11 report their own items, just as a middle row does.
        assertEquals(listOf("item 0", "item 11", "item 5"), clicked)
    }
}
