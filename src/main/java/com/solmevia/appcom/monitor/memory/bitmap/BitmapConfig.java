/*
 * Bitmap config with a default stack-trace dump threshold of 2 * 1024 * 1024 = 2097152.
 */
package com.solmevia.appcom.monitor.memory.bitmap;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface BitmapConfig extends MonitorConfig {
    BitmapConfig DEFAULT = new BitmapConfig() {
    };

    default int dumpStacktraceThreshold() {
        return 2 * 1024 * 1024;
    }
}
