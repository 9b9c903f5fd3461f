/*
 * Decides whether an overscroll drag may start at either end, and shows the drag offset by moving
 * the content view vertically. onActionDown has to run at the start of each gesture: it finds a
 * scrollable view under the touch point and caches it, and canDragDown and canDragUp read that
 * cache until the next ACTION_DOWN. A boundary decider, once set, replaces that lookup, and it
 * always receives the content view rather than the cached scrollable view. The kernel passed to
 * setUpComponent is only stored here.
 */
package com.solmevia.skydesign.overscroll.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solmevia.skydesign.overscroll.api.OverScrollContent;
import com.solmevia.skydesign.overscroll.api.OverScrollKernel;
import com.solmevia.skydesign.overscroll.api.ScrollBoundaryDecider;

/**
 * Wraps the content view of an overscroll layout: the spinner is its translationY, and the drag
 * bounds come from the boundary decider when one is set, else from the scroll range of the
 * scrollable view found under the finger at ACTION_DOWN (the content view itself by default).
 */
public class OverScrollContentWrapper implements OverScrollContent {
    private final View mContentView;
    private ScrollBoundaryDecider mBoundaryDecider;
    /**
     * Starts as the content view and is replaced on each ACTION_DOWN; it falls back to the content
     * view, so it is never null.
     */
    private View mScrollableView;
    private OverScrollKernel mKernel;

    public OverScrollContentWrapper(View view) {
        mContentView = view;
        mScrollableView = view;
    }

    @Override
    public boolean canDragDown() {
        return mBoundaryDecider != null ? mBoundaryDecider.canDragDown(mContentView)
                : !mScrollableView.canScrollVertically(-1);
    }

    @Override
    public boolean canDragUp() {
        return mBoundaryDecider != null ? mBoundaryDecider.canDragUp(mContentView)
                : !mScrollableView.canScrollVertically(1);
    }

    @Override
    public View getScrollableView() {
        return mScrollableView;
    }

    @Override
    public View getView() {
        return mContentView;
    }

    @Override
    public void moveSpinner(int spinner) {
        // The spinner is in pixels, so passing 0 puts the content back in its laid-out position.
        mContentView.setTranslationY(spinner);
    }

    @Override
    public void onActionDown(MotionEvent motionEvent) {
        // Subtracting the content view's left and top turns the event point into the content
        // view's own coordinates. For example, a touch at y=300 on content whose top is 100 starts
        // the search at y=200.
        View scrollable = findScrollableView(mContentView,
                motionEvent.getX() - mContentView.getLeft(), motionEvent.getY() - mContentView.getTop());
        mScrollableView = scrollable != null ? scrollable : mContentView;
    }

    /**
     * The search is depth-first and returns the first view on the path that can scroll either way,
     * so an outer scrollable view wins over a nested one; it returns null when there is none.
     */
    private static View findScrollableView(View view, float x, float y) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walking backwards checks the last-drawn child first, so where children overlap, the
            // one on top wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    // Only the first child hit is searched; if nothing in that branch scrolls, the
                    // result is null and siblings underneath are not tried.
                    return findScrollableView(child, x - child.getLeft(), y - child.getTop());
                }
            }
        }
        return null;
    }

    @Override
    public void setScrollBoundaryDecider(ScrollBoundaryDecider scrollBoundaryDecider) {
        mBoundaryDecider = scrollBoundaryDecider;
    }

    @Override
    public void setUpComponent(OverScrollKernel overScrollKernel) {
        mKernel = overScrollKernel;
    }
}
