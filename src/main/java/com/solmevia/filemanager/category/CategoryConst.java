/*
 * Constants shared by the file-category queries: a cut-off age for recent files, LIKE patterns for
 * renamed APKs, SQL selection fragments and projections over MediaStore file columns, integer
 * category codes, and MIME-type lists per category. Selection strings carry "?" placeholders, so a
 * caller must supply one bind argument per fragment, in the same order as it joins the fragments.
 */
package com.solmevia.filemanager.category;

import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class CategoryConst {

    /**
     * 45 days in seconds: 45 × 24 × 60 × 60 = 3,888,000. MediaStore DATE_MODIFIED is also in
     * seconds, so this fits a bind value of "now in seconds minus this" for MODIFY_TIME_AFTER.
     */
    public static final long RECENT_TIME_BEFORE = 45 * 24 * 60 * 60L;
    /**
     * SQL LIKE patterns where "%" matches any prefix, so "%.apk.1" matches a display name such as
     * "game.apk.1" but not "game.apk.1.1", which the second entry covers.
     */
    public static final List<String> APK_FILE_LIKE_LIST = new ArrayList<String>() {
        {
            add("%.apk.1");
            add("%.apk.1.1");
        }
    };

    public static class Selection {

        /**
         * Each fragment ends with a space, so fragments can be concatenated with "and" or "or" and
         * still stay separated.
         */
        public static final String MODIFY_TIME_AFTER =
            MediaStore.Files.FileColumns.DATE_MODIFIED + " > ? ";
        public static final String FILE_SIZE = MediaStore.Files.FileColumns.SIZE + " > ? ";
        public static final String FILE_NAME_LIKE =
            MediaStore.Files.FileColumns.DISPLAY_NAME + " like ? ";
    }

    public static class Projection {

        public static final String[] DATA = {MediaStore.Files.FileColumns.DATA};
        /**
         * The column order fixes cursor indexes 0–5 (id, path, name, size, modified time, MIME
         * type) for any reader that fetches columns by position.
         */
        public static final String[] COMMON = {MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.MIME_TYPE};
    }

    public static class Type {

        /**
         * Codes 1–7 are exactly the values CategoryFactory.get accepts; any other code makes it
         * throw UnsupportedOperationException.
         */
        public static final int TYPE_RECENT = 7;
        public static final int TYPE_MUSIC = 6;
        public static final int TYPE_IMAGE = 5;
        public static final int TYPE_VIDEO = 4;
        public static final int TYPE_DOCUMENT = 3;
        public static final int TYPE_COMPRESS = 2;
        public static final int TYPE_APK = 1;
    }

    /**
     * Exact MIME strings grouped per category; each list is a mutable ArrayList filled by an
     * instance initializer.
     */
    public static class MimeType {

        public static final List<String> ZIP_LIST = new ArrayList<String>() {
            {
                add("application/zip");
                add("application/x-rar-compressed");
                add("application/x-7z-compressed");
                add("application/x-tar");
            }
        };
        public static final List<String> DOC_LIST = new ArrayList<String>() {
            {
                add("text/plain");
                add("application/pdf");
                add("application/msword");
                add("application/vnd.ms-excel");
                add("application/vnd.ms-powerpoint");
                add("application/mspowerpoint");
                add("application/x-iwork-pages-sffpages"); // format pages
                add("application/x-iwork-keynote-sffkey"); // format key
                add("application/x-iwork-numbers-sffnumbers"); // format numbers
                add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"); //  .xlsx Excel
                add("application/vnd.openxmlformats-officedocument.presentationml.presentation"); //  .pptx PPT
                add("application/vnd.openxmlformats-officedocument.wordprocessingml.document"); //  .docx Word
            }
        };
        public static final List<String> APK_LIST = new ArrayList<String>() {
            {
                add("application/vnd.android.package-archive");
            }
        };
        public static final List<String> IMAGE_LIST = new ArrayList<String>() {
            {
                add("image/jpeg");
                add("image/gif");
                add("image/png");
                add("image/x-ms-bmp"); // bmp
                add("image/x-icon"); // ico
                add("image/heic"); // heic
                add("image/vnd.wap.wbmp"); // wbmp
                add("image/x-adobe-dng"); // dng
                add("image/svg"); // svg
                add("image/svg+xml"); // svg
            }
        };
        public static final List<String> VIDEO_LIST = new ArrayList<String>() {
            {
                add("video/mp4");
                add("video/3gpp");
                add("video/3gpp2");
                add("video/x-ms-wmv");
                add("video/x-msvideo"); // avi
            }
        };
        public static final List<String> MUSIC_LIST = new ArrayList<String>() {
            {
                add("audio/mpeg"); // mp3
                add("audio/mp4"); // m4a
                add("audio/aac"); // aac
            }
        };
    }

}
