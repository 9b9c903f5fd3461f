package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/**
 * v is the original row; itemView belongs to the wrapping holder.
 */
public interface OnItemLongClickListener {

    /**
     * Item content long click listener.
     */
    boolean onItemLongClick(View v, View itemView, int position);
}
