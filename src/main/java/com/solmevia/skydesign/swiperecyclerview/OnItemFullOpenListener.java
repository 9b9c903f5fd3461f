package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/**
 * AdapterWrapper passes this to each row's SwipeMenuLayout through setOnItemDeleteListener.
 */
public interface OnItemFullOpenListener {

    /**
     * When the Item completely expand the execution.
     *
     * @param isLeft is the left menu control.
     */
    void onItemFullOpen(View swipeMenuLayout, int position, boolean isLeft);
}
