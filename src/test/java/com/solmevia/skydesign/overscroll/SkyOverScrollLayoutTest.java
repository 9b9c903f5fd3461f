/*
 * Drives a SkyOverScrollLayout with synthetic touches under Robolectric. A downward drag must move
 * the drag content by a positive vertical translation. Releasing must return it to exactly zero
 * once the main looper has idled. After setEnableOverScroll(false), the same drag must leave it at
 * zero.
 */
package com.solmevia.skydesign.overscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SkyOverScrollLayoutTest {

    /**
     * Each event has equal down and event times and a fixed x of 100, so only the action and y
     * vary between calls; the event is recycled once dispatched.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragPastTopMovesContentAndSpringsBackUnlessDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyOverScrollLayout layout = new SkyOverScrollLayout(activity);
        View content = new View(activity);
        layout.setDragContent(content);
        activity.setContentView(layout);
        // Idling lets the posted setup work finish before the first touch arrives.
        shadowOf(Looper.getMainLooper()).idle();

        touch(layout, MotionEvent.ACTION_DOWN, 100f);
        touch(layout, MotionEvent.ACTION_MOVE, 200f);
        touch(layout, MotionEvent.ACTION_MOVE, 300f);
        assertTrue(content.getTranslationY() > 0);
        touch(layout, MotionEvent.ACTION_UP, 300f);
        // The main looper only advances when the test idles it, so the spring-back runs here;
        // three seconds is allowed for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, content.getTranslationY(), 0f);

        layout.setEnableOverScroll(false);
        touch(layout, MotionEvent.ACTION_DOWN, 100f);
        touch(layout, MotionEvent.ACTION_MOVE, 200f);
        touch(layout, MotionEvent.ACTION_MOVE, 300f);
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
