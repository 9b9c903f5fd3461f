/*
 * Stores one menu item's ID, title, icon and text color, plus four boolean states packed as bits
 * of one int. Setters return the item so calls can be chained. setIcon turns a resource ID into a
 * drawable at once, through the current icon creator.
 */
package com.solmevia.skydesign.editbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.editbar.api.IIconCreator;
import com.solmevia.skydesign.editbar.api.ISkyMenuItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Default {@link ISkyMenuItem} implementation.
 */
public class SkyMenuItem implements ISkyMenuItem {

    private final Context mContext;
    private final int mId;

    private Drawable mIcon;
    private CharSequence mTitle;
    private ColorStateList mTextColor;
    /**
     * Bit set of ENABLED, SELECTABLE, SELECTED and VISIBLE. It starts at zero, so a new item is
     * disabled, hidden and unselected until the setters change it.
     */
    private int mFlags;
    private IIconCreator mIconCreator;

    private static final int ENABLED = 8;
    private static final int SELECTABLE = 1;
    private static final int SELECTED = 2;
    private static final int VISIBLE = 4;

    public static final Companion Companion = new Companion(null);

    public SkyMenuItem(Context context, int id) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        mContext = context;
        mId = id;
        mTitle = "";
        // Default creator, used by setIcon unless setIconCreator is called first.
        mIconCreator = SkyAlphaIconCreator.INSTANCE;
    }

    @Override
    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    public ColorStateList getTextColor() {
        return mTextColor;
    }

    @Override
    public int getItemId() {
        return mId;
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public boolean isEnabled() {
        return (mFlags & ENABLED) != 0;
    }

    @Override
    public boolean isSelectable() {
        return (mFlags & SELECTABLE) != 0;
    }

    @Override
    public boolean isSelected() {
        return (mFlags & SELECTED) != 0;
    }

    @Override
    public boolean isVisible() {
        return (mFlags & VISIBLE) != 0;
    }

    @Override
    public ISkyMenuItem setEnabled(boolean enabled) {
        // Clears the bit, then sets it again if requested, leaving other bits untouched. For
        // example, flags 5 (selectable and visible) become 13 on true and return to 5 on false.
        mFlags = (mFlags & ~ENABLED) | (enabled ? ENABLED : 0);
        return this;
    }

    @Override
    public ISkyMenuItem setIcon(int iconResId) {
        // May store null if the creator cannot load the resource. A later setIconCreator does not
        // rebuild this drawable; setIcon has to be called again.
        mIcon = mIconCreator.createIcon(mContext, iconResId);
        return this;
    }

    @Override
    public void setIconCreator(IIconCreator iconCreator) {
        Intrinsics.checkNotNullParameter(iconCreator, "creator");
        mIconCreator = iconCreator;
    }

    @Override
    public ISkyMenuItem setSelectable(boolean selectable) {
        mFlags = (mFlags & ~SELECTABLE) | (selectable ? SELECTABLE : 0);
        return this;
    }

    @Override
    public ISkyMenuItem setSelected(boolean selected) {
        mFlags = (mFlags & ~SELECTED) | (selected ? SELECTED : 0);
        return this;
    }

    @Override
    public ISkyMenuItem setTextColor(int resId) {
        // Resolved from resources at call time. An unknown resource ID makes the Context call
        // throw.
        mTextColor = mContext.getColorStateList(resId);
        return this;
    }

    @Override
    public ISkyMenuItem setTitle(int titleResId) {
        String res = mContext.getString(titleResId);
        Intrinsics.checkNotNullExpressionValue(res, "mContext.getString(textRes)");
        mTitle = res;
        return this;
    }

    @Override
    public ISkyMenuItem setTitle(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        mTitle = text;
        return this;
    }

    @Override
    public ISkyMenuItem setVisible(boolean visible) {
        mFlags = (mFlags & ~VISIBLE) | (visible ? VISIBLE : 0);
        return this;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
