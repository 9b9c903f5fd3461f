/*
 * Holds global debug switches and forwards log messages to Android's Log.d, using one shared tag
 * when no tag is given.
 */
package com.solmevia.dynamicanimator.common;

import android.util.Log;

public class Debug {
    public static boolean sDebug = false;
    public static boolean sDebugFrame = false;

    public static final String COMMON_LOG_TAG = "DynamicAnimator";
    public static final String FRAME_LOG_TAG = COMMON_LOG_TAG + "-Frame";

    /**
     * Writes the message without checking sDebug or sDebugFrame.
     */
    public static void logD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logD(String message) {
        logD(COMMON_LOG_TAG, message);
    }

    public static void setDebug(boolean debug) {
        // Changing debug mode always clears frame logging as well, so sDebugFrame must be set
        // directly after this call to turn it on.
        sDebug = debug;
        sDebugFrame = false;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static boolean debugFrame() {
        return sDebugFrame;
    }
}
