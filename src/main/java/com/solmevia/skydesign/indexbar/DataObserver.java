package com.solmevia.skydesign.indexbar;

/**
 * Told by an IndexableAdapter when its items are set (onInited), changed in place (onChanged) or
 * when one of its click listeners is set (onSetListener with the listener's flag).
 */
public abstract class DataObserver {
    public void onInited() {
    }

    public void onChanged() {
    }

    public void onSetListener(int flag) {
    }
}
