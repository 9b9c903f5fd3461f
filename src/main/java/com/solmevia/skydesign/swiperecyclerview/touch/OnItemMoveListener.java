/*
 * Declares one method that takes a source and a target view holder and returns a boolean.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);
}
