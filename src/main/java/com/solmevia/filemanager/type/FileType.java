/*
 * Singleton file categories, each pairing an int code with the extensions that belong to it. The
 * codes are Image 1, Video 2, Audio 3, APK 4, Compress 5 and Doc 6, plus UNKNOW -1 with an empty
 * list. Every listed extension is lowercase and has no leading dot. A lookup against these lists
 * therefore has to use the same form to find a match. The class only holds this data; it does no
 * matching itself.
 */
package com.solmevia.filemanager.type;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FileType {

    public static final class Image extends FileType {
        public static final Image INSTANCE = new Image();

        private Image() {
            super(1, CollectionsKt.listOf(new String[]{"jpg", "jpeg", "png", "gif", "bmp", "ico", "heic", "wbmp", "dng", "svg"}), null);
        }
    }

    public static final class Video extends FileType {
        public static final Video INSTANCE = new Video();

        private Video() {
            super(2, CollectionsKt.listOf(new String[]{"mp4", "3gp", "rmvb", "avi", "rm", "flv", "mov", "mkv", "m4v"}), null);
        }
    }

    public static final class Doc extends FileType {
        public static final Doc INSTANCE = new Doc();

        private Doc() {
            // Doc is broad: it covers office and open-document formats, plain text, web pages,
            // logs, lyrics and source files such as java, cpp, c and asm, all under code 6.
            super(6, CollectionsKt.listOf(new String[]{"doc", "docx", "docm", "dot", "dotx", "dotm", "xls", "xlsx", "xlt", "xltx", "ppt", "pptx", "pot", "potx", "pptm", "pdf", "key", "numbers", "pages", "txt", "html", "htm", "url", "ini", "log", "php", "js", "java", "bat", "irc", "mht", "xml", "chm", "epub", "odp", "ods", "odt", "fodp", "fods", "fodt", "wps", "wpss", "wpt", "et", "ets", "ett", "csv", "xlsb", "xlsm", "xltm", "pps", "ppsx", "dps", "dpss", "dpt", "potm", "ppsm", "lrc", "cpp", "c", "h", "asm", "s", "asp", "bas", "prg", "cmd", "rtf", "mhtm", "mhtml"}), null);
        }
    }

    public static final class Compress extends FileType {
        public static final Compress INSTANCE = new Compress();

        private Compress() {
            super(5, CollectionsKt.listOf(new String[]{"rar", "zip", "7z", "tar"}), null);
        }
    }

    public static final class Audio extends FileType {
        public static final Audio INSTANCE = new Audio();

        private Audio() {
            super(3, CollectionsKt.listOf(new String[]{"mp3", "m4a", "aac", "mka", "awb", "dsf", "wav", "flac"}), null);
        }
    }

    public static final class APK extends FileType {
        public static final APK INSTANCE = new APK();

        private APK() {
            super(4, CollectionsKt.listOf("apk"), null);
        }
    }

    public static final class UNKNOW extends FileType {
        public static final UNKNOW INSTANCE = new UNKNOW();

        private UNKNOW() {
            // An empty list means no extension is ever found in UNKNOW; the category is reached
            // only when no other list matches.
            super(-1, EmptyList.INSTANCE, null);
        }
    }

    /**
     * The constructor is private, so the categories above are the only instances; the fields are
     * final and set once here.
     */
    private FileType(int type, List<String> extensionList) {
        this.type = type;
        this.extensionList = extensionList;
    }

    public final List<String> getExtensionList() {
        return this.extensionList;
    }

    public final int getType() {
        return this.type;
    }

    public FileType(int type, List list, DefaultConstructorMarker marker) {
        this(type, list);
    }

    private final List<String> extensionList;
    private final int type;
}
