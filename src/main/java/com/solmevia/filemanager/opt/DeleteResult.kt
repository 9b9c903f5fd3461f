/*
 * Pairs a boolean outcome flag with the list of FileInfo entries.
 */
package com.solmevia.filemanager.opt

import com.solmevia.filemanager.bean.FileInfo

data class DeleteResult(
    val res: Boolean,
    val files: List<FileInfo>
)
