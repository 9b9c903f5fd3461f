/*
 * Fades alpha 0 to 1 over two thirds of the duration; 300 becomes 200.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ValueAnimator;
import android.view.View;

public final class SkyFadeIn extends SkyFade {
    @Override
    public ValueAnimator createNewAnimator(long duration, View view) {
        return buildAnimator(0f, 1f, view, duration * 2 / 3);
    }
}
