/*
 * Immutable pair of file and folder counts with value equality.
 */
package com.solmevia.base.util

data class PathCount(val fileCount: Int, val folderCount: Int)
