/*
 * Collects the LocalFileInfo entries for one listing, together with a separate list of display
 * items and a scroll target. Entries can be appended from a database cursor, from a path string,
 * or as objects already built. Appends keep arrival order, and nothing here sorts or removes
 * duplicates.
 */
package com.solmevia.filemanager.bean;

import android.database.Cursor;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public class FileListData {
    private final List<LocalFileInfo> files = new ArrayList();
    private final List<Object> uiList = new ArrayList();
    /**
     * Starts at -1; this class never changes it except through the setter.
     */
    private int jumpPosition = -1;

    /**
     * Appends one entry built from the cursor as passed. This method does not move the cursor, so
     * the caller steps it row by row.
     */
    public final void addFileFromCursor(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        LocalFileInfo localFileInfo = new LocalFileInfo(cursor);
        this.files.add(localFileInfo);
    }

    public final void addFileFromPath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        LocalFileInfo localFileInfo = new LocalFileInfo(path);
        this.files.add(localFileInfo);
    }

    public final void addFile(LocalFileInfo file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.files.add(file);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change this object.
     */
    public final List<LocalFileInfo> getFiles() {
        return this.files;
    }

    public final int getJumpPosition() {
        return this.jumpPosition;
    }

    /**
     * Holds Object so that items of different kinds can share one list. Like the file list, it is
     * returned live.
     */
    public final List<Object> getUiList() {
        return this.uiList;
    }

    public final void setJumpPosition(int jumpPosition) {
        this.jumpPosition = jumpPosition;
    }
}
