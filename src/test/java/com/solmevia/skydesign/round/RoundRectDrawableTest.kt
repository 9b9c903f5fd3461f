/*
 * Checks the outline of a RoundRectDrawable on a 100 by 100 square: it is inset by the padding on
 * every side, and inset further when the last flag is also set.
 */
package com.solmevia.skydesign.round

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoundRectDrawableTest {

    /**
     * Lets the drawable fill a fresh Outline, then copies that outline's rectangle into a new
     * Rect.
     */
    private fun RoundRectDrawable.outlineRect() = Rect().also { Outline().apply { getOutline(this) }.getRect(it) }

    @Test
    fun paddingInsetsTheShape() {
        val drawable = RoundRectDrawable(ColorStateList.valueOf(Color.WHITE))
        drawable.setBounds(0, 0, 100, 100)
        drawable.setRadius(20f)
        drawable.setPadding(10f, true, false)
        // A padding of 10 on bounds of 0 to 100 leaves 10 to 90 on both axes.
        assertEquals(Rect(10, 10, 90, 90), drawable.outlineRect())
        // and past the corner's curve: 10 + (1 - cos 45°) * 20, rounded up
        drawable.setPadding(10f, true, true)
        assertEquals(Rect(16, 16, 84, 84), drawable.outlineRect())
    }
}
