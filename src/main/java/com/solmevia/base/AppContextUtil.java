package com.solmevia.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has none of its own. The application sets it in
 * onCreate.
 */
public final class AppContextUtil {

    private static Application sApplication;

    private AppContextUtil() {

    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
