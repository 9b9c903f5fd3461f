/*
 * Base switches that every per-area config inherits; both are on unless overridden.
 */
package com.solmevia.appcom.monitor.base;

public interface MonitorConfig {

    default boolean allowChildProcess() {
        return true;
    }

    default boolean enable() {
        return true;
    }
}
