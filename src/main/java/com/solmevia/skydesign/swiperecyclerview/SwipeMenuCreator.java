/*
 * Implemented by the caller to fill a SwipeMenuBuilder for one row.
 */
package com.solmevia.skydesign.swiperecyclerview;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenuBuilder builder, int position);
}
