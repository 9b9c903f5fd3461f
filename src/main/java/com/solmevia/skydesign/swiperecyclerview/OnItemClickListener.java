package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/**
 * position comes from getBindingAdapterPosition and can be RecyclerView.NO_POSITION.
 */
public interface OnItemClickListener {

    /**
     * Item content click listener.
     */
    void onItemClick(View view, int position);
}
