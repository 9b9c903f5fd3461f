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
        // getX() already includes translation. With translation 0, parent width 1080 and left 100,
        // this gives -980.
        float translationX = view.getTranslationX() - parent.getWidth();
        float x = view.getX();
        return translationX + x;
    }
}
