package com.solmevia.filemanager.browser

import android.app.Activity
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.util.RouteUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseManagerTest {

    private lateinit var root: String

    private fun screen(path: String): Activity =
        Robolectric.buildActivity(Activity::class.java).create().get().also { BrowseManager.addBrowse(path, it) }

    @Test
    fun goingUpClosesTheScreensBetweenAndOpensTheTargetOnlyIfNeeded() {
        root = TestDevice.root().absolutePath
        BrowseManager.closeAll()
        val a = screen("$root/A")
        val ab = screen("$root/A/B")
        val abc = screen("$root/A/B/C")
        val other = screen("$root/AB")

        // from C to A: B (between) and C (old) close; A is open already, so nothing starts
        BrowseManager.onBrowseChange(abc, "$root/A/B/C", "$root/A")
        assertEquals(listOf(false, true, true, false), listOf(a, ab, abc, other).map { it.isFinishing })
        assertNull(shadowOf(abc).nextStartedActivity)

        // a path that is not above the old one changes nothing
        BrowseManager.onBrowseChange(a, "$root/A", "$root/X")
        assertFalse(a.isFinishing)

        // up to a parent with no screen: the old closes and the parent opens
        BrowseManager.removeBrowse("$root/A/B")
        BrowseManager.removeBrowse("$root/A/B/C")
        val d = screen("$root/D/E")
        BrowseManager.onBrowseChange(d, "$root/D/E", "$root/D")
        assertTrue(d.isFinishing)
        assertEquals("$root/D", shadowOf(d).nextStartedActivity.getStringExtra(RouteUtil.EXTRA_PATH))

        // up to the storage root: My phone shows it, nothing starts
        BrowseManager.onBrowseChange(a, "$root/A", root)
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)

        // closeAll finishes a screen, a new one opens on its path, then the old one is destroyed:
        // the new one stays registered, so going up to it from below starts no other
        screen("$root/F")
        BrowseManager.closeAll()
        screen("$root/F")
        BrowseManager.removeBrowse("$root/F")
        val g = screen("$root/F/G")
        BrowseManager.onBrowseChange(g, "$root/F/G", "$root/F")
        assertNull(shadowOf(g).nextStartedActivity)
        BrowseManager.closeAll()
    }
}
