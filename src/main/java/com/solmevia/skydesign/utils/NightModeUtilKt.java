/*
 * Tells whether night mode is on, either as the system UiModeManager setting or as the night bits
 * of the context's current configuration.
 */
package com.solmevia.skydesign.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import kotlin.jvm.internal.Intrinsics;

public final class NightModeUtilKt {
    public static final boolean isSysNightMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object service = context.getSystemService(Context.UI_MODE_SERVICE);
        UiModeManager uiManager = null;

        if (service instanceof UiModeManager) {
            uiManager = (UiModeManager) service;
        }

        // Returns false when the service is unavailable, and also for automatic or custom night
        // modes, which differ from MODE_NIGHT_YES.
        return uiManager != null && uiManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    public static final boolean isAppNightMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int flag = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return flag == Configuration.UI_MODE_NIGHT_YES;
    }
}
