/*
 * Private timing constants equal to SkySlide's default speed offset and duration bounds.
 */
package com.solmevia.skydesign.resource.anim.animations;

public final class SkySlideKt {

    private static final long SLIDE_SPEED_OFFSET = 300L;
    private static final long SLIDE_MIN_DURATION = 100L;
    private static final long SLIDE_MAX_DURATION = 250L;
}
