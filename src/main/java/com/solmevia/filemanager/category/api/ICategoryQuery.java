/*
 * Per-category contract: the content URI the category is tied to, a Cursor query, and a query
 * returning FileListData.
 */
package com.solmevia.filemanager.category.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solmevia.filemanager.bean.FileListData;

public interface ICategoryQuery {

    Uri getUri(Context context);

    Cursor queryCursor(Context context);

    FileListData query(Context context);
}
