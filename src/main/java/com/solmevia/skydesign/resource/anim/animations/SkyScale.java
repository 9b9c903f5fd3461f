/*
 * Base for uniform scale animations that change scaleX and scaleY together between 1 and minScale.
 * Subclasses pick the direction and a default interpolator. buildAnimator resolves the duration
 * from a custom value, then the caller's value, then a size-based estimate. The min, max and speed
 * values feed that estimate.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.solmevia.skydesign.resource.anim.utils.AnimationUtilKt;

public abstract class SkyScale extends SkyBaseAnimation {
    /**
     * Defaults to 0, so an unconfigured scale animation shrinks to or grows from nothing.
     */
    private float minScale;

    private long speedOffset;

    private long minDuration;

    private long maxDuration;

    /**
     * Defaults: speed offset 500, durations clamped by the helper between 100 and 300.
     */
    public SkyScale(float minScale) {
        super();
        this.minScale = minScale;
        speedOffset = 500;
        minDuration = 100;
        maxDuration = 300;
    }

    public SkyScale() {
        this(0.0F);
    }

    public final ValueAnimator buildAnimator(float from, float to, View view, long duration,
                                             Interpolator defaultInterpolator) {
        // Equal endpoints give null, so no animator is built.
        if (from == to && from == to) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
        // A positive custom duration wins; a positive caller duration is used next; otherwise the
        // duration is estimated from half the view size at each scale.
        if (getCustomDuration() > 0) {
            duration = getCustomDuration();
        } else if (duration <= 0) {
            // Example: a 200 by 100 view scaling 0 to 1 passes 0, 100, 0 and 50. A zero-sized view
            // passes all zeros.
            duration = getFinalDuration(AnimationUtilKt.getDistance(
                    view.getWidth() * from / 2, view.getWidth() * to / 2,
                    view.getHeight() * from / 2, view.getHeight() * to / 2));
        }
        animator.setDuration(duration);
        animator.setInterpolator(getCustomInterpolator() != null ? getCustomInterpolator() : defaultInterpolator);
        return animator;
    }

    @Override
    public int getType() {
        return SkyBaseAnimationKt.TYPE_SCALE;
    }

    @Override
    public int getPropertyHolderType() {
        return SkyBaseAnimationKt.PROPERTY_SCALE;
    }

    @Override
    public long calculateDuration(float distance) {
        // Goes through the getters, so a subclass overriding them changes the estimate.
        return AnimationUtilKt.getScaleDuration(distance, getMinDuration(), getMaxDuration(),
                getSpeedOffset());
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(long duration) {
        minDuration = duration;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long duration) {
        maxDuration = duration;
    }

    public long getSpeedOffset() {
        return speedOffset;
    }

    public void setSpeedOffset(long offset) {
        speedOffset = offset;
    }

    public final float getMinScale() {
        return minScale;
    }

    public final void setMinScale(float scale) {
        minScale = scale;
    }

    /**
     * Same as setMinScale but returns this for chaining.
     */
    public SkyScale setViewMinScale(float scale) {
        minScale = scale;
        return this;
    }
}
