/*
 * Base for a block of extra rows placed before or after the indexed items, all sharing one index
 * and title. The constructor wraps the initial data, after a title row when a title is given.
 * addData and removeData change the list one row at a time, tell the row observers the exact
 * change, then tell the index bar observers. Subclasses supply the row view type, view holder
 * creation and binding, and whether the block is a header.
 */
package com.solmevia.skydesign.indexbar;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows shown above (header) or below (footer) the sorted items, all under one index letter. Each
 * adapter needs its own view type, other than EntityWrapper's title and content types.
 */
public abstract class AbsHeaderFooterAdapter<T> {
    /**
     * Row observers learn which row changed; index bar observers learn only that something
     * changed.
     */
    private final List<HeaderFooterDataObserver<? super EntityWrapper<T>>> mObservers = new ArrayList<>();
    private final List<IndexBarDataObserver> mIndexBarObservers = new ArrayList<>();
    private final ArrayList<EntityWrapper<T>> mDatas = new ArrayList<>();
    private final String mIndex;
    private final String mIndexTitle;

    public AbsHeaderFooterAdapter(String index, String indexTitle, List<T> datas) {
        this.mIndex = index;
        this.mIndexTitle = indexTitle;
        // A null title adds no title row, so the first row is already data.
        if (indexTitle != null) {
            mDatas.add(wrap(null, EntityWrapper.TYPE_TITLE));
        }
        if (datas != null) {
            for (T data : datas) {
                // getItemViewType runs inside this constructor, before the subclass's own fields
                // are initialized, so it must not depend on them.
                mDatas.add(wrap(data, getItemViewType()));
            }
        }
    }

    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    abstract boolean isHeader();

    public String getIndex() {
        return mIndex;
    }

    public String getIndexTitle() {
        return mIndexTitle;
    }

    /**
     * Returns the list itself, not a copy; changes made through it reach no observer.
     */
    public ArrayList<EntityWrapper<T>> getDatas() {
        return mDatas;
    }

    public void addData(T data) {
        // preData is the row the new one follows, possibly the title row; it is null when the list
        // was empty.
        EntityWrapper<T> preData = mDatas.isEmpty() ? null : mDatas.get(mDatas.size() - 1);
        EntityWrapper<T> wrapper = wrap(data, getItemViewType());
        mDatas.add(wrapper);
        // Observers are iterated over a copy, so one can unregister itself while being notified.
        for (HeaderFooterDataObserver<? super EntityWrapper<T>> observer : new ArrayList<>(mObservers)) {
            observer.onAdd(isHeader(), preData, wrapper);
        }
        notifyIndexBarChanged();
    }

    public void removeData(T data) {
        // Matches by identity, not equals, and removes only the first match; data not in the list
        // changes nothing and notifies nobody. Removing inside the for-each works only because the
        // method returns right after.
        for (EntityWrapper<T> wrapper : mDatas) {
            if (wrapper.getData() == data) {
                mDatas.remove(wrapper);
                for (HeaderFooterDataObserver<? super EntityWrapper<T>> observer : new ArrayList<>(mObservers)) {
                    observer.onRemove(isHeader(), wrapper);
                }
                notifyIndexBarChanged();
                return;
            }
        }
    }

    /**
     * Tells only the row observers; index bar observers are not notified here.
     */
    public void notifyDataSetChanged() {
        for (HeaderFooterDataObserver<? super EntityWrapper<T>> observer : new ArrayList<>(mObservers)) {
            observer.onChanged();
        }
    }

    public void registerDataSetObserver(HeaderFooterDataObserver<? super EntityWrapper<T>> observer) {
        // Registering the same observer twice keeps one entry, so it is notified once per change.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterDataSetObserver(HeaderFooterDataObserver<? super EntityWrapper<T>> observer) {
        mObservers.remove(observer);
    }

    public void registerIndexBarDataSetObserver(IndexBarDataObserver observer) {
        if (!mIndexBarObservers.contains(observer)) {
            mIndexBarObservers.add(observer);
        }
    }

    public void unregisterIndexBarDataSetObserver(IndexBarDataObserver observer) {
        mIndexBarObservers.remove(observer);
    }

    private void notifyIndexBarChanged() {
        for (IndexBarDataObserver observer : new ArrayList<>(mIndexBarObservers)) {
            observer.onChanged();
        }
    }

    private EntityWrapper<T> wrap(T data, int itemType) {
        // The wrapper constructor copies the index into its title, which setIndexTitle then
        // replaces with this adapter's title, even when that title is null.
        EntityWrapper<T> wrapper = new EntityWrapper<>(mIndex, itemType);
        wrapper.setIndexTitle(mIndexTitle);
        wrapper.setData(data);
        return wrapper;
    }
}
