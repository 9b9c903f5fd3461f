/*
 * Passes lists of file paths between parts of the app through LocalBroadcastManager.
 * Companion.sendData turns FileInfo items into paths and broadcasts them under ACTION_JUMP. A
 * receiver set up with register hands each received list to its stored callback until unregister
 * is called.
 */
package com.solmevia.filemanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solmevia.filemanager.bean.FileInfo;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileJumpReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final String ACTION_JUMP = "action_jump";
    /**
     * Only one callback is held; calling register again replaces it.
     */
    private Function1<? super List<String>, Unit> mOnChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Objects.equals((intent != null ? intent.getAction() : null), ACTION_JUMP)) {
            // Paths are read with the same RouteUtil.EXTRA_FILES key that sendData writes; a
            // missing extra is ignored.
            List<String> paths = intent.getSerializableExtra(RouteUtil.EXTRA_FILES, RouteUtil.INSTANCE.getFILE_CLASS());
            if (paths == null) {
                return;
            }
            Function1<? super List<String>, Unit> onChange = this.mOnChange;
            if (onChange != null) {
                onChange.invoke(paths);
            }
        }
    }

    public final void register(Context context, Function1<? super List<String>, Unit> onChange) {
        IntentFilter filter = new IntentFilter(ACTION_JUMP);
        // The callback is stored before registering, so a broadcast delivered right after
        // registration finds it.
        this.mOnChange = onChange;
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public final void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public static void sendData(Context context, List<? extends FileInfo> files) {
            // An ArrayList is used because putExtra needs a Serializable; an empty input still
            // sends a broadcast carrying an empty list.
            ArrayList<String> paths = new ArrayList<>();
            for (FileInfo info : files) {
                paths.add(info.getPath());
            }
            Intent intent = new Intent(FileJumpReceiver.ACTION_JUMP);
            intent.putExtra(RouteUtil.EXTRA_FILES, paths);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
