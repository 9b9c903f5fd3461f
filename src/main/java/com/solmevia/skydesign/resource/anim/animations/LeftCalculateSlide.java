/*
 * Computes the X translation that puts the view's right edge on the container's left edge, so the
 * view lies just off the left side; Y comes from the horizontal base class.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class LeftCalculateSlide extends SkySlide.HorizontalCalculateSlide {

    @Override
    public float getGoneX(ViewGroup parent, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (parent == null) {
            return -view.getWidth();
        }
        // getX() already includes translation. With translation 0, left 100 and width 200,
        // this gives -300.
        float translationX = view.getTranslationX() - view.getWidth();
        float x = view.getX();
        return translationX - x;
    }
}
