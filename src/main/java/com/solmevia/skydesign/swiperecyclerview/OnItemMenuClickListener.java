package com.solmevia.skydesign.swiperecyclerview;

import android.view.View;

/**
 * AdapterWrapper hands this to each row's right SwipeMenuView on every bind.
 */
public interface OnItemMenuClickListener {

    /**
     * Menu click.
     *
     * @param isLeft   is the menu of the left.
     */
    void onItemClick(int position, View view, int adapterPosition, boolean isLeft);
}
