/*
 * Timing curve built once in the static block from two joined cubic segments, and shared as a
 * single Path by every instance. It climbs quickly to an output of 0.4 by about a sixth of the
 * input, then eases slowly to (1, 1).
 */
package com.solmevia.skydesign.resource.interpolator;

import android.graphics.Path;
import android.view.animation.PathInterpolator;

public final class SkyCurveInterpolator extends PathInterpolator {
    public static final Companion Companion = new Companion();
    private static final Path path;

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        Path curvePath = new Path();
        curvePath.moveTo(0.0f, 0.0f);
        curvePath.cubicTo(0.05f, 0.0f, 0.133333f, 0.06f, 0.166666f, 0.4f);
        curvePath.cubicTo(0.208333f, 0.82f, 0.25f, 1.0f, 1.0f, 1.0f);
        path = curvePath;
    }

    public SkyCurveInterpolator() {
        super(path);
    }
}
