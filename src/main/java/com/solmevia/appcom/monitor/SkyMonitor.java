/*
 * Holds the monitoring entry points: a fluent Builder gathers per-area configs and record
 * consumers, and init takes an Application together with that builder. In the code here, every
 * Builder method returns the same builder without keeping its argument, init has an empty body,
 * and isVisible always returns false. Calls can therefore be chained and made in any order, and
 * none of them changes state.
 */
package com.solmevia.appcom.monitor;

import android.app.Application;

import androidx.annotation.NonNull;

import com.solmevia.appcom.monitor.base.AbsMonitor;
import com.solmevia.appcom.monitor.broadcast.BroadcastConfig;
import com.solmevia.appcom.monitor.frame.FrameConfig;
import com.solmevia.appcom.monitor.interaction.ActivitySwitchConfig;
import com.solmevia.appcom.monitor.interaction.InputEventConfig;
import com.solmevia.appcom.monitor.io.IOConfig;
import com.solmevia.appcom.monitor.memory.MemoryConfig;
import com.solmevia.appcom.monitor.memory.bitmap.BitmapConfig;
import com.solmevia.appcom.monitor.rom.AlarmConfig;
import com.solmevia.appcom.monitor.rom.ProcessConfig;
import com.solmevia.appcom.monitor.rom.ThreadConfig;
import com.solmevia.appcom.monitor.startup.StartupConfig;

public class SkyMonitor {

    /**
     * Always returns false, so any caller that branches on it takes the not-visible path.
     */
    public static boolean isVisible() {
        return false;
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * Builder().setEnable(true).frameConfig(FrameConfig.DEFAULT). No argument is stored, so a
     * second call for the same area changes nothing.
     */
    public static class Builder {

        @NonNull
        public Builder activitySwitchConfig(@NonNull ActivitySwitchConfig config) {
            return this;
        }

        @NonNull
        public Builder addRecordConsumer(@NonNull AbsMonitor.RecordConsumer consumer) {
            return this;
        }

        @NonNull
        public Builder alarmConfig(@NonNull AlarmConfig config) {
            return this;
        }

        @NonNull
        public Builder bitmapConfig(@NonNull BitmapConfig config) {
            return this;
        }

        @NonNull
        public Builder broadcastConfig(@NonNull BroadcastConfig config) {
            return this;
        }

        @NonNull
        public Builder frameConfig(@NonNull FrameConfig config) {
            return this;
        }

        @NonNull
        public Builder inputEventConfig(@NonNull InputEventConfig config) {
            return this;
        }

        @NonNull
        public Builder ioConfig(@NonNull IOConfig config) {
            return this;
        }

        public Builder memoryConfig(@NonNull MemoryConfig config) {
            return this;
        }

        @NonNull
        public Builder processConfig(@NonNull ProcessConfig config) {
            return this;
        }

        @NonNull
        public Builder setDebug(boolean debug) {
            return this;
        }

        @NonNull
        public Builder setEnable(boolean enable) {
            return this;
        }

        @NonNull
        public Builder startupConfig(@NonNull StartupConfig config) {
            return this;
        }

        @NonNull
        public Builder threadConfig(@NonNull ThreadConfig config){
            return this;
        }
    }

    /**
     * Synchronized on the class, so concurrent calls run one at a time; the body reads neither
     * argument.
     */
    public static synchronized void init(@NonNull Application app, @NonNull Builder builder) {

    }
}
