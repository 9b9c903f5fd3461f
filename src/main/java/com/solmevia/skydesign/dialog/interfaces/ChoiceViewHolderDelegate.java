/*
 * Supplies the title and an optional subtitle string for a choice item; the default subtitle is
 * null.
 */
package com.solmevia.skydesign.dialog.interfaces;

public interface ChoiceViewHolderDelegate<T> {
    String bindSubTitle(T item);

    String bindTitle(T item);

    final class DefaultImpls {
        public static <T> String bindSubTitle(ChoiceViewHolderDelegate<T> instance, T item) {
            return null;
        }
    }
}
