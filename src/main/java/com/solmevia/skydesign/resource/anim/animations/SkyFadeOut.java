/*
 * Fades alpha 1 to 0 over the duration, or 300 when not positive.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ValueAnimator;
import android.view.View;

public final class SkyFadeOut extends SkyFade {
    @Override
    public ValueAnimator createNewAnimator(long duration, View view) {
        return buildAnimator(1f, 0f, view, duration);
    }
}
