/*
 * Ease-in-out timing curve: a cubic Bézier with control points (0.4, 0) and (0.2, 1).
 */
package com.solmevia.skydesign.resource.interpolator;

import android.view.animation.PathInterpolator;

public final class SkyEaseInOutInterpolator extends PathInterpolator {
    public SkyEaseInOutInterpolator() {
        super(0.4f, 0.0f, 0.2f, 1.0f);
    }
}
