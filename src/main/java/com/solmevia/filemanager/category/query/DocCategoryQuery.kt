/*
 * Queries the MediaStore files table for documents: non-empty rows whose MIME type equals one of
 * DOC_LIST, OR-ed together inside parentheses after the size test.
 */
package com.solmevia.filemanager.category.query

import android.content.Context
import android.provider.MediaStore
import com.solmevia.filemanager.category.CategoryConst
import com.solmevia.filemanager.category.api.AbsCategoryQuery

/**
 * @see MediaStore.Files.getContentUri
 */
object DocCategoryQuery : AbsCategoryQuery() {

    override fun getUri(context: Context) = MediaStore.Files.getContentUri(VOLUME_EXTERNAL)

    override fun getProjection(context: Context) = CategoryConst.Projection.COMMON

    override fun getSelection(context: Context): String {
        val selection = StringBuilder("${MediaStore.MediaColumns.SIZE} > ? ")
        selection.append(" AND")
        selection.append(" ( ")
        buildMimeTypeSelection(
            mimeTypes = CategoryConst.MimeType.DOC_LIST,
            sb = selection
        )
        selection.append(" ) ")
        return selection.toString()
    }

    /**
     * The leading "0" fills the size placeholder, and the DOC_LIST entries follow in the same
     * order as their == ? clauses.
     */
    override fun getSelectionArgs(context: Context): Array<String> {
        val result = mutableListOf<String>()
        result.add("0")
        result.addAll(CategoryConst.MimeType.DOC_LIST)
        return result.toTypedArray()
    }

}
