/*
 * Comparator whose hooks call every same-kind pair equal, so only the base class's file/folder
 * split orders entries. isFileFirst is always false here, so folders go ahead of files. With a
 * stable sort, entries otherwise keep their incoming order.
 */
package com.solmevia.filemanager.sort;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.bean.FileInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileNoneComp extends AbsFileComp {
    @Override // com.solmevia.filemanager.sort.AbsFileComp
    public int compareFile(FileInfo file1, FileInfo file2) {
        Intrinsics.checkNotNullParameter(file1, "file1");
        Intrinsics.checkNotNullParameter(file2, "file2");
        return 0;
    }

    @Override // com.solmevia.filemanager.sort.AbsFileComp
    public int compareFolder(FileInfo file1, FileInfo file2) {
        Intrinsics.checkNotNullParameter(file1, "file1");
        Intrinsics.checkNotNullParameter(file2, "file2");
        return 0;
    }

    /**
     * Mask 1 selects the default, so isDesc becomes false.
     */
    public FileNoneComp() {
        this(false, 1, null);
    }

    /**
     * Mask 2 pins isFileFirst to false; isDesc is passed through.
     */
    public FileNoneComp(boolean isDesc) {
        super(isDesc, false, 2, null);
    }

    // Bit 0 of mask defaults isDesc to false.
    public FileNoneComp(boolean isDesc, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : isDesc);
    }
}
