/*
 * Private timing constants equal to SkySlideOut's default speed offset and minimum and maximum
 * durations.
 */
package com.solmevia.skydesign.resource.anim.animations;

public final class SkySlideOutKt {

    private static final long SLIDE_OUT_SPEED_OFFSET = 300L;
    private static final long SLIDE_OUT_MIN_DURATION = 100L;
    private static final long SLIDE_OUT_MAX_DURATION = 250L;
}
