package com.solmevia.skydesign.resource.anim.animations;

/**
 * Defines default speedOffset, minDuration and maxDuration for
 * position animation.
 */

public final class SkyAnimatePositionKt {
    /**
     * Same values SkyAnimatePosition's constructor assigns.
     */
    private static final long POSITION_SPEED_OFFSET = 800;

    private static final long POSITION_MIN_DURATION = 200;

    private static final long POSITION_MAX_DURATION = 600;
}
