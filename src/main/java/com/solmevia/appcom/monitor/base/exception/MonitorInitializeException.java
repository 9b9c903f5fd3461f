/*
 * Checked exception for monitor start-up failure; the two-argument constructor keeps the
 * underlying cause for getCause and stack traces.
 */
package com.solmevia.appcom.monitor.base.exception;

import androidx.annotation.NonNull;

public class MonitorInitializeException extends Exception {
    public MonitorInitializeException(@NonNull String message) {
        super(message);
    }

    public MonitorInitializeException(@NonNull String message, @NonNull Throwable cause) {
        super(message, cause);
    }
}
