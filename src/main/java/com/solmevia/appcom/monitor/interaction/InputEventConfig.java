/*
 * Input-event config with default time thresholds of 50 for touch events and 100 for click events,
 * plus the inherited enable and child-process switches.
 */
package com.solmevia.appcom.monitor.interaction;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface InputEventConfig extends MonitorConfig {
    InputEventConfig DEFAULT = new InputEventConfig() {};

    default int getTouchEventTimeThreshold() {
        return 50;
    }

    default int getClickEventTimeThreshold() {
        return 100;
    }
}
