/*
 * Broadcast config; DEFAULT inherits both base switches, so it is enabled and allows child
 * processes.
 */
package com.solmevia.appcom.monitor.broadcast;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface BroadcastConfig extends MonitorConfig {
    BroadcastConfig DEFAULT = new BroadcastConfig() {
    };
}
