/*
 * Supplies the general popup menu: a mutable list holding a single new-folder item.
 */
package com.solmevia.filemanager.menu;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.R;
import com.solmevia.skydesign.menu.SkyPopupListItem;

import java.util.List;

public final class PopUpMenu {
    public static final PopUpMenu INSTANCE = new PopUpMenu();

    private PopUpMenu() {
    }

    public final List<SkyPopupListItem> common(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Built through ListMenu, so the item's id is its localized label, like the file menu
        // items.
        SkyPopupListItem createPopListItem = ListMenu.INSTANCE.createPopListItem(context, R.string.new_folder_title);
        return CollectionsKt.mutableListOf(new SkyPopupListItem[]{createPopListItem});
    }
}
