/*
 * Keeps menu items in an ordered list and looks them up by position or by item ID. The two addItem
 * overloads that take resources build and configure a SkyMenuItem. They then pass it to the
 * item-taking addItem, which does the storing.
 */
package com.solmevia.skydesign.editbar;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.editbar.api.IIconCreator;
import com.solmevia.skydesign.editbar.api.ISkyMenu;
import com.solmevia.skydesign.editbar.api.ISkyMenuItem;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Default {@link ISkyMenu} implementation.
 */
public class SkyMenu implements ISkyMenu {

    private final Context mContext;
    private final List<ISkyMenuItem> mItems;

    public SkyMenu(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        mContext = context;
        mItems = new ArrayList<>();
    }

    @Override
    public ISkyMenuItem addItem(int id, int icon, int title, IIconCreator creator) {
        Intrinsics.checkNotNullParameter(creator, "iconCreator");
        SkyMenuItem item = new SkyMenuItem(mContext, id);
        // The creator must be set before setIcon, because setIcon builds the drawable with
        // whichever creator is current at that moment.
        item.setIconCreator(creator);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(icon);
        item.setTitle(title);
        return addItem(item);
    }

    @Override
    public ISkyMenuItem addItem(int id, int icon, String title, IIconCreator creator) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(creator, "iconCreator");
        SkyMenuItem item = new SkyMenuItem(mContext, id);
        item.setIconCreator(creator);
        item.setEnabled(true);
        item.setVisible(true);
        item.setIcon(icon);
        item.setTitle(title);
        return addItem(item);
    }

    @Override
    public ISkyMenuItem addItem(ISkyMenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // contains uses equals, which SkyMenuItem does not override. The same object is skipped,
        // but a separate item with a repeated ID is still added.
        if (!mItems.contains(item)) {
            mItems.add(item);
        }
        return item;
    }

    @Override
    public void clear() {
        mItems.clear();
    }

    /**
     * Linear scan returning the position of the first item whose ID equals key, or -1. With
     * repeated IDs, later items are never found.
     */
    private int findIndexFromId(int key) {
        int index = 0;
        Iterator<ISkyMenuItem> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            if (key == iterator.next().getItemId()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public ISkyMenuItem getItemWithId(int id) {
        int index = findIndexFromId(id);
        return getItemWithIndex(index);
    }

    @Override
    public ISkyMenuItem getItemWithIndex(int index) {
        // getOrNull returns null for -1 or any index outside the list, so a missing ID yields null
        // rather than an exception.
        return CollectionsKt.getOrNull(mItems, index);
    }

    @Override
    public ISkyMenuItem removeItem(int id) {
        int index = findIndexFromId(id);
        if (index >= 0) {
            // Removes only the first item with that ID and returns it. Returns null when none
            // matches.
            return mItems.remove(index);
        }
        return null;
    }

    public final Context getMContext() {
        return mContext;
    }

    @Override
    public int size() {
        return mItems.size();
    }
}
