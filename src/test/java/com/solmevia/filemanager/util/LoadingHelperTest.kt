package com.solmevia.filemanager.util

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingHelperTest {

    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun showsAfterDelayAndStaysUpForTheDismissTime() {
        val helper = LoadingHelper(showDelayTime = 100, dismissDelayTime = 300)
        val events = mutableListOf<String>()

        // a result before the show delay: no loading, the result at once and only once
        helper.showLoading("a") { events += "show a" }
        helper.dismissLoading("a") { events += "done a" }
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(listOf("done a"), events)

        // shown after 100 ms; a result at 150 ms waits until 400 ms after the request
        events.clear()
        helper.showLoading("b") { events += "show b" }
        helper.showLoading("b") { events += "show b again" }
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf("show b"), events)
        looper.idleFor(Duration.ofMillis(50))
        helper.dismissLoading("b") { events += "done b" }
        looper.idleFor(Duration.ofMillis(249))
        assertEquals(listOf("show b"), events)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("show b", "done b"), events)

        // a dismiss with no loading requested does nothing
        helper.dismissLoading("c") { events += "done c" }
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(2, events.size)
    }
}
