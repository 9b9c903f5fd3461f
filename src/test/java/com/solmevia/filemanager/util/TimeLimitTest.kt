/*
 * Checks how TimeLimit spaces runs on the main looper's clock. A call too soon after the last run
 * is deferred, and a deferred run then counts as the latest run for the next call.
 */
package com.solmevia.filemanager.util

import android.os.Looper
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimeLimitTest {

    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun aDeferredRunCountsAsTheLastRun() {
        // Moves the clock on 10 s before the start, so the first call runs at once.
        looper.idleFor(Duration.ofSeconds(10))
        val start = SystemClock.elapsedRealtime()
        val limit = TimeLimit()
        val runs = mutableListOf<Long>()
        val run = { runs += SystemClock.elapsedRealtime() - start }

        limit.limit(run)
        looper.idleFor(Duration.ofMillis(100))
        limit.limit(run)
        looper.idleFor(Duration.ofMillis(850))
        // The call at 100 ms waits and runs at 900 ms.
        assertEquals(listOf(0L, 900L), runs)
        // 50 ms after the deferred run: deferred again, not run at once
        limit.limit(run)
        assertEquals(2, runs.size)
        looper.idleFor(Duration.ofMillis(500))
        // The call at 950 ms, 50 ms after the deferred run, is held until 1450 ms.
        assertEquals(listOf(0L, 900L, 1450L), runs)
    }
}
