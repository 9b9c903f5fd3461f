/*
 * Log strategy that writes each message through LogcatProxy, passing the feature id as the last
 * argument.
 */
package com.solmevia.skylog;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogcatLogStrategy implements LogStrategy {
    public static final String DEFAULT_TAG = "NO_TAG";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public void log(int feature, int priority, String tag, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // A null tag becomes "NO_TAG"; a null message fails the Intrinsics check before anything
        // is printed.
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        LogcatProxy.INSTANCE.println(priority, tag, message, feature);
    }
}
