/*
 * Strong ease-out timing curve: a cubic Bézier with control points (0.47, 0.63) and (0.13, 1).
 */
package com.solmevia.skydesign.resource.interpolator;

import android.view.animation.PathInterpolator;

public final class SkyEaseOutStrongInterpolator extends PathInterpolator {
    public SkyEaseOutStrongInterpolator() {
        super(0.47f, 0.63f, 0.13f, 1.0f);
    }
}
