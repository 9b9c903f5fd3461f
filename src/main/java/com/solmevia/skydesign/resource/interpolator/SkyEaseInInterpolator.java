/*
 * Ease-in timing curve: a cubic Bézier with control points (0.4, 0) and (1, 1).
 */
package com.solmevia.skydesign.resource.interpolator;

import android.view.animation.PathInterpolator;

public final class SkyEaseInInterpolator extends PathInterpolator {
    public SkyEaseInInterpolator() {
        super(0.4f, 0.0f, 1.0f, 1.0f);
    }
}
