package com.solmevia.skydesign.dialog.interfaces;

import com.bumptech.glide.manager.f;

import java.util.Map;

/**
 * Both DefaultImpls bodies do nothing, so an implementer can handle only the event it needs.
 */
public interface MultiChoiceCallback {
    <T> void onChoiceChanged(Map<Integer, T> checkedItems);

    void onChoiceLimitReached();

    public static final class DefaultImpls {
        public static <T> void onChoiceChanged(MultiChoiceCallback instance, Map<Integer, T> checkedItems) {
            f.g(checkedItems, "checkedItems");
        }

        public static void onChoiceLimitReached(MultiChoiceCallback instance) {
        }
    }
}
