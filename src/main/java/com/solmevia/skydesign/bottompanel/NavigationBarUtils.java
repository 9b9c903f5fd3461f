/*
 * Reports whether the device shows navigation keys or a gesture bar by reading secure system
 * settings. It returns the platform navigation bar height only when one of them is present. The
 * class is a stateless singleton reached through INSTANCE.
 */
package com.solmevia.skydesign.bottompanel;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationBarUtils {
    private static final String ANDROID = "android";
    private static final int BARENABLE = 0;
    private static final String DEFTYPE = "dimen";
    private static final int ENABLE = 2;
    private static final String HIDE_GESTURE_BAR_KEY = "hide_gesture_bar_enable";
    private static final String NAVIGATION_HEIGHT = "navigation_bar_height";
    private static final String NAVIGATION_MODE = "navigation_mode";
    public static final NavigationBarUtils INSTANCE = new NavigationBarUtils();

    private NavigationBarUtils() {
    }

    public final int getNavigationBarHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Virtual keys are checked first; if that setting is missing, the exception propagates and
        // the gesture bar check is not reached.
        if (isHasNavigationVirtualKey(context) || isHasGestureBar(context)) {
            Resources resources = context.getResources();
            return context.getResources().getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return 0;
    }

    public final boolean isHasGestureBar(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ContentResolver contentResolver = context.getContentResolver();
        // A missing setting defaults to 0, so only an explicit 1 reports no gesture bar.
        return Settings.Secure.getInt(contentResolver, HIDE_GESTURE_BAR_KEY, 0) != 1;
    }

    public final boolean isHasNavigationVirtualKey(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            ContentResolver contentResolver = context.getContentResolver();
            // The two-argument getInt throws SettingNotFoundException when the setting is absent,
            // and the catch rethrows it unchecked. Any mode other than 2 counts as having virtual
            // keys.
            return Settings.Secure.getInt(contentResolver, NAVIGATION_MODE) != 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
