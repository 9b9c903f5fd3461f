/*
 * Base comparator for FileInfo entries, built on two flags fixed at construction. compare throws
 * on a null argument and sends two directories to compareFolder and two files to compareFile. A
 * mixed pair is decided here by isFileFirst alone. Subclasses implement the two hooks and read
 * isDesc to flip their own results, so isDesc never changes where files sit relative to folders.
 */
package com.solmevia.filemanager.sort;

import com.solmevia.filemanager.bean.FileInfo;

import java.util.Comparator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbsFileComp implements Comparator<FileInfo> {
    private final boolean isDesc;
    private final boolean isFileFirst;

    public static final String PINYIN_SEPARATOR = " ";
    public static final Companion Companion = new Companion(null);

    public AbsFileComp(boolean isDesc, boolean isFileFirst) {
        this.isDesc = isDesc;
        this.isFileFirst = isFileFirst;
    }

    @Override // java.util.Comparator
    public int compare(FileInfo fileInfo, FileInfo fileInfo2) {
        // A null in either slot is rejected outright instead of being ordered, so lists handed to
        // this comparator must not contain nulls.
        if (fileInfo == null || fileInfo2 == null) {
            throw new UnsupportedOperationException(" FileComp error file1 " + fileInfo + " file2 " + fileInfo2 + ' ');
        }
        if (fileInfo.isDir() && fileInfo2.isDir()) {
            return compareFolder(fileInfo, fileInfo2);
        }
        // Mixed pair with a file first: with isFileFirst the result is -1, so the file sorts ahead
        // of the folder; without it the result is 1.
        int result = 1;
        if (!fileInfo.isDir()) {
            if (fileInfo2.isDir()) {
                if (this.isFileFirst) {
                    result = -1;
                }
                return result;
            }
            return compareFile(fileInfo, fileInfo2);
        }
        // Folder first, file second: -1 keeps the folder ahead unless isFileFirst is set, which
        // mirrors the branch above so both argument orders agree.
        if (!this.isFileFirst) {
            result = -1;
        }
        return result;
    }

    public abstract int compareFile(FileInfo file1, FileInfo file2);

    public abstract int compareFolder(FileInfo file1, FileInfo file2);

    public final boolean isDesc() {
        return this.isDesc;
    }

    public final boolean isFileFirst() {
        return this.isFileFirst;
    }

    // Bit 0 of mask defaults isDesc to false, bit 1 defaults isFileFirst to false.
    public AbsFileComp(boolean isDesc, boolean isFileFirst, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : isDesc, (mask & 2) != 0 ? false : isFileFirst);
    }

    /**
     * Mask 3 sets both bits, so both flags end up false whatever arguments are passed.
     */
    public AbsFileComp() {
        this(false, false, 3, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
