/*
 * Callback carrying whether the content can currently be dragged down and up.
 */
package com.solmevia.skydesign.overscroll.api;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean canDragDown, boolean canDragUp);
}
