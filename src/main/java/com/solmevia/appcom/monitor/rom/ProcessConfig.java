/*
 * Process config that adds nothing to the base; DEFAULT is enabled and allows child processes.
 */
package com.solmevia.appcom.monitor.rom;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface ProcessConfig extends MonitorConfig {
    ProcessConfig DEFAULT = new ProcessConfig() {
    };
}
