/*
 * Builds popup menu items from string resources, with each item's label doubling as its id, and
 * assembles the file action menu.
 */
package com.solmevia.filemanager.menu;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.R;
import com.solmevia.skydesign.menu.SkyPopupListItem;

import java.util.List;

public final class ListMenu {
    public static final ListMenu INSTANCE = new ListMenu();

    /**
     * Resolves the resource to text and uses that same text as both label and id, so callers match
     * a chosen item by its localized string.
     */
    public static final SkyPopupListItem createPopListItem(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(strRes)");
        SkyPopupListItem skyPopupListItem = new SkyPopupListItem(string);
        skyPopupListItem.setId(string);
        return skyPopupListItem;
    }

    public static final List<SkyPopupListItem> file(Context context, boolean z) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<SkyPopupListItem> list = CollectionsKt.mutableListOf(new SkyPopupListItem[]{INSTANCE.createPopListItem(context, R.string.file_opt_copy), INSTANCE.createPopListItem(context, R.string.file_opt_rename), INSTANCE.createPopListItem(context, R.string.file_opt_delete)});
        // With z set, the share item goes in front, giving share, copy, rename, delete; otherwise
        // the list is copy, rename, delete.
        if (z) {
            list.add(0, INSTANCE.createPopListItem(context, R.string.file_opt_share));
        }
        return list;
    }

    private ListMenu() {
    }
}
