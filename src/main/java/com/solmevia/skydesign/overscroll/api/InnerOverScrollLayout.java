/*
 * Fluent settings for an over-scroll layout: each setter returns the layout, so calls can be
 * chained. They cover drag content, a drag rate between 0 and 1, nested scrolling and the boundary
 * decider.
 */
package com.solmevia.skydesign.overscroll.api;

import android.view.View;

import androidx.annotation.FloatRange;

public interface InnerOverScrollLayout {
    InnerOverScrollLayout setDragContent(View view);

    InnerOverScrollLayout setDragContent(View view, int width, int height);

    InnerOverScrollLayout setDragRate(@FloatRange(from = 0.0d, to = 1.0d) float rate);

    InnerOverScrollLayout setEnableNestedScroll(boolean enabled);

    InnerOverScrollLayout setScrollBoundaryDecider(ScrollBoundaryDecider scrollBoundaryDecider);
}
