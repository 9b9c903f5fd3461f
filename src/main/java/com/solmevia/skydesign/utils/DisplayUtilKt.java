/*
 * Reads the device's system display metrics for density and screen size, and converts between dp
 * and pixels.
 */
package com.solmevia.skydesign.utils;

import android.content.res.Resources;

public final class DisplayUtilKt {
    public static final float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static final int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static final int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static final int dp2px(final float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive results: density
        // 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (getDensity() * dpValue + 0.5f);
    }

    public static final float px2dp(final int pxValue) {
        return pxValue / getDensity();
    }
}
