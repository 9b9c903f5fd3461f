/*
 * Reports night mode by masking uiMode with UI_MODE_NIGHT_MASK (48) and comparing against
 * UI_MODE_NIGHT_YES (32).
 */
package com.solmevia.filemanager.util;

import android.content.Context;

public final class OsExtKt {
    public static final boolean isAppNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }
}
