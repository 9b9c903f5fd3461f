/*
 * Signals within the app that a folder's contents changed. calcPathChange broadcasts the parent
 * folder of an existing path over LocalBroadcastManager. Each registered receiver runs its
 * callback only when that folder equals the root path it was registered with.
 */
package com.solmevia.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.io.File;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PathChangeReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    public static final String ACTION_MAIN_PATH_CHANGE = "action_main_path_change";
    public static final String EXTRA_PATH = "extra_path";

    private Function0<Unit> mOnChange;
    private String mRootPath = "";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Nothing is sent when the path doesn't exist or has no parent, as for the filesystem
         * root. Example: an existing /sdcard/Download/a.txt sends /sdcard/Download.
         */
        public static void calcPathChange(String path, Context c) {
            Intrinsics.checkNotNullParameter(path, "path");
            Intrinsics.checkNotNullParameter(c, "c");
            File file = new File(path);
            if (file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    Intent intent = new Intent(ACTION_MAIN_PATH_CHANGE);
                    intent.putExtra(EXTRA_PATH, parentFile.getAbsolutePath());
                    LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str;
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, ACTION_MAIN_PATH_CHANGE)) {
            // A missing extra reads as the empty string, which only matches a receiver registered
            // with an empty root.
            if (intent == null || (str = intent.getStringExtra(EXTRA_PATH)) == null) {
                str = "";
            }
            // This is an exact string match: a root registered as /sdcard/Download/ would not
            // match the /sdcard/Download that getAbsolutePath sends.
            if (Intrinsics.areEqual(this.mRootPath, str)) {
                Function0<Unit> valueProvider = this.mOnChange;
                if (valueProvider != null) {
                    valueProvider.invoke();
                }
            }
        }
    }

    public final void register(Context c, String rootPath, Function0<Unit> onChange) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(rootPath, "rootPath");
        Intrinsics.checkNotNullParameter(onChange, "onChange");
        IntentFilter intentFilter = new IntentFilter(ACTION_MAIN_PATH_CHANGE);
        // Root and callback are stored before registering, so the first matching broadcast is
        // compared against the right root.
        this.mOnChange = onChange;
        this.mRootPath = rootPath;
        LocalBroadcastManager.getInstance(c).registerReceiver(this, intentFilter);
    }

    public final void unregister(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        LocalBroadcastManager.getInstance(c).unregisterReceiver(this);
    }
}
