/*
 * Converts between pixels and dp or sp units using the application context's display metrics, read
 * afresh on every call so density and font-scale changes are picked up. Each result is rounded by
 * adding 0.5 and truncating to int.
 */
package com.solmevia.base.util;

import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.base.AppContextUtil;

public final class DisplayUtilKt {

    public static final int px2dp(Integer value) {
        // Null becomes 0. Example with density 2.75: 100 px gives 100 / 2.75 = 36.36, plus 0.5 is
        // 36.86, truncated to 36 dp.
        return value == null ? 0 : (int) ((float) value / getDensity() + 0.5F);
    }

    public static final int px2sp(Integer value) {
        return value == null ? 0 : (int) ((float) value / getScaleDensity() + 0.5F);
    }

    public static final int px2dp(Float value) {
        return value == null ? 0 : (int) (value / getDensity() + 0.5F);
    }

    public static final int px2sp(Float value) {
        return value == null ? 0 : (int) (value / getScaleDensity() + 0.5F);
    }

    private static final float getDensity() {
        return AppContextUtil.getContext().getResources().getDisplayMetrics().density;
    }

    public static final int getDp(int value) {
        // Multiplies instead of dividing: with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) ((float) value * getDensity() + 0.5F);
    }

    public static final int getDp(float value) {
        return (int) (value * getDensity() + 0.5F);
    }

    private static final float getScaleDensity() {
        // scaledDensity also includes the user's font scale, so sp values grow with the system
        // font size setting.
        return AppContextUtil.getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    public static final int getSp(int value) {
        return (int) ((float) value * getScaleDensity() + 0.5F);
    }

    public static final int getSp(float value) {
        return (int) (value * getScaleDensity() + 0.5F);
    }

    private static final DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = AppContextUtil.getContext().getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "getContext().resources.displayMetrics");
        return displayMetrics;
    }

    public static final int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static final int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

}
