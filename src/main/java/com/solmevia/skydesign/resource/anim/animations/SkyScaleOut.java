/*
 * Scales from 1 down to minScale, easing in unless a custom interpolator is set; null when
 * minScale is 1.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ValueAnimator;
import android.view.View;

import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator;

public final class SkyScaleOut extends SkyScale {
    @Override
    public ValueAnimator createNewAnimator(long duration, View view) {
        return buildAnimator(1f, getMinScale(), view, duration, new SkyEaseInInterpolator());
    }
}
