/*
 * Converts on-screen movement into animation durations. getDistance measures the straight line
 * between two points. The two duration methods express a distance as a fraction of screen height,
 * clamp it to a band, and map the part inside the band linearly onto the range starting at
 * minDuration.
 */
package com.solmevia.skydesign.resource.anim.utils;

import com.solmevia.skydesign.utils.DisplayUtilKt;

public final class AnimationUtilKt {
    /**
     * Arguments come as both x values first, then both y values, not point by point.
     */
    public static final float getDistance(float x1, float x2, float y1, float y2) {
        return (float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2.0d) + Math.pow(Math.abs(y1 - y2), 2.0d));
    }

    public static final long getScaleDuration(float distance, long minDuration, long maxDuration, long durationFactor) {
        double screenHeight = distance / DisplayUtilKt.getScreenHeight();
        if (screenHeight <= 0.1d) {
            return minDuration;
        }
        if (screenHeight >= 0.5d) {
            return maxDuration;
        }
        // Example: with screen height 2000 and distance 600 the fraction is 0.3, so the result is
        // 0.2 × durationFactor + minDuration.
        return (long) ((screenHeight - 0.1d) * durationFactor + minDuration);
    }

    /**
     * Same shape as getScaleDuration, but the band runs from 0.2 to 0.7 of screen height.
     */
    public static final long getTranslationDuration(float distance, long minDuration, long maxDuration, long durationFactor) {
        double screenHeight = distance / DisplayUtilKt.getScreenHeight();
        if (screenHeight <= 0.2d) {
            return minDuration;
        }
        if (screenHeight >= 0.7d) {
            return maxDuration;
        }
        return (long) ((screenHeight - 0.2d) * durationFactor + minDuration);
    }
}
