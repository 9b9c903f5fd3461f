/*
 * Scales from minScale up to 1, easing out unless a custom interpolator is set; null when minScale
 * is 1.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ValueAnimator;
import android.view.View;

import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator;

public final class SkyScaleIn extends SkyScale {
    @Override
    public ValueAnimator createNewAnimator(long duration, View view) {
        return buildAnimator(getMinScale(), 1f, view, duration, new SkyEaseOutInterpolator());
    }
}
