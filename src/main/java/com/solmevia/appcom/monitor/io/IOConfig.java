/*
 * I/O config defaults are 10 for the I/O count, 5 for repeated reads, and 4 * 1024 = 4096 for the
 * small-buffer threshold.
 */
package com.solmevia.appcom.monitor.io;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface IOConfig extends MonitorConfig {
    IOConfig DEFAULT = new IOConfig() {};

    default int getIOCountThreshold() {
        return 10;
    }

    default int getRepeatReadCountThreshold() {
        return 5;
    }

    default int getSmallBufferThreshold() {
        return 4 * 1024;
    }
}
