/*
 * Int constants for the list's selection state: DEFAULT is 0 and SELECT is 1.
 */
package com.solmevia.commonadapter.select;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SelectState {
    public static final int DEFAULT = 0;
    public static final int SELECT = 1;
    /**
     * Companion has no members; the constants live on the outer class.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
