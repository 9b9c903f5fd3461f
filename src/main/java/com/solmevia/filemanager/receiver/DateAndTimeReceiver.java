/*
 * Runs a stored callback when the system clock is set or the date changes. register stores the
 * callback and subscribes to both system broadcasts; unregister ends the subscription but keeps
 * the callback.
 */
package com.solmevia.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DateAndTimeReceiver extends BroadcastReceiver {

    private Function0<Unit> mOnChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        String str;
        if (intent != null) {
            str = intent.getAction();
        } else {
            str = null;
        }
        // Any other action, or a null intent, is ignored, and a null callback is skipped.
        if (Intrinsics.areEqual(str, "android.intent.action.TIME_SET") || Intrinsics.areEqual(str, "android.intent.action.DATE_CHANGED")) {
            Function0<Unit> valueProvider = this.mOnChange;
            if (valueProvider != null) {
                valueProvider.invoke();
            }
        }
    }

    public final void register(Context c, Function0<Unit> onChange) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(onChange, "onChange");
        IntentFilter intentFilter = new IntentFilter("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.DATE_CHANGED");
        // The callback is stored before registering, so a broadcast arriving right after
        // registration already finds it.
        this.mOnChange = onChange;
        c.registerReceiver(this, intentFilter);
    }

    public final void unregister(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        c.unregisterReceiver(this);
    }
}
