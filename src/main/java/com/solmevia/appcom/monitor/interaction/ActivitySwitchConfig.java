/*
 * Activity-switch config; its default trace-dump threshold is 200, the same value DebugUIConfig
 * uses for showing switches.
 */
package com.solmevia.appcom.monitor.interaction;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface ActivitySwitchConfig extends MonitorConfig {
    ActivitySwitchConfig DEFAULT = new ActivitySwitchConfig() {
    };

    default int dumpTraceThreshold() {
        return 200;
    }
}
