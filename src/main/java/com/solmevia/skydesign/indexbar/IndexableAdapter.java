/*
 * Base class users extend to supply index-list items and to create and bind title and content view
 * holders. It stores the items, an optional completion callback and four click listeners, and
 * passes each change to the registered DataObserver objects. setDatas calls onInited,
 * notifyDataSetChanged calls onChanged, and each listener setter calls onSetListener with its own
 * flag. It only stores and forwards; the getters expose what was stored.
 */
package com.solmevia.skydesign.indexbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's side of an index list: gives the items and builds and binds the title rows (one per
 * index letter) and the content rows. Observers (the assembler) sort the items and show them.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    /**
     * Flags passed to onSetListener to name which listener changed; no method of this class sends
     * FLAG_ALL.
     */
    static final int FLAG_ALL = 0;
    static final int FLAG_TITLE_CLICK = 1;
    static final int FLAG_CONTENT_CLICK = 2;
    static final int FLAG_TITLE_LONG_CLICK = 3;
    static final int FLAG_CONTENT_LONG_CLICK = 4;

    private final List<DataObserver> mObservers = new ArrayList<>();
    /**
     * Kept as the caller's own list, not a copy; changing it afterwards notifies no observer.
     */
    private List<T> mItems;
    private IndexCallback<T> mIndexCallback;
    private OnItemTitleClickListener mTitleClickListener;
    private OnItemContentClickListener<T> mContentClickListener;
    private OnItemTitleLongClickListener mTitleLongClickListener;
    private OnItemContentLongClickListener<T> mContentLongClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        // Passing null replaces any callback set by an earlier call.
        setDatas(datas, null);
    }

    /**
     * callback gets the sorted rows once they are shown.
     */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        // Items and callback are stored before the observers run, so onInited can read them
        // through the getters.
        this.mItems = datas;
        this.mIndexCallback = callback;
        // A copy is iterated, so an observer may register or unregister during the notification.
        for (DataObserver observer : new ArrayList<>(mObservers)) {
            observer.onInited();
        }
    }

    public List<T> getItems() {
        return mItems;
    }

    public IndexCallback<T> getIndexCallback() {
        return mIndexCallback;
    }

    /**
     * Rebinds the rows shown, without sorting again.
     */
    public void notifyDataSetChanged() {
        for (DataObserver observer : new ArrayList<>(mObservers)) {
            observer.onChanged();
        }
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        this.mTitleClickListener = listener;
        // Observers are told after the field is set, so the getter already returns the new
        // listener; a null listener is stored and announced the same way.
        notifySetListener(FLAG_TITLE_CLICK);
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.mContentClickListener = listener;
        notifySetListener(FLAG_CONTENT_CLICK);
    }

    public void setOnItemTitleLongClickListener(OnItemTitleLongClickListener listener) {
        this.mTitleLongClickListener = listener;
        notifySetListener(FLAG_TITLE_LONG_CLICK);
    }

    public void setOnItemContentLongClickListener(OnItemContentLongClickListener<T> listener) {
        this.mContentLongClickListener = listener;
        notifySetListener(FLAG_CONTENT_LONG_CLICK);
    }

    public OnItemTitleClickListener getOnItemTitleClickListener() {
        return mTitleClickListener;
    }

    public OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mContentClickListener;
    }

    public OnItemTitleLongClickListener getOnItemTitleLongClickListener() {
        return mTitleLongClickListener;
    }

    public OnItemContentLongClickListener<T> getOnItemContentLongClickListener() {
        return mContentLongClickListener;
    }

    public void registerDataSetObserver(DataObserver observer) {
        // A duplicate registration, judged by equals, is ignored, so an observer is notified once
        // per event.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterDataSetObserver(DataObserver observer) {
        mObservers.remove(observer);
    }

    private void notifySetListener(int flag) {
        for (DataObserver observer : new ArrayList<>(mObservers)) {
            observer.onSetListener(flag);
        }
    }

    /**
     * Receives wrapped rows, so each entry can be checked with isTitle or isContent.
     */
    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    public interface OnItemContentClickListener<T> {
        /**
         * Content listeners get two positions and the entity; title listeners get only the
         * position and the title text.
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleLongClickListener {
        /**
         * Long-click listeners return a boolean, as with the platform's long-click listener, where
         * true means the click was handled.
         */
        boolean onItemLongClick(View v, int currentPosition, String indexTitle);
    }

    public interface OnItemContentLongClickListener<T> {
        boolean onItemLongClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
