/*
 * Builds a SkyBottomTabBar over a FrameLayout root with two SkyTabSkyBarItems and checks the
 * selection state. Selecting shows up in each tab's title color and icon background. Selection is
 * also readable through the bar's getters. A click on a tab's view passes that tab's title to the
 * registered callbacks.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.widget.FrameLayout
import com.solmevia.skydesign.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.WeakHashMap

@RunWith(RobolectricTestRunner::class)
class SkyBottomTabBarTest {

    @Test
    fun selectPositionHighlightsOnlyThatTab() {
        val context = RuntimeEnvironment.getApplication()
        val root = FrameLayout(context)
        val bar = SkyBottomTabBar(context, root)
        // The second resource id is the icon a tab shows while selected and the first is its icon
        // otherwise, as the asserts on star_on, star_off and btn_plus show.
        val recent = SkyTabSkyBarItem(context, "Recent", android.R.drawable.star_off, android.R.drawable.star_on)
        val phone = SkyTabSkyBarItem(context, "My phone", android.R.drawable.btn_minus, android.R.drawable.btn_plus)
        bar.init(listOf(recent, phone))
        assertEquals(2, bar.getTabCount())
        // Init places the bar as a single child of the given root.
        assertEquals(1, root.childCount)

        // Both colors come from the library's resources: primary marks the selected title and
        // secondary marks the rest.
        val selected = context.getColor(R.color.sky_text_color_dn_primary)
        val normal = context.getColor(R.color.sky_text_color_dn_secondary)
        // the first tab starts selected
        assertEquals(selected, recent.titleView!!.currentTextColor)
        assertEquals(normal, phone.titleView!!.currentTextColor)
        // Robolectric's drawable shadow records the resource id a background was inflated from,
        // which identifies the icon in use.
        assertEquals(android.R.drawable.star_on, shadowOf(recent.imageView!!.background).createdFromResId)

        bar.selectPosition(1)
        assertEquals(normal, recent.titleView!!.currentTextColor)
        assertEquals(selected, phone.titleView!!.currentTextColor)
        assertEquals(android.R.drawable.star_off, shadowOf(recent.imageView!!.background).createdFromResId)
        assertEquals(android.R.drawable.btn_plus, shadowOf(phone.imageView!!.background).createdFromResId)
        // After selectPosition(1), both the index and the title of the selected tab follow it.
        assertEquals(1, bar.getSelectedPosition())
        assertEquals("My phone", bar.getSelectTabName())
    }

    @Test
    fun aTabClickReportsTheTabNameToTheCallbacks() {
        val context = RuntimeEnvironment.getApplication()
        val bar = SkyBottomTabBar(context, FrameLayout(context))
        val phone = SkyTabSkyBarItem(context, "My phone", android.R.drawable.btn_minus, android.R.drawable.btn_plus)
        bar.init(listOf(SkyTabSkyBarItem(context, "Recent", android.R.drawable.star_off, android.R.drawable.star_on), phone))
        val names = mutableListOf<String>()
        val callback = SkyOnTabSelectedCallback { names += it }
        // The callbacks go in as the keys of a WeakHashMap; the Unit value carries nothing.
        bar.setTabSelectedCallbacks(WeakHashMap<SkyOnTabSelectedCallback, Any>().apply { put(callback, Unit) })
        // The click goes to the tab's own view, not to the bar, and exactly one name is expected
        // for it.
        phone.getView(context)!!.performClick()
        assertEquals(listOf("My phone"), names)
    }
}
