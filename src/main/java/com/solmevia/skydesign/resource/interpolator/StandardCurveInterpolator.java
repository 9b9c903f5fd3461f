/*
 * Non-final base timing curve: a cubic Bézier with control points (0.25, 0.1) and (0.25, 1),
 * reused by SkyStandardCurveInterpolator.
 */
package com.solmevia.skydesign.resource.interpolator;

import android.view.animation.PathInterpolator;

public class StandardCurveInterpolator extends PathInterpolator {
    public StandardCurveInterpolator() {
        super(0.25f, 0.1f, 0.25f, 1.0f);
    }
}
