/*
 * Checks free storage at a path through StatFs, keeping a fixed reserve of 524288000 bytes (500
 * MiB) beyond the requested size.
 */
package com.solmevia.base.util;

import android.os.StatFs;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MemoryUtil {

    public static final long LOW_MEMORY_THRESHHOLD = 524288000L;

    public static final MemoryUtil INSTANCE = new MemoryUtil();

    private MemoryUtil() {
    }

    public final boolean hasEnoughSpace(String memPath, long bytes) {
        Intrinsics.checkNotNullParameter(memPath, "path");
        // Strictly greater: with 600 MiB available, a 100 MiB request fails because 600 is not
        // greater than 100 + 500; an empty path reports 0 available bytes.
        return getStorageAvailableSize(memPath) > bytes + LOW_MEMORY_THRESHHOLD;
    }

    public static final long getStorageAvailableSize(String memPath) {
        Intrinsics.checkNotNullParameter(memPath, "path");
        if (TextUtils.isEmpty((CharSequence)memPath)) {
            return 0L;
        } else {
            StatFs statFs = new StatFs(memPath);
            return statFs.getAvailableBytes();
        }
    }

}
