/*
 * Pairs a folder path with an error string that defaults to empty.
 */
package com.solmevia.filemanager.opt

data class NewFolderResult(
    val path: String,
    val error: String = ""
)
