/*
 * Compares an old and a new list for DiffUtil by position. When both items implement IDiffData,
 * the old item decides identity, content equality and the change payload. Otherwise hashCode
 * equality is used for both identity and content, and no payload is produced.
 */
package com.solmevia.commonadapter.diff;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.commonadapter.item.IDiffData;

import java.util.List;

public final class DifferCallback extends DiffUtil.Callback {
    private final List<Object> newList;
    private final List<Object> oldList;

    public DifferCallback(List<? extends Object> oldList, List<? extends Object> newList) {
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.oldList = (List<Object>) oldList;
        this.newList = (List<Object>) newList;
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object obj = this.oldList.get(oldItemPosition);
        Object obj2 = this.newList.get(newItemPosition);
        IDiffData iDiffData = null;
        IDiffData iDiffData2 = obj instanceof IDiffData ? (IDiffData) obj : null;
        if (obj2 instanceof IDiffData) {
            iDiffData = (IDiffData) obj2;
        }
        // Both sides must implement IDiffData before the old item is asked. Pairing an IDiffData
        // item with a plain object falls back to hashCode, even if the IDiffData item would say
        // otherwise.
        return (iDiffData2 == null || iDiffData == null) ? obj.hashCode() == obj2.hashCode() : iDiffData2.itemSame(obj2);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object obj = this.oldList.get(oldItemPosition);
        Object obj2 = this.newList.get(newItemPosition);
        IDiffData iDiffData = null;
        IDiffData iDiffData2 = obj instanceof IDiffData ? (IDiffData) obj : null;
        if (obj2 instanceof IDiffData) {
            iDiffData = (IDiffData) obj2;
        }
        // With the hashCode fallback this answer always equals areItemsTheSame, so a plain item is
        // never reported as the same item with changed contents: it is either kept or removed and
        // re-inserted.
        return (iDiffData2 == null || iDiffData == null) ? obj.hashCode() == obj2.hashCode() : iDiffData2.contentSame(obj2);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Object obj = this.oldList.get(oldItemPosition);
        IDiffData iDiffData = null;
        IDiffData iDiffData2 = obj instanceof IDiffData ? (IDiffData) obj : null;
        Object obj2 = this.newList.get(newItemPosition);
        if (obj2 instanceof IDiffData) {
            iDiffData = (IDiffData) obj2;
        }
        // If either item lacks IDiffData there is no payload, and the row is rebound in full.
        if (iDiffData == null || iDiffData2 == null) {
            return null;
        }
        return iDiffData2.changePayload(iDiffData);
    }
}
