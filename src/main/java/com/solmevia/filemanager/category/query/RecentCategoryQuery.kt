/*
 * Queries the MediaStore files table for recently changed files: rows modified within the last 45
 * days whose MIME type is in any of six category lists, with no size filter.
 */
package com.solmevia.filemanager.category.query

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.solmevia.filemanager.category.CategoryConst
import com.solmevia.filemanager.category.api.AbsCategoryQuery

object RecentCategoryQuery : AbsCategoryQuery() {

    override fun getUri(context: Context): Uri {
        return MediaStore.Files.getContentUri(VOLUME_EXTERNAL)
    }

    override fun getProjection(context: Context): Array<String> {
        return CategoryConst.Projection.COMMON
    }

    override fun getSelection(context: Context): String {
        val selection = StringBuilder("${MediaStore.MediaColumns.DATE_MODIFIED} > ? ")
        selection.append(" AND")
        selection.append(" ( ")
        // Each list after the first continues with OR, so all six lists form one disjunction
        // inside the parentheses.
        getMimeTypeList().forEachIndexed { index, list ->
            buildMimeTypeSelection(
                mimeTypes = list,
                sb = selection,
                hasLastSelection = index != 0
            )
        }
        selection.append(" ) ")
        return selection.toString()
    }

    override fun getSelectionArgs(context: Context): Array<String> {
        val result = mutableListOf<String>()
        result.add(getSelectTime().toString())
        // Arguments follow the same list order as getSelection, which keeps them aligned with the
        // placeholders.
        getMimeTypeList().forEach {
            result.addAll(it)
        }
        return result.toTypedArray()
    }

    private fun getMimeTypeList(): MutableList<List<String>> {
        val result = mutableListOf<List<String>>()
        CategoryConst.MimeType.IMAGE_LIST.let { result.add(it) }
        CategoryConst.MimeType.VIDEO_LIST.let { result.add(it) }
        CategoryConst.MimeType.MUSIC_LIST.let { result.add(it) }
        CategoryConst.MimeType.ZIP_LIST.let { result.add(it) }
        CategoryConst.MimeType.DOC_LIST.let { result.add(it) }
        CategoryConst.MimeType.APK_LIST.let { result.add(it) }
        return result
    }

    /**
     * DATE_MODIFIED is in seconds, so the cutoff is the current time in seconds minus 45 × 86,400
     * = 3,888,000 seconds.
     */
    private fun getSelectTime() = System.currentTimeMillis() / 1000 - 45 * 24 * 60 * 60

}
