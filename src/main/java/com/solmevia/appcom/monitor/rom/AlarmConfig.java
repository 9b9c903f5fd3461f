/*
 * Alarm config that adds nothing to the base; DEFAULT is enabled and allows child processes.
 */
package com.solmevia.appcom.monitor.rom;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface AlarmConfig extends MonitorConfig {
    AlarmConfig DEFAULT = new AlarmConfig() {
    };
}
