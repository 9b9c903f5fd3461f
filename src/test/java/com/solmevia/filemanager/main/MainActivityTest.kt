/*
 * Starts the main activity with access granted, then checks its two pages. The pager's current
 * item and the tab strip's selection must always match. The page chosen at start, or carried in by
 * a new intent, must be the one shown, and it must survive recreation. The view model's tab-bar
 * switch must show and hide the bar. The view model is taken from the activity's
 * ViewModelProvider, so the test drives the same instance the activity observes.
 */
package com.solmevia.filemanager.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.TestDevice.startMain
import com.solmevia.filemanager.browser.FileBrowseMainFragment
import com.solmevia.filemanager.recent.FileRecentFragment
import com.solmevia.skydesign.R
import com.solmevia.skydesign.tabbars.bottom.SlidingTabStrip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun device() = TestDevice.grant()

    private fun MainActivity.pager() = mBinding.content as ViewPager2
    private fun MainActivity.strip() = findViewById<SlidingTabStrip>(R.id.tabs)
    /**
     * The tab views are the children of the strip's first child, in page order: 0 is Recent and 1
     * is My phone.
     */
    private fun MainActivity.tab(i: Int) = (strip().getChildAt(0) as ViewGroup).getChildAt(i)

    /** The page and the tab highlight agree. */
    private fun assertPage(activity: MainActivity, page: Int) {
        assertEquals(page, activity.pager().currentItem)
        assertEquals(page, activity.strip().selectedPosition)
    }

    @Test
    fun tabsSwitchThePagesAndTheHighlightTogether() {
        val activity = startMain().get()
        assertFalse(activity.isFinishing)
        // With no position given, the first page shown is Recent.
        assertPage(activity, MainVm.POS_RECENT)
        assertEquals(listOf("Recent", "My phone"),
            (0..1).map { activity.tab(it).findViewById<TextView>(R.id.bar_item_name).text.toString() })

        activity.tab(1).performClick()
        ShadowLooper.idleMainLooper()
        assertPage(activity, MainVm.POS_PHONE)
        val phoneIcon = activity.tab(1).findViewById<View>(R.id.bar_item_image).background
        // The selected tab switches its icon background to the pressed phone drawable.
        assertEquals(com.solmevia.skyfilemanager.R.drawable.ic_phone_press, shadowOf(phoneIcon).createdFromResId)
        val pages = activity.supportFragmentManager.fragments
        // Both page fragments are in the activity's fragment manager at this point, not only the
        // one on screen.
        assertTrue(pages.any { it is FileRecentFragment } && pages.any { it is FileBrowseMainFragment })

        activity.tab(0).performClick()
        ShadowLooper.idleMainLooper()
        assertPage(activity, MainVm.POS_RECENT)
    }

    @Test
    fun keyPositionChoosesTheFirstPageAndOnlyANewPositionSwitches() {
        val controller = startMain(MainVm.POS_PHONE)
        assertPage(controller.get(), MainVm.POS_PHONE)

        val vm = ViewModelProvider(controller.get())[MainVm::class.java]
        val emitted = mutableListOf<Int>()
        // An unconfined collector records emissions as they happen, so the lists below show
        // exactly what the flow sent after this point.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { vm.positionFlow.collect { emitted.add(it) } }
        controller.newIntent(Intent().putExtra(MainVm.KEY_POSITION, MainVm.POS_PHONE))
        ShadowLooper.idleMainLooper()
        // A new intent that repeats the current position emits nothing on positionFlow.
        assertEquals(emptyList<Int>(), emitted)

        controller.newIntent(Intent().putExtra(MainVm.KEY_POSITION, MainVm.POS_RECENT))
        ShadowLooper.idleMainLooper()
        // A different position is emitted once, and the pager and strip follow it.
        assertEquals(listOf(MainVm.POS_RECENT), emitted)
        assertPage(controller.get(), MainVm.POS_RECENT)
        // The collector is cancelled, so it does not outlive the test.
        watch.cancel()
    }

    @Test
    fun theShownPageComesBackAfterRecreation() {
        val controller = startMain()
        controller.get().tab(1).performClick()
        ShadowLooper.idleMainLooper()
        // Recreation happens after the switch to My phone, so the restored page has to come from
        // saved state.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertPage(controller.get(), MainVm.POS_PHONE)
        // the pages the pager restored are found by their tags
        val adapter = controller.get().pager().adapter as FragmentAdapter
        assertTrue(adapter.findFragmentByTag<Fragment>("FileBrowseMainFragment") is FileBrowseMainFragment)
    }

    @Test
    fun showTabBarHidesAndShowsTheBar() {
        val activity = startMain().get()
        val vm = ViewModelProvider(activity)[MainVm::class.java]
        vm.showTabBar(false)
        ShadowLooper.idleMainLooper()
        // The whole tab-bar container is hidden, as GONE rather than INVISIBLE.
        assertEquals(View.GONE, activity.mBinding.rootForTabBar.visibility)
        vm.showTabBar(true)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.mBinding.rootForTabBar.visibility)
    }
}
