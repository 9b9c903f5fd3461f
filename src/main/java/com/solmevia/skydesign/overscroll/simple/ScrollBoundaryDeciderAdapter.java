package com.solmevia.skydesign.overscroll.simple;

import android.view.View;

import com.solmevia.skydesign.overscroll.api.ScrollBoundaryDecider;

/**
 * Content can be dragged down at its top and up at its bottom. Subclasses override either check.
 */
public class ScrollBoundaryDeciderAdapter implements ScrollBoundaryDecider {
    @Override
    public boolean canDragDown(View view) {
        return !view.canScrollVertically(-1);
    }

    @Override
    public boolean canDragUp(View view) {
        return !view.canScrollVertically(1);
    }
}
