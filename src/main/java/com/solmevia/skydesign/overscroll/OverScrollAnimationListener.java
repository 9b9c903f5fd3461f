/*
 * Hands each spring frame to the layout as its overscroll offset; the velocity is ignored.
 */
package com.solmevia.skydesign.overscroll;

import androidx.dynamicanimation.animation.DynamicAnimation;

/**
 * Passes each spring frame's offset to the layout's overscroll listeners.
 */
public class OverScrollAnimationListener implements DynamicAnimation.OnAnimationUpdateListener {
    private final SkyOverScrollLayout mLayout;

    public OverScrollAnimationListener(SkyOverScrollLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        // value is the animated property's value at this frame.
        mLayout.onOverScrollChange(value);
    }
}
