/*
 * Closes a stream or other resource without letting failures escape: null is ignored, and any
 * Throwable from close, errors included, is caught and only logged at debug level.
 */
package com.solmevia.base.util;

import com.solmevia.skylog.SkyLog;

import java.io.Closeable;

public final class CloseUtilKt {

    public static final void closeSafe(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                SkyLog.d("CloseUtil", " closeSafe error " + e.getMessage() + ' ');
            }

        }
    }

    public static final void closeSafe(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                SkyLog.d("CloseUtil", " closeSafe error " + e.getMessage() + ' ');
            }

        }
    }

}
