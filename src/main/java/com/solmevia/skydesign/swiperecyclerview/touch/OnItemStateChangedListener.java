/*
 * Reports a holder's new action state as one of the idle, swipe or drag constants declared here.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemStateChangedListener {
    int ACTION_STATE_DRAG = 2;
    int ACTION_STATE_IDLE = 0;
    int ACTION_STATE_SWIPE = 1;
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
