/*
 * Sets up process-wide services when the app starts: crash and performance monitoring in
 * attachBaseContext, then the app context holder and logging in onCreate. Android calls
 * attachBaseContext before onCreate, so the monitor is configured before AppContextUtil and SkyLog
 * are initialized. Monitor records reach logRecord through a method reference and are written to
 * SkyLog as JSON. The companion exposes one shared coroutine scope to the rest of the app, and
 * exit hands closing all screens to ActivityContainer.
 */
package com.solmevia.filemanager;

import android.app.Application;
import android.content.Context;

import com.solmevia.appcom.monitor.base.AbsMonitor;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.appcom.monitor.SkyMonitor;
import com.solmevia.appcom.monitor.base.MonitorRecord;
import com.solmevia.appcom.monitor.debugui.SkyMonitorDebugUI;
import com.solmevia.appcom.monitor.report.local.LocalReportGenerator;
import com.solmevia.base.ActivityContainer;
import com.solmevia.base.AppContextUtil;
import com.solmevia.skylog.SkyLog;
import com.solmevia.skylog.SkyLogAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class FileManagerApplication extends Application {
    private static final String TAG = "FileManagerApplication";
    public static final Companion Companion = new Companion(null);
    /**
     * One scope for the whole process, built once at class load from a new job and
     * Dispatchers.Default; nothing in this class ever cancels it.
     */
    private static final CoroutineScope applicationScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Every caller gets the same scope instance, so work launched here outlives any single
         * screen.
         */
        public final CoroutineScope getApplicationScope() {
            return FileManagerApplication.applicationScope;
        }
    }

    /**
     * Three record consumers are registered, in this order: logMonitorRecord, the local report generator,
     * then the debug UI.
     */
    private final void initSkyMonitor() {
        // A method reference to the static logger, so this consumer holds no reference to the
        // Application instance.
        AbsMonitor.RecordConsumer recordConsumer = FileManagerApplication::logMonitorRecord;
        SkyMonitor.init(this, new SkyMonitor.Builder().addRecordConsumer(recordConsumer).addRecordConsumer(LocalReportGenerator.getInstance(this)).addRecordConsumer(SkyMonitorDebugUI.getInstance(this)));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initSkyMonitor();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before SkyLog.init, so the context holder is ready by the time logging is
        // configured.
        AppContextUtil.init(this);
        SkyLog.init(new SkyLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String str) {
                // Accepts every priority and tag, so nothing is filtered at this level; the
                // feature id below is the constant from FileManagerConst.
                return true;
            }
        }, FileManagerConst.FEATURE_SKYLOG);
    }

    public static void logMonitorRecord(MonitorRecord record) {
        logRecord(record);
    }

    /**
     * Serializes the whole record to a JSON string and logs it at debug level under the fixed tag
     * "SkyMonitor", with an empty argument array. A null record throws before anything is logged.
     */
    private static final void logRecord(MonitorRecord record) {
        Intrinsics.checkNotNullParameter(record, "record");
        String jSONObject = record.toJSONObject().toString();
        Intrinsics.checkNotNullExpressionValue(jSONObject, "record.toJSONObject().toString()");
        SkyLog.d("SkyMonitor", jSONObject, new Object[0]);
    }

    public final void exit() {
        ActivityContainer.INSTANCE.exit();
    }
}
