/*
 * Orders files and folders alike by getModifyTime, with older entries first; isDesc reverses this.
 */
package com.solmevia.filemanager.sort;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.bean.FileInfo;

public final class FileTimeComp extends AbsFileComp {

    private final int compareTime(FileInfo fileInfo, FileInfo fileInfo2) {
        long modifyTime = fileInfo.getModifyTime() - fileInfo2.getModifyTime();
        // The sign of the difference becomes -1, 0 or 1; for example, times 2000 and 1000 give 1,
        // or -1 when descending.
        int i = modifyTime > 0 ? 1 : modifyTime == 0 ? 0 : -1;
        return isDesc() ? -i : i;
    }

    public FileTimeComp(boolean isDesc, boolean isFileFirst) {
        super(isDesc, isFileFirst);
    }

    @Override // com.solmevia.filemanager.sort.AbsFileComp
    public int compareFile(FileInfo file1, FileInfo file2) {
        Intrinsics.checkNotNullParameter(file1, "file1");
        Intrinsics.checkNotNullParameter(file2, "file2");
        return compareTime(file1, file2);
    }

    @Override // com.solmevia.filemanager.sort.AbsFileComp
    public int compareFolder(FileInfo file1, FileInfo file2) {
        Intrinsics.checkNotNullParameter(file1, "file1");
        Intrinsics.checkNotNullParameter(file2, "file2");
        return compareTime(file1, file2);
    }
}
