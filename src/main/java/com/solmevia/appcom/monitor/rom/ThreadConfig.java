/*
 * Thread config; the default maximum thread-count threshold is 10, and an implementation can
 * override it.
 */
package com.solmevia.appcom.monitor.rom;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface ThreadConfig extends MonitorConfig {

    ThreadConfig DEFAULT = new ThreadConfig() {
    };

    default int getMaxThreadCountThreshold() {
        return 10;
    }
}
