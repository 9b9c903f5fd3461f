/*
 * Adapts a LocalFileInfo into a list row for diffing and floating headers. It adds a
 * rounded-background type and an extra string that also serves as the floating title.
 */
package com.solmevia.filemanager.item

import com.solmevia.commonadapter.item.IDiffData
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.util.IFloatingData

data class FileBean(
    val file: LocalFileInfo,
    val bgType: Int = BG_TYPE_NO_ROUND,
    val extra: String = ""
) : IDiffData, IFloatingData {
    /**
     * Rows are the same item whenever their files match, whatever their background or extra.
     */
    override fun itemSame(other: Any?): Boolean {
        if (other !is FileBean) {
            return false
        }
        return file.itemSame(other.file)
    }

    /**
     * A bgType or extra mismatch marks the content as changed before the file's own comparison is
     * consulted.
     */
    override fun contentSame(other: Any?): Boolean {
        if (other !is FileBean) {
            return false
        }

        if (other.bgType != bgType) {
            return false
        }

        if (other.extra != extra) {
            return false
        }

        return file.contentSame(other.file)
    }

    /**
     * The payload comes only from the file, so bgType or extra changes produce no payload of their
     * own.
     */
    override fun changePayload(other: Any?): Any? {
        if (other !is FileBean) {
            return null
        }

        return file.changePayload(other.file)
    }

    companion object {
        val BG_TYPE_TOP_ROUND = 1
        val BG_TYPE_BOTTOM_ROUND = 2
        val BG_TYPE_ALL_ROUND = 3
        val BG_TYPE_NO_ROUND = 4
    }

    override fun getFloatingTitle(): String = extra

    override fun canFloating(): Boolean = IFloatingData.DefaultImpls.canFloating(this)
}
