/*
 * Base for view animations that keep the last animator they built, plus an optional custom
 * duration and interpolator. Subclasses build animators in createNewAnimator and turn a distance
 * into a duration in calculateDuration. createAnimator cancels any running animator before
 * replacing it, so each instance holds at most one animator. The getters prefer the custom
 * settings and fall back to the stored animator's values.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public abstract class SkyBaseAnimation {
    /**
     * The most recent animator from createAnimator or setAnimation; null after cancel.
     */
    private ValueAnimator animation;

    private Interpolator customInterpolator;

    /**
     * -1 means unset; only values above zero override computed durations.
     */
    private long customDuration = -1;

    public abstract int getType();

    public abstract int getPropertyHolderType();

    /**
     * Example: customDuration 0 or -1 with distance 120 returns calculateDuration(120);
     * customDuration 400 returns 400 whatever the distance.
     */
    public final long getFinalDuration(float distance) {
        return this.customDuration > 0 ? this.customDuration : calculateDuration(distance);
    }

    /**
     * Returns -1 when no custom duration is set and no animator exists yet.
     */
    public long getDuration() {
        return this.customDuration > 0 ? this.customDuration :
                (this.animation == null ? -1 : this.animation.getDuration());
    }

    public SkyBaseAnimation setDuration(long duration) {
        customDuration = duration;
        return this;
    }

    public TimeInterpolator getInterpolator() {
        return this.customInterpolator == null ?
                (this.animation == null ? null : this.animation.getInterpolator()) :
                this.customInterpolator;
    }

    public SkyBaseAnimation setInterpolator(@NonNull Interpolator interpolator) {
        customInterpolator = interpolator;
        return this;
    }

    public abstract long calculateDuration(float distance);

    public abstract ValueAnimator createNewAnimator(long duration, View view);

    /**
     * Cancels the old animator first so two animators never drive the view at once; the new one
     * may be null if the subclass declines to build.
     */
    public ValueAnimator createAnimator(long duration, View view) {
        if (animation != null) {
            animation.cancel();
        }
        animation = createNewAnimator(duration, view);
        return animation;
    }

    public void cancel() {
        if (animation != null) {
            animation.cancel();
        }
        animation = null;
    }

    /**
     * Does nothing when no animator is held.
     */
    public final void setCurrentFraction(
            @FloatRange(from = 0.0, to = 1.0) float fractionValue) {
        if (animation != null) {
            animation.setCurrentFraction(fractionValue);
        }
    }

    public final ValueAnimator getAnimation() {
        return animation;
    }

    public final void setAnimation(ValueAnimator animation) {
        this.animation = animation;
    }

    public final long getCustomDuration() {
        return customDuration;
    }

    public final void setCustomDuration(long customDuration) {
        this.customDuration = customDuration;
    }

    public final Interpolator getCustomInterpolator() {
        return customInterpolator;
    }

    public final void setCustomInterpolator(Interpolator customInterpolator) {
        this.customInterpolator = customInterpolator;
    }
}
