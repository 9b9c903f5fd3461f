/*
 * Notified with the current over-scroll offset as a whole number.
 */
package com.solmevia.skydesign.overscroll.api;

public interface ISkyOverScrollListener {
    void onOverScrollOffsetChange(int offset);
}
