package com.solmevia.skydesign.resource.anim.animations;

/**
 * Defines default speedOffset, minDuration and maxDuration for
 * scale animation.
 */

public final class SkyScaleKt {
    /**
     * Same values SkyScale's constructor assigns.
     */
    private static final long SCALE_SPEED_OFFSET = 500;

    private static final long SCALE_MIN_DURATION = 100;

    private static final long SCALE_MAX_DURATION = 300;
}
