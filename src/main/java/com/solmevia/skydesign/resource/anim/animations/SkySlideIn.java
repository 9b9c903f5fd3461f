/*
 * Slides a view in from just outside the chosen edge back to zero translation, with an ease-out
 * curve by default and a stronger ease-out once the duration reaches its cap. Its fields shadow
 * the base ones with longer timings (150 to 350, speed offset 400), and the overriding getters
 * make the base duration and interpolator logic read them.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator;
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutStrongInterpolator;

public final class SkySlideIn extends SkySlide {

    private long speedOffset = 400L;
    private long minDuration = 150L;
    private long maxDuration = 350L;
    private Interpolator maxDurationInterpolator = new SkyEaseOutStrongInterpolator();

    /**
     * The cross axis also ends at 0, so any leftover perpendicular translation is animated back
     * too; if the gone offset is already 0,0, the result is null.
     */
    @Override
    public ValueAnimator createNewAnimator(long duration, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        return buildAnimator(getSlideCalculator().getGoneX(getViewParent(view), view),
                getSlideCalculator().getGoneY(getViewParent(view), view), 0f, 0f,
                view, new SkyEaseOutInterpolator());
    }

    @Override
    public long getSpeedOffset() {
        return speedOffset;
    }

    @Override
    public void setSpeedOffset(long speedOffset) {
        this.speedOffset = speedOffset;
    }

    @Override
    public long getMinDuration() {
        return minDuration;
    }

    @Override
    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    @Override
    public long getMaxDuration() {
        return maxDuration;
    }

    @Override
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public Interpolator getMaxDurationInterpolator() {
        return maxDurationInterpolator;
    }

    @Override
    public void setMaxDurationInterpolator(Interpolator maxDurationInterpolator) {
        this.maxDurationInterpolator = maxDurationInterpolator;
    }
}
