/*
 * Declares direction flags and two methods that return a holder's drag and swipe flags. UP, DOWN,
 * LEFT and RIGHT are distinct powers of two, so they can be combined with bitwise OR.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMovementListener {
    int INVALID = 0;
    int DOWN = 2;
    int LEFT = 4;
    int RIGHT = 8;
    int UP = 1;
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
