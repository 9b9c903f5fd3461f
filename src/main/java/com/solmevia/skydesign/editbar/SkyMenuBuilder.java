/*
 * Adds items to a given menu through a builder block. Each call creates a SkyMenuItem with the ID,
 * lets the block configure it through a SkyMenuItemBuilder, and then hands it to the menu.
 */
package com.solmevia.skydesign.editbar;

import android.content.Context;

import com.solmevia.skydesign.editbar.api.ISkyMenu;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * DSL of {@link SkyMenu}
 */
public class SkyMenuBuilder {

    private final Context context;
    private final ISkyMenu menu;

    public SkyMenuBuilder(Context context, ISkyMenu menu) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menu, "menu");
        this.context = context;
        this.menu = menu;
    }

    public final void item(int id, Function1<? super SkyMenuItemBuilder, Unit> init) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(init, "init");
        SkyMenuItem item = new SkyMenuItem(context, id);
        SkyMenuItemBuilder builder = new SkyMenuItemBuilder(item);
        // Defaults are applied before the block runs, so the block can still disable or hide the
        // item.
        item.setEnabled(true);
        item.setVisible(true);
        init.invoke(builder);
        // Added only after the block returns, so an exception inside the block leaves the menu
        // unchanged.
        menu.addItem(item);
    }

    public final void invoke(int id, Function1<? super SkyMenuItemBuilder, Unit> init) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(init, "init");
        item(id, init);
    }

    public final Context getContext() {
        return this.context;
    }

    public final ISkyMenu getMenu() {
        return this.menu;
    }
}
