/*
 * Computes the X translation that puts the view's left edge on the container's right edge; with
 * translation 0, x 100 and container width 1080, it gives 980.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class RightCalculateSlide extends SkySlide.HorizontalCalculateSlide {

    @Override
    public float getGoneX(ViewGroup parent, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (parent == null) {
            return view.getWidth();
        }
        return view.getTranslationX() + parent.getWidth() - view.getX();
    }
}
