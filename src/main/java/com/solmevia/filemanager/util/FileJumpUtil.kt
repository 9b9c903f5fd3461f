/*
 * Finds the list index of a single target file and scrolls a RecyclerView to it, with POS_NO_JUMP
 * meaning no scroll.
 */
package com.solmevia.filemanager.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.item.FileBean

object FileJumpUtil {

    const val POS_NO_JUMP = -1

    @JvmStatic
    fun getJumpPosition(
        list: List<*>,
        filePath: List<String>? = null
    ): Int {
        if (filePath.isNullOrEmpty()) {
            return POS_NO_JUMP
        }
        // A jump happens only for exactly one path; several paths give no position.
        return if (filePath.size != 1) {
            POS_NO_JUMP
        } else {
            getJumpPosition(list, filePath[0])
        }
    }

    @JvmStatic
    fun getJumpPositionFromFiles(list: List<*>, files: List<FileInfo>): Int {
        return if (files.size != 1) {
            POS_NO_JUMP
        } else {
            getJumpPosition(list, files[0].path)
        }
    }

    @JvmStatic
    fun getJumpPosition(
        list: List<*>,
        jumpPath: String
    ): Int {
        if (jumpPath.isEmpty()) {
            return POS_NO_JUMP
        }
        // Only FileBean items are compared, by exact path, and the first match wins.
        list.forEachIndexed { index, obj ->
            if (obj is FileBean && obj.file.path == jumpPath) {
                return index
            }
        }
        return POS_NO_JUMP
    }

    @JvmStatic
    fun jump(
        pos: Int,
        rv: RecyclerView
    ) {
        if (pos >= 0) {
            // Posted so the scroll runs after pending layout, placing the item at the top edge.
            // The layout manager must be a LinearLayoutManager or the cast throws.
            rv.post {
                val lm = rv.layoutManager as LinearLayoutManager
                lm.scrollToPositionWithOffset(pos, 0)
            }
        }
    }

}
