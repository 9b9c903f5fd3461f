/*
 * Declares the callback type through which monitor records are handed to consumers.
 */
package com.solmevia.appcom.monitor.base;

import androidx.annotation.NonNull;

public abstract class AbsMonitor {

    public interface RecordConsumer {
        void consume(@NonNull MonitorRecord record);
    }
}
