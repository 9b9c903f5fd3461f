/*
 * Groups preferences into a category drawn with the sky_preference_card layout. Its extra
 * addPreference overloads write an arrow flag and a title color into each child's extras Bundle as
 * strings before adding it. This way the presentation hints travel with the child preference
 * rather than with the card.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.solmevia.skydesign.R;

public class SkyPreferenceCard extends PreferenceCategory {

    public SkyPreferenceCard(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_preference_card);
    }

    public SkyPreferenceCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_card);
    }

    public SkyPreferenceCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_card);
    }

    public SkyPreferenceCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_card);
    }

    /**
     * Writes "1" under skyShowArrow only when true. Passing false leaves any existing entry in
     * place rather than clearing it.
     */
    public void addPreference(Preference preference, boolean isShowArrow) {
        if (isShowArrow) {
            preference.getExtras().putString("skyShowArrow", "1");
        }
        addPreference(preference);
    }

    public void addPreference(Preference preference, @ColorInt int titleColor) {
        // The color is stored as its decimal string, so the signed ARGB int 0xFFFF0000 becomes
        // "-65536", and a reader must parse it back with Integer.parseInt.
        preference.getExtras().putString("skyTitleColor", titleColor + "");
        addPreference(preference);
    }

    /**
     * Combines both hints. The arrow entry follows the same write-only-when-true rule.
     */
    public void addPreference(Preference preference, boolean isShowArrow, @ColorInt int titleColor) {
        if (isShowArrow) {
            preference.getExtras().putString("skyShowArrow", "1");
        }
        preference.getExtras().putString("skyTitleColor", titleColor + "");
        addPreference(preference);
    }
}
