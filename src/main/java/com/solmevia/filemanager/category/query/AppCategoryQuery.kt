/*
 * Queries the MediaStore files table for APKs: rows larger than zero bytes whose MIME type is in
 * APK_LIST or whose path matches an APK_FILE_LIKE_LIST pattern.
 */
package com.solmevia.filemanager.category.query

import android.content.Context
import android.provider.MediaStore
import com.solmevia.filemanager.category.CategoryConst
import com.solmevia.filemanager.category.api.AbsCategoryQuery

/**
 * @see MediaStore.Files.getContentUri
 */
object AppCategoryQuery: AbsCategoryQuery() {

    override fun getUri(context: Context) = MediaStore.Files.getContentUri(VOLUME_EXTERNAL)

    override fun getProjection(context: Context) = CategoryConst.Projection.COMMON

    override fun getSelection(context: Context): String {
        val selection = StringBuilder("${MediaStore.MediaColumns.SIZE} > ? ")
        selection.append(" AND")
        selection.append(" ( ")
        buildMimeTypeSelection(
            mimeTypes = CategoryConst.MimeType.APK_LIST,
            sb = selection
        )
        // hasLastSelection joins these LIKE clauses to the MIME clauses with OR inside the
        // parentheses.
        buildFilePathLikeSelection(
            paths = CategoryConst.APK_FILE_LIKE_LIST,
            sb = selection,
            hasLastSelection = true
        )
        selection.append(" ) ")
        return selection.toString()
    }

    /**
     * Argument order must follow the placeholders: the size bound, then the MIME types, then the
     * path patterns.
     */
    override fun getSelectionArgs(context: Context): Array<String> {
        val result = mutableListOf<String>()
        result.add("0")
        result.addAll(CategoryConst.MimeType.APK_LIST)
        result.addAll(CategoryConst.APK_FILE_LIKE_LIST)
        return result.toTypedArray()
    }

}
