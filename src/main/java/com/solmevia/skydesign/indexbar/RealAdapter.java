/*
 * Keeps three lists of row wrappers (header rows, sorted rows and footer rows) and, after each
 * change, joins them into one list that the RecyclerView reads, then refreshes the whole list. The
 * view type picks the builder. Title and content types go to the IndexableAdapter given to
 * setIndexableAdapter, so it must be set before rows are created. Any other type is looked up
 * among the registered header and footer adapters. Click and long-click listeners are attached
 * only to title and content holders.
 */
package com.solmevia.skydesign.indexbar;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter the list really shows: header rows, then the sorted title and content rows, then
 * footer rows. Title and content rows are built and bound by the IndexableAdapter, header and
 * footer rows by the adapter that owns their view type.
 */
public class RealAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header rows, then sorted rows, then footer rows: the list that getItems returns and that
     * positions index into. It is rebuilt from the other three lists after every change and is
     * never edited directly here.
     */
    private final ArrayList<EntityWrapper<T>> mItems = new ArrayList<>();
    private final ArrayList<EntityWrapper<T>> mDatas = new ArrayList<>();
    private final ArrayList<EntityWrapper<T>> mHeaderDatas = new ArrayList<>();
    private final ArrayList<EntityWrapper<T>> mFooterDatas = new ArrayList<>();
    /**
     * Header and footer adapters keyed by their view type; putting a second adapter with the same
     * type replaces the first.
     */
    private final SparseArray<AbsHeaderFooterAdapter> mHeaderFooterAdapters = new SparseArray<>();
    private IndexableAdapter<T> mAdapter;
    private IndexableAdapter.OnItemTitleClickListener mTitleClickListener;
    private IndexableAdapter.OnItemContentClickListener<T> mContentClickListener;
    private IndexableAdapter.OnItemTitleLongClickListener mTitleLongClickListener;
    private IndexableAdapter.OnItemContentLongClickListener<T> mContentLongClickListener;

    public void setIndexableAdapter(IndexableAdapter<T> adapter) {
        this.mAdapter = adapter;
    }

    public void setDatas(List<EntityWrapper<T>> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        rebuildItems();
    }

    public ArrayList<EntityWrapper<T>> getItems() {
        return mItems;
    }

    public void addIndexableHeaderAdapter(IndexableHeaderAdapter adapter) {
        // Inserted at the front, so the header adapter added last shows first, while its own rows
        // keep their order.
        mHeaderDatas.addAll(0, adapter.getDatas());
        mHeaderFooterAdapters.put(adapter.getItemViewType(), adapter);
        rebuildItems();
    }

    public void removeIndexableHeaderAdapter(IndexableHeaderAdapter adapter) {
        // removeAll drops every header row equal to one of this adapter's rows, wherever it sits
        // in the list.
        mHeaderDatas.removeAll(adapter.getDatas());
        mHeaderFooterAdapters.remove(adapter.getItemViewType());
        rebuildItems();
    }

    public void addIndexableFooterAdapter(IndexableFooterAdapter adapter) {
        // Appended, so footer adapters show in the order they were added.
        mFooterDatas.addAll(adapter.getDatas());
        mHeaderFooterAdapters.put(adapter.getItemViewType(), adapter);
        rebuildItems();
    }

    public void removeIndexableFooterAdapter(IndexableFooterAdapter adapter) {
        mFooterDatas.removeAll(adapter.getDatas());
        mHeaderFooterAdapters.remove(adapter.getItemViewType());
        rebuildItems();
    }

    /**
     * Puts data right after preData in the header or footer rows; with no preData it goes last.
     */
    public void addHeaderFooterData(boolean isHeader, EntityWrapper<T> preData, EntityWrapper<T> data) {
        ArrayList<EntityWrapper<T>> list = isHeader ? mHeaderDatas : mFooterDatas;
        // A preData that is not in the list also gives -1, so data is appended. Example: with rows
        // [a, b] and preData a, index is 0 and data goes in at 1, giving [a, data, b].
        int index = preData == null ? -1 : list.indexOf(preData);
        list.add(index < 0 ? list.size() : index + 1, data);
        rebuildItems();
    }

    public void removeHeaderFooterData(boolean isHeader, EntityWrapper<T> data) {
        (isHeader ? mHeaderDatas : mFooterDatas).remove(data);
        rebuildItems();
    }

    public void setOnItemTitleClickListener(IndexableAdapter.OnItemTitleClickListener listener) {
        this.mTitleClickListener = listener;
    }

    public void setOnItemContentClickListener(IndexableAdapter.OnItemContentClickListener<T> listener) {
        this.mContentClickListener = listener;
    }

    public void setOnItemTitleLongClickListener(IndexableAdapter.OnItemTitleLongClickListener listener) {
        this.mTitleLongClickListener = listener;
    }

    public void setOnItemContentLongClickListener(IndexableAdapter.OnItemContentLongClickListener<T> listener) {
        this.mContentLongClickListener = listener;
    }

    private void rebuildItems() {
        mItems.clear();
        mItems.addAll(mHeaderDatas);
        mItems.addAll(mDatas);
        mItems.addAll(mFooterDatas);
        // Every add and remove ends here, so even a one-row change refreshes the whole list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TYPE_TITLE and TYPE_CONTENT must be a key in mHeaderFooterAdapters
        // for onCreateViewHolder and onBindViewHolder to find an adapter for it.
        return mItems.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == EntityWrapper.TYPE_TITLE) {
            holder = mAdapter.onCreateTitleViewHolder(parent);
        } else if (viewType == EntityWrapper.TYPE_CONTENT) {
            holder = mAdapter.onCreateContentViewHolder(parent);
        } else {
            // Header and footer holders return here, before the listeners below are set, so this
            // class gives their rows no click handling.
            return mHeaderFooterAdapters.get(viewType).onCreateContentViewHolder(parent);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder is reused for other rows. NO_POSITION, returned when the holder has no
                // current position, is ignored.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                EntityWrapper<T> wrapper = mItems.get(position);
                if (wrapper.isTitle() && mTitleClickListener != null) {
                    mTitleClickListener.onItemClick(v, position, wrapper.getIndexTitle());
                } else if (wrapper.isContent() && mContentClickListener != null) {
                    // Content listeners get both the item's index in the list that was sorted (its
                    // original position) and its row in the combined list, which also counts
                    // header and title rows.
                    mContentClickListener.onItemClick(v, wrapper.getOriginalPosition(), position, wrapper.getData());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
                EntityWrapper<T> wrapper = mItems.get(position);
                if (wrapper.isTitle() && mTitleLongClickListener != null) {
                    return mTitleLongClickListener.onItemLongClick(v, position, wrapper.getIndexTitle());
                } else if (wrapper.isContent() && mContentLongClickListener != null) {
                    return mContentLongClickListener.onItemLongClick(v, wrapper.getOriginalPosition(), position, wrapper.getData());
                }
                return false;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is taken from the wrapper at this position, the same source getItemViewType
        // used.
        EntityWrapper<T> wrapper = mItems.get(position);
        int viewType = wrapper.getItemType();
        if (viewType == EntityWrapper.TYPE_TITLE) {
            mAdapter.onBindTitleViewHolder(holder, wrapper.getIndexTitle());
        } else if (viewType == EntityWrapper.TYPE_CONTENT) {
            mAdapter.onBindContentViewHolder(holder, wrapper.getData());
        } else {
            // The map holds raw adapters, so the wrapper's data is passed on without a type check.
            mHeaderFooterAdapters.get(viewType).onBindContentViewHolder(holder, wrapper.getData());
        }
    }
}
