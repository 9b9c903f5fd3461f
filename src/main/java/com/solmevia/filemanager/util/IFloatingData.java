/*
 * List items implement it to supply the floating header's title and to say whether they may float.
 */
package com.solmevia.filemanager.util;

public interface IFloatingData {

    public static final class DefaultImpls {
        public static boolean canFloating(IFloatingData iFloatingData) {
            return false;
        }
    }

    boolean canFloating();

    String getFloatingTitle();
}
