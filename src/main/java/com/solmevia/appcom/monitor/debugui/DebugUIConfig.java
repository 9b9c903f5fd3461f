/*
 * Debug UI display thresholds; by default they are 200 for activity switches, 400 for cold startup
 * and 150 for hot startup.
 */
package com.solmevia.appcom.monitor.debugui;

public interface DebugUIConfig {

    DebugUIConfig DEFAULT = new DebugUIConfig() {};

    default int showActivitySwitchThreshold() {
        return 200;
    }

    default int showColdStartupThreshold() {
        return 400;
    }

    default int showHotStartupThreshold() {
        return 150;
    }
}
