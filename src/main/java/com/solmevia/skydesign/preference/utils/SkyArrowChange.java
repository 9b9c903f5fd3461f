/*
 * Default showArrow returns null; implementers return TRUE or FALSE instead.
 */
package com.solmevia.skydesign.preference.utils;

import androidx.annotation.Nullable;

public interface SkyArrowChange {
    @Nullable
    default Boolean showArrow() {
        return null;
    }
}
