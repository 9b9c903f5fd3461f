/*
 * Static helpers that record display options as string entries in a preference's extras Bundle,
 * keyed by the METADATA constants. They then make the parent group re-announce its dependency
 * state so the preference gets a chance to redraw.
 */
package com.solmevia.skydesign.preference;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

/**
 * Sky Android preference utils
 */
public class SkyPreferenceUtils {

    public static final String METADATA_POS_TYPE = "skyPosType";
    public static final String METADATA_SHOW_ARROW = "skyShowArrow";
    public static final String METADATA_TITLE_COLOR = "skyTitleColor";

    public static final String METADATA_ICON_MAX_WIDTH = "skyIconMaxWidth";
    public static final String METADATA_ICON_MAX_HEIGHT = "skyIconMaxHeight";

    private SkyPreferenceUtils() {
    }

    /**
     * Set the preference title color.
     *
     * @param preference The Preference object.
     * @param color The color value. (eg. Color.WHITE)
     */
    public static void setPreferenceTitleColor(@Nullable Preference preference, @ColorInt int color) {
        if (preference != null) {
            // Stored as a decimal string, so Color.WHITE, which is the int -1, is saved as "-1".
            preference.getExtras().putString(METADATA_TITLE_COLOR, color + "");

            PreferenceGroup preferenceGroup = preference.getParent();
            if (preferenceGroup != null) {
                // Resends the group's own current shouldDisableDependents() value rather than a
                // new one. This announces the change without changing which preferences are
                // enabled. A preference with no parent is only updated in its extras.
                preferenceGroup.notifyDependencyChange(preferenceGroup.shouldDisableDependents());
            }
        }
    }

    /**
     * if show arrow.
     *
     * @param preference the Preference object.
     * @param visible show arrow.
     */
    public static void showPreferenceArrow(@Nullable Preference preference, boolean visible) {
        if (preference != null) {
            // The flag is saved as the string "1" for visible and "0" for hidden.
            preference.getExtras().putString(METADATA_SHOW_ARROW, visible ? "1" : "0");

            PreferenceGroup preferenceGroup = preference.getParent();
            if (preferenceGroup != null) {
                preferenceGroup.notifyDependencyChange(preferenceGroup.shouldDisableDependents());
            }
        }
    }

}
