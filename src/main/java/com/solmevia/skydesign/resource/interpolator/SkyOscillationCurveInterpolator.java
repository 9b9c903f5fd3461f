/*
 * Cubic Bézier timing curve with control points (0.27, 1.2) and (0.38, 1); the 1.2 lets the output
 * briefly exceed 1 before settling.
 */
package com.solmevia.skydesign.resource.interpolator;

import android.view.animation.PathInterpolator;

public final class SkyOscillationCurveInterpolator extends PathInterpolator {
    public SkyOscillationCurveInterpolator() {
        super(0.27f, 1.2f, 0.38f, 1.0f);
    }
}
