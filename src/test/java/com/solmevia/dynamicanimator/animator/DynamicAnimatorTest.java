/*
 * Checks that a spring action on a view's X property eases to its 300 target over choreographer
 * frames rather than jumping, then fires its end listener and clears its started flag. The
 * choreographer is paused with a 16 ms frame delay, so frames arrive only as the test advances the
 * main looper clock.
 */
package com.solmevia.dynamicanimator.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DynamicAnimatorTest {

    @Test
    public void springComesToRestAtTarget() {
        // Frames come as the looper clock advances, as often as the 60 Hz display the animator steps for.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        DynamicAnimator animator = DynamicAnimator.create(view.getContext());
        SpringAction action = animator.addAction(
                new SpringAction().applyProperties(DynamicAnimator.X).applyTo(view));
        boolean[] ended = {false};
        animator.addAnimatorListener(action, new AnimatorListener() {
            @Override
            public void onAnimatorEnd(Action<?> a) {
                ended[0] = true;
            }
        });

        assertTrue(action.start(300f));
        // 50 ms of clock is about three frames: enough to move the view, too few to settle the
        // spring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Moving, not jumped to the target.
        assertTrue(view.getX() > 0 && view.getX() < 300);
        assertFalse(ended[0]);

        // Steps at most 300 frames, about 4.8 s of clock, and stops as soon as the end callback
        // fires.
        for (int frame = 0; frame < 300 && !ended[0]; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Within half a pixel of the target.
        assertEquals(300f, view.getX(), 0.5f);
        assertTrue(ended[0]);
        assertFalse(action.mIsStarted);
    }
}
