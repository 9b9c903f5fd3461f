/*
 * Wraps one menu item so a configuration block can set its properties as plain assignments. Each
 * setter forwards the value to the item at once and also keeps it in a field of its own. Each
 * getter returns that field rather than reading the item.
 */
package com.solmevia.skydesign.editbar;

import com.solmevia.skydesign.editbar.api.IIconCreator;
import com.solmevia.skydesign.editbar.api.ISkyMenuItem;

/**
 * DSL of {@link SkyMenuItem}
 */
public final class SkyMenuItemBuilder {

    private final ISkyMenuItem mItem;

    public SkyMenuItemBuilder(ISkyMenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "mItem");
        mItem = item;
        titleStr = "";
        iconCreator = SkyAlphaIconCreator.INSTANCE;
    }

    /**
     * These fields only mirror what was set through this builder, so getters do not show the
     * item's real state. An item from SkyMenuBuilder starts enabled, yet getEnable returns false
     * until setEnable is called.
     */
    private String titleStr;

    private int title;

    private int icon;

    private IIconCreator iconCreator;

    private int textColor;

    private boolean selected;

    private boolean selectable;

    private boolean enable;

    private boolean visible;

    public final String getTitleStr() {
        return this.titleStr;
    }

    public final void setTitleStr(String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // Both title setters write the same item title, so whichever is called last wins, while
        // both stored fields keep their values.
        mItem.setTitle(value);
        this.titleStr = value;
    }

    public final int getTitle() {
        return this.title;
    }

    public final void setTitle(int value) {
        mItem.setTitle(value);
        this.title = value;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final void setIcon(int value) {
        // Uses the creator the item holds now, so set iconCreator before icon for that creator to
        // apply.
        mItem.setIcon(value);
        this.icon = value;
    }

    public final IIconCreator getIconCreator() {
        return this.iconCreator;
    }

    public final void setIconCreator(IIconCreator value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        mItem.setIconCreator(value);
        this.iconCreator = value;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final void setTextColor(int value) {
        mItem.setTextColor(value);
        this.textColor = value;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean value) {
        mItem.setSelected(value);
        this.selected = value;
    }

    public final boolean getSelectable() {
        return this.selectable;
    }

    public final void setSelectable(boolean value) {
        mItem.setSelectable(value);
        this.selectable = value;
    }

    public final boolean getEnable() {
        return this.enable;
    }

    public final void setEnable(boolean value) {
        mItem.setEnabled(value);
        this.enable = value;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setVisible(boolean value) {
        mItem.setVisible(value);
        this.visible = value;
    }

    public final ISkyMenuItem getMItem() {
        return this.mItem;
    }
}
