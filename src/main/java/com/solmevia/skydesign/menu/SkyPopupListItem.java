/*
 * Mutable data for one popup menu row. It holds an icon, given either as a Drawable or as a
 * resource id, plain text with an optional SpannableString, a text color resource id, checkable
 * and checked flags, an enabled flag and an id. The shorter constructors fill in defaults and
 * delegate to a longer one. The defaults are the sky_text_color_dn_primary color, not checkable,
 * not checked and enabled. Only setters change the values after construction; no validation is
 * done.
 */
package com.solmevia.skydesign.menu;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.solmevia.skydesign.R;

public class SkyPopupListItem {
    /**
     * No constructor sets this, so it stays null until setContentSpannable is called.
     */
    private SpannableString contentSpannable;

    /**
     * Likewise null until setId; no constructor takes an id.
     */
    private String id;

    /**
     * Null for items built from a resource id.
     */
    private Drawable icon;

    private boolean isCheckable;

    private boolean isChecked;

    private String content;

    /**
     * Stays 0 for items built from a Drawable or from text only.
     */
    private int iconId;

    /**
     * This holds a color resource id, not a resolved color value.
     */
    private int contentResColor;

    /**
     * Every constructor sets this to true.
     */
    private boolean enabled;

    public SkyPopupListItem(int iconId, String content) {
        this(iconId, content, R.color.sky_text_color_dn_primary);
    }

    /**
     * Leaves isCheckable and isChecked false.
     */
    public SkyPopupListItem(int iconId, String content, int contentResColor) {
        this.enabled = true;
        this.iconId = iconId;
        this.content = content;
        this.contentResColor = contentResColor;
    }

    public SkyPopupListItem(Drawable icon, String content) {
        // Not checkable, not checked, default text color.
        this(icon, content, false, false);
    }

    public SkyPopupListItem(Drawable icon, String content, int contentResColor) {
        this(icon, content, false, false, contentResColor);
    }

    public SkyPopupListItem(Drawable icon, String content, boolean isCheckable, boolean isChecked) {
        this(icon, content, isCheckable, isChecked, R.color.sky_text_color_dn_primary);
    }

    public SkyPopupListItem(int iconId, String content, boolean isCheckable, boolean isChecked) {
        this(iconId, content, isCheckable, isChecked, R.color.sky_text_color_dn_primary);
    }

    public SkyPopupListItem(Drawable icon, String content, boolean isCheckable, boolean isChecked, int contentResColor) {
        this.enabled = true;
        this.icon = icon;
        this.content = content;
        this.isCheckable = isCheckable;
        this.isChecked = isChecked;
        this.contentResColor = contentResColor;
    }

    public SkyPopupListItem(int iconId, String content, boolean isCheckable, boolean isChecked, int contentResColor) {
        this.enabled = true;
        this.iconId = iconId;
        this.content = content;
        this.isCheckable = isCheckable;
        this.isChecked = isChecked;
        this.contentResColor = contentResColor;
    }

    /**
     * A null literal cannot be an int, so this resolves to the Drawable overload and the item has
     * no icon.
     */
    public SkyPopupListItem(String content) {
        this(null, content);
    }

    public SkyPopupListItem(String content, int contentResColor) {
        // Resolves to the Drawable, String, int overload for the same reason, with icon null.
        this(null, content, contentResColor);
    }

    public final String getContent() {
        return this.content;
    }

    public final int getContentResColor() {
        return this.contentResColor;
    }

    public final SpannableString getContentSpannable() {
        return this.contentSpannable;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isCheckable() {
        return this.isCheckable;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setCheckable(boolean isCheckable) {
        this.isCheckable = isCheckable;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setContentResColor(int contentResColor) {
        this.contentResColor = contentResColor;
    }

    public final void setContentSpannable(SpannableString contentSpannable) {
        this.contentSpannable = contentSpannable;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
