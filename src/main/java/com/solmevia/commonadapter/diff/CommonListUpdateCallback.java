/*
 * Forwards DiffUtil update events to the matching notifyItem range calls on the wrapped adapter,
 * so only the affected rows rebind and animate. forceUpdate skips the diff and redraws every row.
 */
package com.solmevia.commonadapter.diff;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 默认的ListUpdateCallback实现
 */
public final class CommonListUpdateCallback implements ListUpdateCallback {
    private final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;

    public CommonListUpdateCallback(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }

    public final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
        return this.adapter;
    }

    /**
     * Full refresh with no per-item animations, for when positions cannot be expressed as ranges.
     */
    public final void forceUpdate() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onInserted(int position, int count) {
        this.adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        this.adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        this.adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object obj) {
        // The payload is passed on unchanged, so the adapter's payload-aware bind can update only
        // part of a row; a null payload means a full rebind.
        this.adapter.notifyItemRangeChanged(position, count, obj);
    }
}
