/*
 * Builds a short text dump of the current call stack and logs it together with a message at debug
 * level.
 */
package com.solmevia.base.util;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class LogStackUtilKt {

    // frames of this utility skipped at the top of the stack
    private static final int REMAIN_LINE = 2;

    /**
     * Number of caller frames that logStack includes.
     */
    private static final int LINES = 4;

    public static final String getCurrentStackString(int lineLimit) {
        StackTraceElement[] stacks = (new Throwable()).getStackTrace();
        if ((stacks == null || stacks.length == 0)) {
            return "";
        }
        // Frames from REMAIN_LINE up to maxLine are printed: with lineLimit 4 and a 10-frame stack
        // that is frames 2 to 5, and a shorter stack just yields fewer frames.
        int maxLine = Math.min(stacks.length, lineLimit + REMAIN_LINE);
        StringBuilder sb = new StringBuilder(" stack info : \r\n ");

        for(int i = REMAIN_LINE; i < maxLine; ++i) {
            sb.append(stacks[i]).append("\r\n");
        }

        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }

    public static final void logStack(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.d(tag, " " + msg + " " + getCurrentStackString(LINES) + " ");
    }

}
