/*
 * Static helpers for choosing between two values, converting dp to pixels and turning bytes into
 * text. Both judge overloads treat a null condition the same as false. Every dp2px overload
 * multiplies by the system display density, so they do not depend on any particular Context.
 */
package com.solmevia.skydesign.indicator.utils;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public final class DataExtKt {
    public static final <T> T judge(Boolean condition, T trueValue, T falseValue) {
        // areEqual against TRUE sends both null and FALSE to falseValue.
        if (!Intrinsics.areEqual(condition, Boolean.TRUE))
            trueValue = falseValue;
        return trueValue;
    }

    public static final int dp2px(int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5, which gives 28.
        return MathKt.roundToInt(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final int dp2px(long dp) {
        // The long is cast to float first, so very large dp values lose precision before scaling.
        return MathKt.roundToInt((float)dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final int dp2px(double dp) {
        double d = dp * Resources.getSystem().getDisplayMetrics().density;
        if (Double.isNaN(d))
            throw new IllegalArgumentException("Cannot round NaN value.");
        // Results outside the int range are clamped to its limits instead of wrapping around.
        if (d > 2.147483647E9D)
            return Integer.MAX_VALUE;
        if (d < -2.147483648E9D)
            return Integer.MIN_VALUE;
        return (int)Math.round(d);
    }

    public static final int dp2px(float dp) {
        return MathKt.roundToInt(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final <T> T judge(Boolean condition, Function0<? extends T> trueBlock, Function0<? extends T> falseBlock) {
        // Only the chosen block is invoked, so the other one never runs.
        if (Intrinsics.areEqual(condition, Boolean.TRUE))
            return trueBlock.invoke();
        return falseBlock.invoke();
    }

    public static final String toStr(byte[] bytes) {
        // A null array gives an empty string instead of throwing.
        return (bytes == null) ? "" : new String(bytes, Charsets.UTF_8);
    }
}
