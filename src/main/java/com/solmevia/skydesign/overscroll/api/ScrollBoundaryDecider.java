/*
 * Decides, per view, whether dragging down or up is currently allowed.
 */
package com.solmevia.skydesign.overscroll.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canDragDown(View view);

    boolean canDragUp(View view);
}
