/*
 * Base for category queries against the MediaStore. Subclasses provide the URI, projection,
 * selection and arguments, and queryCursor passes them to the ContentResolver with no sort order.
 * query turns each row into a LocalFileInfo, keeps those that isValidFile accepts and returns them
 * in a FileListData. The two builders emit placeholder clauses that subclasses pair with arguments
 * in the same order.
 */
package com.solmevia.filemanager.category.api

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.solmevia.base.util.CloseUtilKt.closeSafe
import com.solmevia.base.util.PathExtKt.isInvalidPath
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.bean.LocalFileInfo

abstract class AbsCategoryQuery : ICategoryQuery {

    /**
     * Appends one "_data LIKE ?" per path, joined by OR. hasLastSelection also puts an OR before
     * the first one, to continue clauses already in sb. An empty list appends nothing.
     */
    fun buildFilePathLikeSelection(
        paths: List<String>,
        sb: StringBuilder,
        hasLastSelection: Boolean = false
    ) {
        paths.forEachIndexed { index, path ->
            if (index > 0 || hasLastSelection) sb.append(" OR ")
            sb.append(MediaStore.MediaColumns.DATA).append(" LIKE ? ")
        }
    }

    /**
     * Same scheme for exact MIME type matches, one placeholder per type.
     */
    fun buildMimeTypeSelection(
        mimeTypes: List<String>,
        sb: StringBuilder,
        hasLastSelection: Boolean = false
    ) {
        mimeTypes.forEachIndexed { index, mimeType ->
            if (index > 0 || hasLastSelection) sb.append(" OR ")
            sb.append(MediaStore.MediaColumns.MIME_TYPE).append(" == ? ")
        }
    }

    abstract fun getProjection(context: Context): Array<String>

    abstract fun getSelection(context: Context): String

    abstract fun getSelectionArgs(context: Context): Array<String>

    open fun isValidFile(file: FileInfo) = !isInvalidPath(file.path)

    override fun query(context: Context): FileListData {
        val cursor = queryCursor(context)
        val data = FileListData()
        // A null or closed cursor yields an empty result. Any exception while reading stops the
        // loop and keeps the files read so far, and the cursor is closed either way.
        if (cursor != null && !cursor.isClosed) {
            try {
                while (cursor.moveToNext()) {
                    val file = LocalFileInfo(cursor)
                    if (isValidFile(file)) {
                        data.addFile(file)
                    }
                }
            } catch (ignore: Exception) {
            } finally {
                closeSafe(cursor)
            }
        }
        return data
    }

    override fun queryCursor(context: Context): Cursor? {
        val contentResolver = context.contentResolver
        val uri = getUri(context)
        val projection = getProjection(context)
        val selection = getSelection(context)
        val selectArgs = getSelectionArgs(context)

        return contentResolver.query(
            uri,
            projection,
            selection,
            selectArgs,
            null
        )
    }

    companion object {
        const val VOLUME_EXTERNAL = MediaStore.VOLUME_EXTERNAL
    }
}
