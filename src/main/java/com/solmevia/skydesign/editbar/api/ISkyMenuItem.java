/*
 * Contract for a menu item whose state is read through getters and changed through setters that
 * return the item, so it can be set up in one chained expression. Title, icon and text colour can
 * be set from resource ids, and setIconCreator takes an IIconCreator, which builds a Drawable from
 * a context and a resource id.
 */
package com.solmevia.skydesign.editbar.api;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * One item of a SkyEditBar menu; the setters return the item so calls can be chained.
 */
public interface ISkyMenuItem {
    int getItemId();

    CharSequence getTitle();

    ISkyMenuItem setTitle(int titleResId);

    ISkyMenuItem setTitle(CharSequence text);

    Drawable getIcon();

    ISkyMenuItem setIcon(int iconResId);

    /**
     * This setter returns void, so it ends a chain of calls.
     */
    void setIconCreator(IIconCreator iconCreator);

    ColorStateList getTextColor();

    ISkyMenuItem setTextColor(int resId);

    boolean isEnabled();

    ISkyMenuItem setEnabled(boolean enabled);

    boolean isVisible();

    ISkyMenuItem setVisible(boolean visible);

    boolean isSelectable();

    ISkyMenuItem setSelectable(boolean selectable);

    boolean isSelected();

    ISkyMenuItem setSelected(boolean selected);
}
