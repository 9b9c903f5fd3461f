/*
 * Record consumer for the debug UI. getInstance builds a new instance on every call rather than
 * sharing one, setConfig returns this for chaining without keeping the config, and consume ignores
 * each record.
 */
package com.solmevia.appcom.monitor.debugui;

import android.app.Application;

import androidx.annotation.NonNull;

import com.solmevia.appcom.monitor.base.AbsMonitor;
import com.solmevia.appcom.monitor.base.MonitorRecord;

public class SkyMonitorDebugUI implements AbsMonitor.RecordConsumer {

    @NonNull
    public static SkyMonitorDebugUI getInstance(@NonNull Application application) {
        return new SkyMonitorDebugUI();
    }

    @NonNull
    public SkyMonitorDebugUI setConfig(@NonNull DebugUIConfig config) {
        return this;
    }

    @Override
    public void consume(@NonNull MonitorRecord record) {

    }
}
