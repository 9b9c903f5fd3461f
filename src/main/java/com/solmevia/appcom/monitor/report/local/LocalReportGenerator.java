/*
 * Record consumer: getInstance returns a new object on each call without reading the application,
 * and consume does nothing with the record it receives.
 */
package com.solmevia.appcom.monitor.report.local;

import android.app.Application;

import androidx.annotation.NonNull;

import com.solmevia.appcom.monitor.base.AbsMonitor;
import com.solmevia.appcom.monitor.base.MonitorRecord;

public class LocalReportGenerator implements AbsMonitor.RecordConsumer {

    @NonNull
    public static LocalReportGenerator getInstance(@NonNull Application application) {
        return new LocalReportGenerator();
    }

    @Override
    public void consume(@NonNull MonitorRecord record) {

    }
}
