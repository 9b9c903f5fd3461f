package com.solmevia.skydesign.indexbar;

/**
 * Told when the index letters of a header or footer adapter change.
 */
public abstract class IndexBarDataObserver {
    public void onChanged() {
    }
}
