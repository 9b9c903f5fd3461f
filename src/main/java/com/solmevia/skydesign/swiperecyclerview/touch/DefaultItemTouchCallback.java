/*
 * An ItemTouchHelper callback whose drag and swipe switches are public fields set from outside.
 * getMovementFlags asks the movement listener first and otherwise falls back to the layout
 * manager. onMove hands the actual reordering to the move listener; without one, a drag never
 * counts as a move. State changes go to the parent first and then to each registered state
 * listener, over a copy of the list, so a listener may unregister itself during the callback.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Drag (and swipe) rules for a swipe list. The movement listener, if set, gives the flags;
 * otherwise they follow the layout manager: a grid drags every way, a list drags along its
 * orientation and swipes across it.
 */
public class DefaultItemTouchCallback extends ItemTouchHelper.Callback {
    public OnItemMoveListener moveListener;
    public OnItemMovementListener movementListener;
    public final ArrayList<OnItemStateChangedListener> stateChangedListeners = new ArrayList<>();
    public boolean itemViewSwipeEnabled;
    public boolean longPressDragEnabled;

    public DefaultItemTouchCallback(Context context) {
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        this.movementListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears each state change once.
        if (listener != null && !stateChangedListeners.contains(listener)) {
            stateChangedListeners.add(listener);
        }
    }

    public void removeItemStateChangeListener(OnItemStateChangedListener listener) {
        // Removing a listener that was never added does nothing.
        stateChangedListeners.remove(listener);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The movement listener takes precedence over the layout manager, even for a grid.
        if (movementListener != null) {
            return makeMovementFlags(movementListener.onDragFlags(recyclerView, viewHolder),
                    movementListener.onSwipeFlags(recyclerView, viewHolder));
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be checked first; otherwise
        // grids would be treated as lists.
        if (layoutManager instanceof GridLayoutManager) {
            // Grid items can be dragged in all four directions but never swiped.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A vertical list drags up and down and swipes left and right; a horizontal list swaps
            // the two.
            if (((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }
        // Any other layout manager, or none at all, allows no drag and no swipe.
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper the item moved, and false leaves it in place.
        return moveListener != null && moveListener.onItemMove(viewHolder, target);
    }

    /**
     * No listener takes a swiped-out item (OnItemMoveListener only moves), so a swipe removes
     * nothing; swiping stays off unless itemViewSwipeEnabled is set.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The parent handles the selection first; the listeners are then told about it.
        super.onSelectedChanged(viewHolder, actionState);
        for (OnItemStateChangedListener listener : new ArrayList<>(stateChangedListeners)) {
            listener.onSelectedChanged(viewHolder, actionState);
        }
    }
}
