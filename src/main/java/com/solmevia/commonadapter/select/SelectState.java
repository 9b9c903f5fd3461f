package com.solmevia.commonadapter.select;

import markers.DefaultMarker;

/**
 * These are plain ints, and DEFAULT is 0, so an unset int field reads as DEFAULT.
 */
public final class SelectState {
    public static final int DEFAULT = 0;
    public static final int SELECT = 1;
    public static final Companion Companion = new Companion((DefaultMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultMarker marker) {
            this();
        }
    }
}
