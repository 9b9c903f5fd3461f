/*
 * Reads the device's Android API level and tests it against API 31.
 */
package com.solmevia.base.util;

import android.os.Build;

public final class VersionUtilKt {

    public static final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** android.os.Build.VERSION_CODES.S */
    public static final boolean atLeastSdk31() {
        return getSdkVersion() >= 31;
    }

}
