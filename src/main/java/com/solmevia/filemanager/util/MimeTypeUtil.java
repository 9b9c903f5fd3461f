/*
 * Looks up a MIME type by calling android.media.MediaFile.getMimeTypeForFile through reflection;
 * an empty path or any thrown exception yields an empty string.
 */
package com.solmevia.filemanager.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class MimeTypeUtil {
    public static String getMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        try {
            Method getMimeTypeForFile = Class.forName("android.media.MediaFile").getDeclaredMethod("getMimeTypeForFile", String.class);
            return (String) getMimeTypeForFile.invoke((Object) null, filePath);
        } catch (Exception e) {
            return "";
        }
    }
}
