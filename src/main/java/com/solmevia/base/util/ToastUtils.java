/*
 * Shows toasts from any thread through one reused Toast, so a new message replaces the text of the
 * previous one instead of queuing another. Calls made off the main thread are posted to a
 * main-looper Handler that is created lazily on the first show.
 */
package com.solmevia.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solmevia.base.AppContextUtil;

public class ToastUtils {

    private static boolean mInitialized;

    private static Toast sToast;

    private static Handler sMainHandler;

    private ToastUtils() {
    }

    /**
     * Synchronized so that concurrent first calls from different threads create the handler only
     * once.
     */
    private static synchronized void checkInitialization() {
        if (!mInitialized) {
            mInitialized = true;
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Must run on the main thread, which show() ensures. The reused toast's text and duration
     * are both updated on each call.
     */
    private static void internalShow(CharSequence sequence, int duration) {
        if (sToast == null) {
            sToast = Toast.makeText(AppContextUtil.getContext(), sequence, duration);
        } else {
            sToast.setText(sequence);
            sToast.setDuration(duration);
        }
        sToast.show();
    }

    public static void show(int resId) {
        show(AppContextUtil.getContext().getText(resId));
    }

    public static void show(int resId, int duration) {
        show(AppContextUtil.getContext().getText(resId), duration);
    }

    public static void show(CharSequence sequence) {
        show(sequence, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence sequence, int duration) {
        checkInitialization();
        // On the main thread the toast is shown at once; otherwise the text and duration captured
        // by the runnable are shown when the main looper runs it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            internalShow(sequence, duration);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    internalShow(sequence, duration);
                }
            });
        }
    }

}
