/*
 * Searches the device's MediaStore files table for entries larger than zero bytes whose display
 * name contains a key and whose MIME type is in one of six category lists, and collects the
 * matches into a SearchData. search stores the key in mKey before querying, because
 * getSelectionArgs reads it there to build the like pattern. The selection text and its arguments
 * are built from the same ordered MIME lists.
 */
package com.solmevia.filemanager.search.imp

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.solmevia.base.util.CloseUtilKt.closeSafe
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.category.CategoryConst
import com.solmevia.filemanager.category.api.AbsCategoryQuery
import com.solmevia.filemanager.search.SearchData
import com.solmevia.filemanager.search.api.ISearch

object FileDbSearch: AbsCategoryQuery(), ISearch {
    /**
     * Key of the latest non-blank search; as a field of a singleton object it is shared by every
     * caller.
     */
    private var mKey = ""
    /**
     * getSelectionArgs appends these values list by list in this order, so the selection's
     * placeholders must follow the same order.
     */
    private fun getMimeTypeList():List<List<String>>{
        return mutableListOf<List<String>>().apply {
            add(CategoryConst.MimeType.IMAGE_LIST)
            add(CategoryConst.MimeType.VIDEO_LIST)
            add(CategoryConst.MimeType.MUSIC_LIST)
            add(CategoryConst.MimeType.ZIP_LIST)
            add(CategoryConst.MimeType.DOC_LIST)
            add(CategoryConst.MimeType.APK_LIST)
        }
    }

    override fun getUri(context: Context): Uri {
        return MediaStore.Files.getContentUri("external")
    }

    /**
     * Builds "size > ? AND display_name like ? AND ( ... )" with one MIME clause per list inside
     * the parentheses; only the first list is passed false.
     */
    override fun getSelection(context: Context): String {
        return StringBuilder().apply {
            append("${MediaStore.Files.FileColumns.SIZE} > ? ")
            append(" AND  ")
            append("${MediaStore.Files.FileColumns.DISPLAY_NAME} like ? ")
            append(" AND ( ")
            getMimeTypeList().forEachIndexed { index, list ->
                buildMimeTypeSelection(list, this, index != 0)
            }
            append(" ) ")
        }.toString()
    }

    override fun getSelectionArgs(context: Context): Array<String> {
        val args = mutableListOf<String>()
        // Pairs with "size > ?"; "${0}" is the string "0", so zero-byte entries are excluded.
        args.add("${0}")
        // Wraps the key in % so like matches it anywhere in the name, e.g. key "cat" gives
        // "%cat%"; a % or _ typed in the key also acts as a wildcard.
        args.add("%$mKey%")
        getMimeTypeList().forEach {
            args.addAll(it)
        }
        return args.toTypedArray()
    }

    override fun getProjection(context: Context): Array<String> {
        return CategoryConst.Projection.COMMON
    }

    override fun search(context: Context, key: String): SearchData {
        val data = SearchData(key)
        // A blank key returns an empty result without querying and leaves mKey unchanged.
        if(key.isBlank()) return data
        mKey = key
        val cursor = queryCursor(context)
        if(cursor == null || cursor.isClosed) return data
        // Exceptions while reading rows are swallowed, so a failure returns the files collected up
        // to that point; the cursor is closed either way.
        try {
            while (cursor.moveToNext()) {
                val file = LocalFileInfo(cursor)
                if(isValidFile(file)){
                    data.addFile(file)
                }
            }
        }catch (_:Exception){
        }finally {
            closeSafe(cursor)
        }
        return data
    }
}
