/*
 * Computes the Y translation that puts the view's top on the container's bottom edge, while X
 * comes from the vertical base class.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class BottomCalculateSlide extends SkySlide.VerticalCalculateSlide {

    @Override
    public float getGoneY(ViewGroup parent, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (parent == null) {
            return view.getHeight();
        }
        // With translation 0, y 300 and container height 1000, this gives 700.
        return view.getTranslationY() + parent.getHeight() - view.getY();
    }
}
