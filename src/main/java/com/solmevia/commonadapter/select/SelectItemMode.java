/*
 * Int constants for an item's select mode: GONE is 0, SELECT is 1 and UN_SELECT is 2.
 */
package com.solmevia.commonadapter.select;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SelectItemMode {
    /**
     * Companion has no members; the constants are read as plain static fields.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final int GONE = 0;
    public static final int SELECT = 1;
    public static final int UN_SELECT = 2;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
