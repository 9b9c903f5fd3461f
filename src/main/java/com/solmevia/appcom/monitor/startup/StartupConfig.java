/*
 * Startup config with default trace-dump thresholds of 400 for cold startup and 150 for hot
 * startup, matching DebugUIConfig's display thresholds. getSplashActivities returns a new empty
 * ArrayList on each call, so a caller can modify the list without affecting later calls.
 */
package com.solmevia.appcom.monitor.startup;

import androidx.annotation.NonNull;

import com.solmevia.appcom.monitor.base.MonitorConfig;

import java.util.ArrayList;
import java.util.List;

public interface StartupConfig extends MonitorConfig {
    StartupConfig DEFAULT = new StartupConfig() {
    };

    default int coldStartupDumpTraceThreshold() {
        return 400;
    }

    @NonNull
    default List<String> getSplashActivities() {
        return new ArrayList<>();
    }

    default int hotStartupDumpTraceThreshold() {
        return 150;
    }
}
