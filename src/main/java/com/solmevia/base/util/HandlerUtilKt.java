/*
 * Shares one Handler bound to the main looper and uses it to run work on the UI thread.
 */
package com.solmevia.base.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class HandlerUtilKt {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler getMainHandler() {
        return mainHandler;
    }

    public static final boolean isInMainThread() {
        return Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper());
    }

    public static final void runInMainUi(Runnable run) {
        Intrinsics.checkNotNullParameter(run, "run");
        // On the main thread the runnable runs before this returns; elsewhere it is only queued,
        // so the caller cannot rely on it having run.
        if (isInMainThread()) {
            run.run();
        } else {
            mainHandler.post(run);
        }

    }

}
