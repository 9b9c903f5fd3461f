/*
 * Private timing constants equal to SkySlideIn's default speed offset and duration bounds.
 */
package com.solmevia.skydesign.resource.anim.animations;

public final class SkySlideInKt {

    private static final long SLIDE_IN_SPEED_OFFSET = 400L;
    private static final long SLIDE_IN_MIN_DURATION = 150L;
    private static final long SLIDE_IN_MAX_DURATION = 350L;
}
