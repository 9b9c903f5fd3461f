/*
 * File list result that also carries the search key it was produced for; the key is checked
 * non-null at construction.
 */
package com.solmevia.filemanager.search;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.bean.FileListData;

public final class SearchData extends FileListData {
    private final String key;

    public SearchData(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
