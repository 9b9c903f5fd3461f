/*
 * Queries the MediaStore files table for archives: non-empty rows whose MIME type equals one of
 * ZIP_LIST.
 */
package com.solmevia.filemanager.category.query

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.solmevia.filemanager.category.CategoryConst
import com.solmevia.filemanager.category.api.AbsCategoryQuery

/**
 * @see MediaStore.Files.getContentUri
 */
object ZipCategoryQuery : AbsCategoryQuery() {

    override fun getUri(context: Context): Uri {
        return MediaStore.Files.getContentUri(VOLUME_EXTERNAL)
    }

    override fun getProjection(context: Context): Array<String> {
        return CategoryConst.Projection.COMMON
    }

    override fun getSelection(context: Context): String {
        val selection = StringBuilder("${MediaStore.MediaColumns.SIZE} > ? ")
        selection.append(" AND")
        selection.append(" ( ")
        // Without hasLastSelection, the first MIME clause has no leading OR and follows the
        // opening parenthesis directly.
        buildMimeTypeSelection(
            mimeTypes = CategoryConst.MimeType.ZIP_LIST,
            sb = selection
        )
        selection.append(" ) ")
        return selection.toString()
    }

    /**
     * "0" fills the size placeholder, then the ZIP_LIST entries follow in the order their clauses
     * were built.
     */
    override fun getSelectionArgs(context: Context): Array<String> {
        val result = mutableListOf<String>()
        result.add("0")
        result.addAll(CategoryConst.MimeType.ZIP_LIST)
        return result.toTypedArray()
    }

}
