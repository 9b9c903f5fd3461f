/*
 * Base for media categories that filter only by size, keeping rows larger than zero bytes;
 * subclasses supply the URI.
 */
package com.solmevia.filemanager.category.query

import android.content.Context
import android.provider.MediaStore
import com.solmevia.filemanager.category.CategoryConst
import com.solmevia.filemanager.category.api.AbsCategoryQuery

abstract class MediaCategoryQuery: AbsCategoryQuery() {

    override fun getProjection(context: Context) = CategoryConst.Projection.COMMON

    override fun getSelection(context: Context)
        = "${MediaStore.MediaColumns.SIZE} > ? "

    override fun getSelectionArgs(context: Context): Array<String> {
        val result = mutableListOf<String>()
        // Single argument for the lone size placeholder.
        result.add("0")
        return result.toTypedArray()
    }

}
