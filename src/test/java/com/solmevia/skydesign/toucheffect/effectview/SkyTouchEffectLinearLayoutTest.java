/*
 * Checks that a SkyTouchEffectLinearLayout fades its effect drawable from transparent to fully
 * opaque when pressed and back to transparent when released. Each fade runs on the main looper, so
 * the test idles it for a second before reading the alpha.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SkyTouchEffectLinearLayoutTest {

    @Test
    public void pressFadesOverlayInAndReleaseFadesItOut() {
        SkyTouchEffectLinearLayout item = new SkyTouchEffectLinearLayout(RuntimeEnvironment.getApplication());
        ColorDrawable overlay = new ColorDrawable(Color.BLACK);
        item.setEffectDrawable(overlay);
        // Attaching the drawable resets its alpha to zero, so a black overlay is invisible until
        // the first press.
        assertEquals(0, overlay.getAlpha());

        item.setPressed(true);
        // The fade is animated, so the alpha only reaches 255 after the paused main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(255, overlay.getAlpha());

        item.setPressed(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, overlay.getAlpha());
    }
}
