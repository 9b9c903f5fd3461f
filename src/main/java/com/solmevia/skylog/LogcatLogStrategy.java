package com.solmevia.skylog;

import com.bumptech.glide.manager.f;

import q4.ConstructorMarker;

public final class LogcatLogStrategy implements LogStrategy {
    public static final String DEFAULT_TAG = "NO_TAG";
    public static final Companion Companion = new Companion((ConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * A null tag is replaced by DEFAULT_TAG, so the proxy always receives a tag. The feature is
     * passed to the proxy as the last argument.
     */
    public void log(int feature, int priority, String tag, String message) {
        f.g(message, "message");
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        LogcatProxy.INSTANCE.println(priority, tag, message, feature);
    }
}
