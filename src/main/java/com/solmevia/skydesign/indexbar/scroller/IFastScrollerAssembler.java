package com.solmevia.skydesign.indexbar.scroller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ties a list to its fast scroller: the scroller asks it where the list is and tells it where the
 * thumb was dragged to.
 */
public interface IFastScrollerAssembler {
    void bindFastScrollbar(RecyclerView recyclerView, RecyclerViewFastScroller fastScroller, TextView popupView);

    int getAvailableScrollHeight();

    int getCurrentScrollY();

    void onUpdateScrollbar(int dy);

    /**
     * Scrolls the list to the item at touchFraction (0..1) of it; returns the index to show.
     */
    String scrollToPositionAtProgress(float touchFraction);

    void scrollToTop();

    boolean shouldContainerScroll(MotionEvent ev, View view);

    void synchronizeScrollBarThumbOffsetToViewScroll(int scrollY, int availableScrollHeight);

    int getAvailableScrollBarHeight();

    int getScrollBarTop();

    RecyclerViewFastScroller getScrollbar();

    int getScrollbarTrackHeight();

    void onFastScrollCompleted();

    boolean supportsFastScrolling();
}
