/*
 * Base for alpha animations that use a linear curve unless a custom interpolator is set.
 * Subclasses choose the alpha endpoints and the duration given to buildAnimator.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class SkyFade extends SkyBaseAnimation {
    public final ValueAnimator buildAnimator(float from, float to, View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view, "alpha", from, to);
        // The requested duration travels through getFinalDuration as the distance argument, so
        // calculateDuration receives it.
        animator.setDuration(getFinalDuration(duration));
        animator.setInterpolator(getCustomInterpolator() == null ? new LinearInterpolator() : getCustomInterpolator());
        return animator;

    }

    @Override
    public int getType() {
        return SkyBaseAnimationKt.TYPE_FADE;
    }

    @Override
    public int getPropertyHolderType() {
        return SkyBaseAnimationKt.PROPERTY_ALPHA;
    }

    @Override
    public long calculateDuration(float distance) {
        // Example: 450 gives 450; 0 or a negative value gives the 300 default.
        return distance > 0 ? (long) distance : SkyBaseAnimationKt.SKY_BASE_ANIMATION_DURATION;
    }
}
