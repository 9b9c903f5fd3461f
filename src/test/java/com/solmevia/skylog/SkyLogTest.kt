/*
 * Routes SkyLog calls through a SkyLogAdapter into Robolectric's captured logcat and checks the
 * framed lines it writes. Formatted messages, exceptions, pretty-printed and invalid JSON, masked
 * privacy values, and an untagged warning are each checked.
 */
package com.solmevia.skylog

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SkyLogTest {

    @Test
    fun logsReachLogcatThroughTheAdapter() {
        // Clearing first drops lines captured before this test, so the checks see only these
        // calls.
        ShadowLog.clear()
        SkyLog.init(SkyLogAdapter(), 7)

        SkyLog.d("SkyLogTest", "count=%d", 3)
        SkyLog.e("SkyLogTest", IllegalStateException("broken"))
        SkyLog.json("SkyLogTest", "{\"a\":1}")
        SkyLog.json("SkyLogTest", "not json")
        SkyLog.iPrintPrivacy("SkyLogTest", "phone=%s", "13812345678")
        SkyLog.iPrintPrivacy("SkyLogTest", "pin=%s", "123")
        SkyLog.log(Log.WARN, null, "untagged", null)

        val logs = ShadowLog.getLogsForTag("SkyLogTest")
        // framed by the pretty format: border, message lines, border
        assertTrue(logs.first().msg.startsWith("┌"))
        assertTrue(logs.any { it.type == Log.DEBUG && it.msg == "│ count=3" })
        assertTrue(logs.any { it.type == Log.ERROR && it.msg.contains("IllegalStateException: broken") })
        // The JSON is pretty-printed, so each key lands on its own framed line with a two-space
        // indent.
        assertTrue(logs.any { it.type == Log.DEBUG && it.msg == "│   \"a\": 1" })
        assertTrue(logs.any { it.type == Log.ERROR && it.msg == "│ Invalid Json" })
        // privacy values are masked, all but the last four characters
        assertTrue(logs.any { it.msg == "│ phone=**********5678" })
        assertTrue(logs.any { it.msg == "│ pin=****" })
        val untagged = ShadowLog.getLogsForTag(LogcatLogStrategy.DEFAULT_TAG)
        // A null tag falls back to LogcatLogStrategy.DEFAULT_TAG. Filtering on the "│ " prefix
        // drops the border lines and keeps only the message line.
        assertEquals(listOf("│ untagged"), untagged.filter { it.type == Log.WARN && it.msg.startsWith("│ ") }.map { it.msg })
    }
}
