/*
 * Builds a file record either from a MediaStore row or from a filesystem path, filling the fields
 * inherited from FileInfo. Each constructor calls super() and then one of the two create methods.
 * itemSame matches entries by path, and contentSame compares type, size and modify time, which
 * lets a list diff spot changes.
 */
package com.solmevia.filemanager.bean

import android.annotation.SuppressLint
import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import com.solmevia.base.util.fileName
import com.solmevia.commonadapter.item.IDiffData
import com.solmevia.filemanager.type.FileType
import com.solmevia.filemanager.type.FileTypeManager
import com.solmevia.filemanager.util.MimeTypeUtil
import java.io.File

class LocalFileInfo : FileInfo, IDiffData {
    @SuppressLint("Range")
    fun createFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
        name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
        size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
        mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
        // DATE_MODIFIED holds seconds, so it is scaled to milliseconds to match File.lastModified
        // in createFromPath; 1700000000 becomes 1700000000000.
        modifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))*1000
        // Rows from the cursor are always treated as plain files.
        isDir = false
        fileType = FileTypeManager.getType(path)
        fileCount = -1
    }
    fun createFromPath(path:String){
        val file = File(path)
        this.path = file.absolutePath
        name = this.path.fileName()
        modifyTime = file.lastModified()
        isDir = file.isDirectory
        if(isDir){
            val start = System.currentTimeMillis()
            // Directories get no item count, size, fileType or mimeType here; -1 marks count and
            // size as unknown.
            fileCount = -1
            val end = System.currentTimeMillis()
            size = -1
        }else{
            // fileCount is -1 on both branches, so no count is ever computed from a path.
            fileCount = -1
            size = file.length()
            fileType = FileTypeManager.getType(this.path)
            mimeType = MimeTypeUtil.getMimeType(this.path)
        }
    }
    constructor(path:String) : super(){
        createFromPath(path)
    }

    constructor(cursor: Cursor):super(){
        createFromCursor(cursor)
    }

    override fun changePayload(newItemData: Any?): Any? {
        // Returning null gives no partial payload, so a changed item is rebound in full.
        return null
    }

    override fun itemSame(newItemData: Any?): Boolean {
        if(newItemData !is LocalFileInfo) return false
        // Identity rests on path alone, and an item of any other type never matches.
        return TextUtils.equals(path,newItemData.path)
    }

    override fun contentSame(newItemData: Any?): Boolean {
        if(newItemData !is LocalFileInfo) return false
        // Only these three fields are compared, so a change to name or mimeType alone counts as
        // unchanged content.
        if(fileType != newItemData.fileType) return false
        if(size != newItemData.size) return false
        if(modifyTime != newItemData.modifyTime) return false
        return true
    }

}
