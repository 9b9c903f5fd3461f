/*
 * Reads lazily computed FileInfo metadata, treating a negative count or size as not yet computed
 * and storing the computed value back, and picks a display name for a File.
 */
package com.solmevia.filemanager.util;

import android.content.Context;

import com.solmevia.base.util.PathExtKt;
import com.solmevia.filemanager.R;
import com.solmevia.filemanager.bean.FileInfo;

import java.io.File;

public final class FileInfoExtKt {
    /**
     * Only directories compute their count; for a plain file the stored value is returned as is,
     * even when negative.
     */
    public static final int getFileCount(FileInfo info) {
        if (info.isDir()) {
            // Directories count their children lazily and cache the result
            if (info.getFileCount() < 0) {
                info.setFileCount(PathExtKt.getSubFileCount(info.getPath()));
            }
        } else {
            return info.getFileCount();
        }
        return info.getFileCount();
    }

    public static final long getFileSize(FileInfo info) {
        // A negative size makes it compute the size from the path and cache it, so later calls
        // skip the work.
        if (info.getSize() < 0) {
            long calculateFileSize = PathExtKt.getFileSize(new File(info.getPath()));
            info.setSize(calculateFileSize);
            return calculateFileSize;
        } else {
            return info.getSize();
        }
    }

    public static final String getFileName(File file, Context context) {
        String fileName;
        // The primary storage root shows a localized title rather than its folder name.
        if (file.getAbsolutePath().equals(PathExtKt.getPRIMARY_STORAGE_ROOT())) {
            fileName = context.getString(R.string.my_phone_title);
        } else {
            fileName = file.getName();
        }
        return fileName;
    }
}
