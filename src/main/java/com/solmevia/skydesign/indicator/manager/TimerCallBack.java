/*
 * Callback with one method; onChange takes no arguments, returns nothing.
 */
package com.solmevia.skydesign.indicator.manager;

public interface TimerCallBack {
    void onChange();
}
