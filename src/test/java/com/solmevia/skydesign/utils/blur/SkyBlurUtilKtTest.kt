/*
 * Checks that SkyBlurUtilKt.blurView records a view-type blur request on the view itself.
 */
package com.solmevia.skydesign.utils.blur

import android.view.View
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkyBlurUtilKtTest {

    @Test
    fun aBlurRequestIsStoredOnTheView() {
        val view = View(RuntimeEnvironment.getApplication())
        SkyBlurUtilKt.blurView(view, SkyBlurConfig())
        // The request is stored as a JSONObject tag under the SOLMEVIA_BACKGROUND_BLUR_FLAG id,
        // and its BLUR_TYPE field must equal BLUR_TYPE_VIEW.
        val request = view.getTag(SkyBlurUtilKt.SOLMEVIA_BACKGROUND_BLUR_FLAG) as JSONObject
        assertEquals(SkyBlurUtilKt.BLUR_TYPE_VIEW, request.getInt(SkyBlurUtilKt.BLUR_TYPE))
    }
}
