/*
 * Frame config whose default dump threshold is DropLevel.HIGH, the band declared in FrameMonitor
 * as 24 to 42.
 */
package com.solmevia.appcom.monitor.frame;

import androidx.annotation.NonNull;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface FrameConfig extends MonitorConfig {
    FrameConfig DEFAULT = new FrameConfig() {
    };

    @NonNull
    default FrameMonitor.DropLevel dropLevelDumpThreshold() {
        return FrameMonitor.DropLevel.HIGH;
    }
}
