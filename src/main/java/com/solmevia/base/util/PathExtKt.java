/*
 * Path helpers for shared external storage: strip the primary root to get a lower-cased relative
 * path, classify paths as hidden, invalid or under Android/data and Android/obb, test ancestry,
 * and count or size directory contents. isInvalidPath combines getPathRemovePrimary with
 * isHidePath, and the counting methods apply these checks to each direct child of a directory. The
 * classification methods are string tests only, while isSubPath, the counters and getFileSize also
 * touch the file system. The storage root is read once when the class is initialized.
 */
package com.solmevia.base.util;

import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PathExtKt {

    /**
     * Constant false, so isHidePath always applies the hidden-name rules below.
     */
    private static final boolean IS_SHOW_HID_FILE = false;

    public static final String PRIMARY_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String PRIMARY_ANDROID_PATH = PRIMARY_STORAGE_ROOT + File.separator + "Android";

    /**
     * A "/." anywhere marks a path hidden when any segment after the first starts with a dot.
     */
    private static final String[] HIDDEN_PATH_INDICATORS = new String[]{"/."};

    private static final String[] HIDDEN_PATH_STARTS = new String[]{"."};

    public static final String getPathRemovePrimary(String path) {
        if (path != null && path.length() != 0) {
            String root = PRIMARY_STORAGE_ROOT;
            if (!Intrinsics.areEqual(path, root)) {
                if (path.length() <= root.length()) {
                    return path;
                }
                if (!StringsKt.startsWith(path, root, false)) {
                    return path;
                }
                // Skips the root and the separator after it, then lower-cases with the default
                // locale. Example with root /storage/emulated/0: /storage/emulated/0/DCIM/A.jpg
                // becomes dcim/a.jpg; the root itself, null or empty give an empty string, and
                // paths not under the root come back unchanged.
                String relativePath = path.substring(root.length() + 1);
                Intrinsics.checkNotNullExpressionValue(relativePath, "this as java.lang.String).substring(startIndex)");
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                String lowerPath = relativePath.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerPath, "this as java.lang.String).toLowerCase(locale)");
                return lowerPath;
            }
        }
        return "";
    }

    public static final boolean isAndroidPrivacyPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        // Absolute prefixes under the primary root; the match is case-sensitive, so
        // /storage/emulated/0/android/data does not match.
        List<String> paths = (List<String>) CollectionsKt.listOf(new String[]{PRIMARY_ANDROID_PATH + File.separator + "data", PRIMARY_ANDROID_PATH + File.separator + "obb"});
        for (String privacyPath : paths) {
            if (StringsKt.startsWith(path, privacyPath, false)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean containAndroidPrivacyPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<this>");
        // Relative fragments matched anywhere in the string, so this also catches paths under
        // other roots and relative paths such as Android/data/x.
        List<String> paths = (List<String>) CollectionsKt.listOf(new String[]{"Android" + File.separator + "data", "Android" + File.separator + "obb"});
        for (String privacyPath : paths) {
            if (StringsKt.contains(path, privacyPath, false)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isHidePath(String path) {
        if (path == null || path.length() == 0) {
            return true;
        }

        if (IS_SHOW_HID_FILE) {
            return false;
        }
        // Example: .nomedia starts with a dot and dcim/.thumbnails contains /. so both are hidden,
        // while dcim/a.b is not.
        for (String start : HIDDEN_PATH_STARTS) {
            if (StringsKt.startsWith(path, start, false)) {
                return true;
            }
        }
        for (String indicator : HIDDEN_PATH_INDICATORS) {
            if (StringsKt.contains(path, indicator, false)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isSubPath(String src, String dst) {
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(dst, "dst");
        File srcFile = new File(src);
        File dstFile = new File(dst);
        // Both paths must exist and equal paths do not count; the string prefix test rejects
        // unrelated paths before any parents are walked.
        if (srcFile.exists() && dstFile.exists()) {
            if (Intrinsics.areEqual(src, dst)) {
                return false;
            } else if (!StringsKt.startsWith(dst, src, false)) {
                return false;
            } else {
                // Walks up from dst comparing each ancestor's absolute path with src as written,
                // so src must be in that same absolute form: for src /a/b and dst /a/b/c/d the
                // parents /a/b/c then /a/b are tried and the second matches, while src /a/b/ never
                // matches.
                for(File current = dstFile; current.getParentFile() != null; current = current.getParentFile()) {
                    if (Intrinsics.areEqual(current.getParentFile().getAbsolutePath(), src)) {
                        return true;
                    }
                }

                return false;
            }
        } else {
            return false;
        }
    }

    public static final boolean isInvalidPath(String path) {
        if (path == null || path.length() == 0) {
            return true;
        }

        String relativePath = getPathRemovePrimary(path);
        boolean invalid;
        // The primary root itself maps to an empty relative path and is therefore invalid; paths
        // outside the root keep their absolute form and are judged only by the hidden rules.
        if (relativePath != null && relativePath.length() != 0) {
            invalid = isHidePath(relativePath);
        } else {
            invalid = true;
        }

        return invalid;
    }

    public static final boolean isPrimaryPath(String path) {
        boolean primary;
        if (path != null && path.length() != 0) {
            String root = PRIMARY_STORAGE_ROOT;
            Intrinsics.checkNotNullExpressionValue(root, "PRIMARY_STORAGE_ROOT");
            primary = StringsKt.startsWith(path, root, false);
        } else {
            primary = false;
        }

        return primary;
    }

    public static final PathCount calcPathCount(String path) {
        if (path == null || path.length() == 0) {
            return new PathCount(0, 0);
        }

        File currentFile = new File(path);
        if (currentFile.exists() && currentFile.isDirectory()) {
            File[] inCurFile = currentFile.listFiles();
            if (inCurFile == null || inCurFile.length == 0) {
                return new PathCount(0, 0);
            }

            int cntDir = 0;
            int cntFile = 0;

            // Counts direct children only, not recursively; children rejected by isInvalidPath are
            // skipped, and entries that are neither file nor directory are ignored.
            for (File subFile : inCurFile) {
                if (!isInvalidPath(subFile.getAbsolutePath())) {
                    if (subFile.isFile()) {
                        ++cntFile;
                    } else if (subFile.isDirectory()) {
                        ++cntDir;
                    }
                }
            }

            // File count is passed first, directory count second.
            return new PathCount(cntFile, cntDir);
        } else {
            return new PathCount(0, 0);
        }
    }

    public static final int getSubFileCount(String path) {
        if (path == null || path.length() == 0) {
            return 0;
        }

        File currentFile = new File(path);
        if (currentFile.exists() && currentFile.isDirectory()) {
            File[] subFiles = currentFile.listFiles();
            if (subFiles == null || subFiles.length == 0) {
                return 0;
            }

            Intrinsics.checkNotNullExpressionValue(subFiles, "subFiles");
            int cnt = 0;

            for (File subFile : subFiles) {
                // The hidden test runs on the absolute path, so a dot segment in any ancestor, not
                // just in the child's name, hides every child; files and directories both count.
                if (!isHidePath(subFile.getAbsolutePath())) {
                    String subPath = subFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(subPath, "subFile.absolutePath");
                    if (!isAndroidPrivacyPath(subPath)) {
                        ++cnt;
                    }
                }
            }

            return cnt;
        } else {
            return 0;
        }
    }

    public static final long getFileSize(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        if (!file.exists()) {
            return 0L;
        } else if (file.isFile()) {
            return file.length();
        } else {
            // Recurses into subdirectories and sums file lengths; a nonexistent file, an empty
            // directory or one whose listing returns null counts as 0.
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return 0L;
            } else {
                long size = 0L;
                Intrinsics.checkNotNullExpressionValue(files, "files");

                for (File child : files) {
                    Intrinsics.checkNotNullExpressionValue(child, "file");
                    size += getFileSize(child);
                }

                return size;
            }
        }
    }

    public static final boolean getIS_SHOW_HID_FILE() {
        return IS_SHOW_HID_FILE;
    }

    public static final String getPRIMARY_STORAGE_ROOT() {
        return PRIMARY_STORAGE_ROOT;
    }

    public static final String getPRIMARY_ANDROID_PATH() {
        return PRIMARY_ANDROID_PATH;
    }

    /**
     * Returns the array itself, so changing an element changes what isHidePath treats as hidden.
     */
    public static final String[] getHIDDEN_PATH_INDICATORS() {
        return HIDDEN_PATH_INDICATORS;
    }

    public static final String[] getHIDDEN_PATH_STARTS() {
        return HIDDEN_PATH_STARTS;
    }

}
