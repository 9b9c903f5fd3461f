/*
 * Checks that the test runtime builds FileManagerApplication and registers it as the shared
 * context. SkyLog and monitor records are expected to reach the platform log.
 */
package com.solmevia.filemanager

import com.solmevia.appcom.monitor.base.MonitorRecord
import com.solmevia.base.AppContextUtil
import com.solmevia.skylog.SkyLog
import org.json.JSONObject
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FileManagerApplicationTest {

    @Test
    fun startedApplicationLogsThroughSkyLogAndMonitorRecords() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is FileManagerApplication)
        assertSame(app, AppContextUtil.getContext())
        // Clearing the log first means the matches below can only come from these two calls.
        ShadowLog.clear()

        SkyLog.i("AppTest", "started %s", "ok")
        FileManagerApplication.logMonitorRecord(object : MonitorRecord() {
            override fun toJSONObject(): JSONObject = super.toJSONObject().put("event", "frame")
        })

        // SkyLog formats the arguments and prefixes each message with "│ ", so "started %s" with
        // "ok" becomes "│ started ok".
        assertTrue(ShadowLog.getLogsForTag("AppTest").any { it.msg == "│ started ok" })
        // The record's JSON, with the extra event field, is logged under the SkyMonitor tag.
        assertTrue(ShadowLog.getLogsForTag("SkyMonitor").any { it.msg.contains("\"event\":\"frame\"") })
    }
}
