package com.solmevia.skydesign.swiperecyclerview.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * The touch helper of the Sky pair (touch helper type 1), driven by a SkyItemTouchCallback.
 */
public class SkyItemTouchHelper extends ItemTouchHelper {
    public SkyItemTouchHelper(SkyItemTouchCallback callback) {
        super(callback);
    }
}
