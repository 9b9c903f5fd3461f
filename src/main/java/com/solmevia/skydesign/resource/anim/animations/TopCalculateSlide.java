package com.solmevia.skydesign.resource.anim.animations;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class TopCalculateSlide extends SkySlide.VerticalCalculateSlide {

    @Override
    public float getGoneY(ViewGroup parent, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (parent == null) {
            return -view.getHeight();
        } else {
            // With translation 0, top 300 and height 200, this gives -500. Without a parent it
            // gives minus the view height.
            return view.getTranslationY() - view.getHeight() - view.getY();
        }
    }
}
