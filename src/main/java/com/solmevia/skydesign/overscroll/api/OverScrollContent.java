/*
 * Wraps the content inside an over-scroll layout. It reports drag limits, moves by a spinner
 * offset and takes its kernel and decider.
 */
package com.solmevia.skydesign.overscroll.api;

import android.view.MotionEvent;
import android.view.View;

public interface OverScrollContent {
    boolean canDragDown();

    boolean canDragUp();

    View getScrollableView();

    View getView();

    void moveSpinner(int spinner);

    void onActionDown(MotionEvent motionEvent);

    void setScrollBoundaryDecider(ScrollBoundaryDecider scrollBoundaryDecider);

    void setUpComponent(OverScrollKernel overScrollKernel);
}
