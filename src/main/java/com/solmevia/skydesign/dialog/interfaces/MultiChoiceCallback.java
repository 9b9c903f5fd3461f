/*
 * Reports multi-choice changes as a map with Integer keys and signals when a selection limit is
 * reached. DefaultImpls gives both methods empty defaults, and the first of them rejects a null
 * map.
 */
package com.solmevia.skydesign.dialog.interfaces;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public interface MultiChoiceCallback {
    <T> void onChoiceChanged(Map<Integer, T> checkedItems);

    void onChoiceLimitReached();

    public static final class DefaultImpls {
        public static <T> void onChoiceChanged(MultiChoiceCallback instance, Map<Integer, T> checkedItems) {
            Intrinsics.checkNotNullParameter(checkedItems, "checkedItems");
        }

        public static void onChoiceLimitReached(MultiChoiceCallback instance) {
        }
    }
}
