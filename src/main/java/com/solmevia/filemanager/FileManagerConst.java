/*
 * Holds app-wide constants: limits, a package name, timing values and layout sizes. The five
 * layout sizes are computed by DisplayUtilKt.getDp once, when the class is first loaded, and stay
 * fixed after that. The getters return those same static fields and let callers reach them through
 * INSTANCE.
 */
package com.solmevia.filemanager;

import com.solmevia.base.util.DisplayUtilKt;

public final class FileManagerConst {
    public static final int LIST_BOTTOM_PADDING;
    public static final int MAIN_EMPTY_TOP_MARGIN;
    public static final int BROWSE_EMPTY_TOP_MARGIN;
    public static final int SEARCH_EMPTY_TOP_MARGIN;
    public static final int PATH_SELECT_EMPTY_TOP_MARGIN;

    public static final FileManagerConst INSTANCE = new FileManagerConst();
    /**
     * Passed to SkyLog.init in FileManagerApplication.onCreate.
     */
    public static final int FEATURE_SKYLOG = 60038;
    public static final int FILE_NAME_MAX_LENGTH = 255;
    public static final String PACKAGE_INSTALL_PKG = "com.android.packageinstaller";
    public static final long DOUBLE_CLICK_TIME = 500;
    public static final long LOADING_DELAY_TIME = 400;
    public static final long LOADING_MIN_TIME = 400;

    static {
        LIST_BOTTOM_PADDING = DisplayUtilKt.getDp(48);
        MAIN_EMPTY_TOP_MARGIN = DisplayUtilKt.getDp(211);
        BROWSE_EMPTY_TOP_MARGIN = DisplayUtilKt.getDp(272);
        SEARCH_EMPTY_TOP_MARGIN = DisplayUtilKt.getDp(272);
        PATH_SELECT_EMPTY_TOP_MARGIN = DisplayUtilKt.getDp(212);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private FileManagerConst() {
    }

    public final int getLIST_BOTTOM_PADDING() {
        return LIST_BOTTOM_PADDING;
    }

    public final int getMAIN_EMPTY_TOP_MARGIN() {
        return MAIN_EMPTY_TOP_MARGIN;
    }

    public final int getBROWSE_EMPTY_TOP_MARGIN() {
        return BROWSE_EMPTY_TOP_MARGIN;
    }

    public final int getSEARCH_EMPTY_TOP_MARGIN() {
        return SEARCH_EMPTY_TOP_MARGIN;
    }

    public final int getPATH_SELECT_EMPTY_TOP_MARGIN() {
        return PATH_SELECT_EMPTY_TOP_MARGIN;
    }
}
