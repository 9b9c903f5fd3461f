/*
 * Wraps one of two drag-and-swipe helpers for a RecyclerView and forwards every call to whichever
 * one the constructor chose. A type of 1 builds a SkyItemTouchCallback and a SkyItemTouchHelper.
 * Any other value builds a DefaultItemTouchCallback and the stock ItemTouchHelper. The getters and
 * setters read or write listener and flag fields on the chosen callback, which is the same object
 * the chosen helper was built with.
 */
package com.solmevia.skydesign.swiperecyclerview.touch;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;

public class DefaultItemTouchHelper {
    /**
     * Fixed at construction. Every method compares it against 1 to pick a branch, so a caller must
     * not expect a value such as 2 to mean anything other than the default pair.
     */
    private final int mItemTouchHelperType;
    /**
     * Only the callback and helper pair that matches the type is created. The other pair stays
     * null for the life of this object.
     */
    private DefaultItemTouchCallback mItemTouchHelperCallback;
    private SkyItemTouchCallback mSkyItemTouchHelperCallback;
    private ItemTouchHelper mItemTouchHelper;
    private SkyItemTouchHelper mSkyItemTouchHelper;
    /**
     * The callback is built first because each helper takes its callback as a constructor
     * argument.
     */
    public DefaultItemTouchHelper(Context context, int itemTouchHelperType) {
        mItemTouchHelperType = itemTouchHelperType;
        if (itemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback = new SkyItemTouchCallback(context);
            mSkyItemTouchHelper = new SkyItemTouchHelper(mSkyItemTouchHelperCallback);
        } else {
            mItemTouchHelperCallback = new DefaultItemTouchCallback(context);
            mItemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        }
    }
    /**
     * Passes the view straight to the chosen helper. With the stock ItemTouchHelper, passing null
     * detaches it from the RecyclerView it was on.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }
    public OnItemMoveListener getOnItemMoveListener() {
        if (mItemTouchHelperType == 1) {
            return this.mSkyItemTouchHelperCallback.moveListener;
        } else {
            return this.mItemTouchHelperCallback.moveListener;
        }
    }
    public OnItemMovementListener getOnItemMovementListener() {
        if (mItemTouchHelperType == 1) {
            return this.mSkyItemTouchHelperCallback.movementListener;
        } else {
            return this.mItemTouchHelperCallback.movementListener;
        }
    }
    /**
     * Returns the callback's own list field rather than a copy. Adding to or removing from the
     * result therefore changes the listeners that the callback holds.
     */
    public ArrayList<OnItemStateChangedListener> getOnItemStateChangedListener() {
        if (mItemTouchHelperType == 1) {
            return this.mSkyItemTouchHelperCallback.stateChangedListeners;
        } else {
            return this.mItemTouchHelperCallback.stateChangedListeners;
        }
    }
    public boolean isItemViewSwipeEnabled() {
        if (mItemTouchHelperType == 1) {
            return mSkyItemTouchHelperCallback.itemViewSwipeEnabled;
        } else {
            return mItemTouchHelperCallback.itemViewSwipeEnabled;
        }
    }
    public boolean isLongPressDragEnabled() {
        if (mItemTouchHelperType == 1) {
            return mSkyItemTouchHelperCallback.longPressDragEnabled;
        } else {
            return mItemTouchHelperCallback.longPressDragEnabled;
        }
    }
    public void removeItemStateChangedListener(OnItemStateChangedListener listener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.removeItemStateChangeListener(listener);
        } else {
            mItemTouchHelperCallback.removeItemStateChangeListener(listener);
        }
    }
    /**
     * Writes the callback's field directly, so the new value is seen by anything that later reads
     * that field on the callback.
     */
    public void setItemViewSwipeEnabled(boolean enable) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.itemViewSwipeEnabled = enable;
        } else {
            mItemTouchHelperCallback.itemViewSwipeEnabled = enable;
        }
    }
    public void setLongPressDragEnabled(boolean enable) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.longPressDragEnabled = enable;
        } else {
            mItemTouchHelperCallback.longPressDragEnabled = enable;
        }
    }
    public void setOnItemMoveListener(OnItemMoveListener listener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setOnItemMoveListener(listener);
        } else {
            mItemTouchHelperCallback.setOnItemMoveListener(listener);
        }
    }
    public void setOnItemMovementListener(OnItemMovementListener listener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setOnItemMovementListener(listener);
        } else {
            mItemTouchHelperCallback.setOnItemMovementListener(listener);
        }
    }
    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        if (mItemTouchHelperType == 1) {
            mSkyItemTouchHelperCallback.setOnItemStateChangedListener(listener);
        } else {
            mItemTouchHelperCallback.setOnItemStateChangedListener(listener);
        }
    }
    /**
     * Returns null when the type was 1, because only the Sky helper is built in that case.
     */
    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper;
    }
    /**
     * Returns null for any type other than 1, because only the stock helper is built then.
     */
    public SkyItemTouchHelper getSkyItemTouchHelper() {
        return mSkyItemTouchHelper;
    }
}
