/*
 * Drives a sticky header TextView over a RecyclerView whose adapter is a CommonAdapter. On each
 * scroll, onRecyclerScrolled shows the floating title of the first visible item, or hides the
 * header when that item has none. handleTransformY then looks at the item just below and slides
 * the header upward as that item's top comes within the header's height. Items take part by
 * implementing IFloatingData; positions holding any other item count as not floating.
 */
package com.solmevia.filemanager.util;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.commonadapter.CommonAdapter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class FloatingItemHelper {
    public static final FloatingItemHelper INSTANCE = new FloatingItemHelper();

    private FloatingItemHelper() {
    }

    private static final boolean canItemFloating(RecyclerView rv, int position) {
        // getOrNull makes out-of-range positions yield null, and so false.
        Object item = CollectionsKt.getOrNull(getListData(rv), position);

        if ((item instanceof IFloatingData)) {
            return ((IFloatingData) item).canFloating();
        }

        return false;

    }

    private static final String getFloatingTitle(RecyclerView rv, int position) {
        Object item = CollectionsKt.getOrNull(getListData(rv), position);
        return item instanceof IFloatingData ? ((IFloatingData) item).getFloatingTitle() : null;
    }

    private static final List<Object> getListData(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // With any other adapter, or none, every lookup sees an empty list, so no title is ever
        // shown.
        if (!(adapter instanceof CommonAdapter)) {
            return new ArrayList<>();
        }
        return ((CommonAdapter) adapter).getList();
    }

    // Pushes the floating title up as the next floating item reaches it
    private static final void handleTransformY(RecyclerView rv, TextView view, int cur) {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        if (!canItemFloating(rv, cur)) {
            view.setTranslationY(0.0f);
        } else {
            View itemView = ((LinearLayoutManager) layoutManager).findViewByPosition(cur);
            // The next item is not laid out, so the current translation is kept.
            if (itemView == null) {
                return;
            }
            CharSequence floatingTitle = getFloatingTitle(rv, cur);
            if (!(floatingTitle == null || floatingTitle.length() == 0)) {
                // With a 48px header and the next item's top at 20px, translationY becomes -28,
                // pushing the header up by the overlap.
                if (itemView.getTop() <= view.getHeight()) {
                    view.setTranslationY(((float) (itemView.getTop() - view.getHeight())));
                } else {
                    view.setTranslationY(0.0f);
                }
            } else {
                view.setTranslationY(0.0f);
            }
        }
    }

    public static final void onRecyclerScrolled(RecyclerView rv, TextView tvFloating) {
        RecyclerView.LayoutManager it = rv.getLayoutManager();
        if (!(it instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) it).findFirstVisibleItemPosition();
        // -1 means no item is visible, as with an empty list.
        if (first == -1) {
            return;
        }
        CharSequence floatingTitle = getFloatingTitle(rv, first);
        if (floatingTitle == null || floatingTitle.length() == 0) {
            tvFloating.setVisibility(View.GONE);
            tvFloating.setClickable(false);
        } else {
            tvFloating.setVisibility(View.VISIBLE);
            tvFloating.setClickable(true);
            tvFloating.setText(floatingTitle);
        }
        handleTransformY(rv, tvFloating, first + 1);
    }

    public static final void onSearchModeChange(boolean isSearchMode, View tvFloating) {
        // Only entering search mode hides the header; leaving it shows nothing until the next
        // scroll call.
        if (tvFloating != null && isSearchMode) {
            tvFloating.setVisibility(View.GONE);
            tvFloating.setClickable(false);
        }
    }
}
