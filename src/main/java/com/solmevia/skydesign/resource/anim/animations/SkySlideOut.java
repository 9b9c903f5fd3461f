/*
 * Slides a view from its current translation to just outside the chosen edge, with an ease-in
 * curve by default, duration bounds of 100 to 250 and speed offset 300. It doesn't override the
 * max-duration interpolator, so only one set through the base class applies.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator;

public final class SkySlideOut extends SkySlide {

    private long speedOffset = 300L;
    private long minDuration = 100L;
    private long maxDuration = 250L;

    /**
     * The cross axis uses its start value as its end, so only the edge axis moves.
     */
    @Override
    public ValueAnimator createNewAnimator(long duration, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        return buildAnimator(view.getTranslationX(), view.getTranslationY(),
                getSlideCalculator().getGoneX(getViewParent(view), view),
                getSlideCalculator().getGoneY(getViewParent(view), view),
                view, new SkyEaseInInterpolator());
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
}
