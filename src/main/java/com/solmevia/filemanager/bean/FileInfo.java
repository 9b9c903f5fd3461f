/*
 * Mutable description of one file or folder. The fields start at fixed defaults: fileCount, size
 * and id at -1, modifyTime at 0, the strings empty and the type FileType.UNKNOW. A fresh object
 * therefore never holds null. The setters for the three strings and for the type throw on null,
 * which keeps that rule.
 */
package com.solmevia.filemanager.bean;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.type.FileType;

public class FileInfo {
    /**
     * Starts at -1, so an unset count can be told apart from a real count of 0.
     */
    private int fileCount = -1;
    private boolean isDir;
    private long modifyTime;
    /**
     * Starts at -1, so an unset size can be told apart from an empty file of size 0.
     */
    private long size = -1;
    private long id = -1;
    private String path = "";
    private String name = "";
    private String mimeType = "";
    private FileType fileType = FileType.UNKNOW.INSTANCE;

    public final int getFileCount() {
        return this.fileCount;
    }

    public final FileType getFileType() {
        return this.fileType;
    }

    public final long getId() {
        return this.id;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final long getModifyTime() {
        return this.modifyTime;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getSize() {
        return this.size;
    }

    public final boolean isDir() {
        return this.isDir;
    }

    /**
     * Only sets the flag; the type, size and count are not changed to match.
     */
    public final void setDir(boolean isDir) {
        this.isDir = isDir;
    }

    public final void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public final void setFileType(FileType fileType) {
        Intrinsics.checkNotNullParameter(fileType, "<set-?>");
        this.fileType = fileType;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setMimeType(String mimeType) {
        Intrinsics.checkNotNullParameter(mimeType, "<set-?>");
        this.mimeType = mimeType;
    }

    public final void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public final void setSize(long size) {
        this.size = size;
    }
}
