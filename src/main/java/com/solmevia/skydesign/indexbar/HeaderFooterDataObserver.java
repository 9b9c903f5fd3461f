package com.solmevia.skydesign.indexbar;

/**
 * Told by a header or footer adapter when its rows change, or when a row is added after preData or
 * removed.
 */
public abstract class HeaderFooterDataObserver<T> {
    public void onChanged() {
    }

    public void onAdd(boolean isHeader, T preData, T data) {
    }

    public void onRemove(boolean isHeader, T data) {
    }
}
