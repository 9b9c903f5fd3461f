/*
 * Wraps a file with mutable selection and arrow-visibility flags for a list row.
 */
package com.solmevia.filemanager.item

import java.io.File

data class BrowserBean(val file: File, var select: Boolean = false, var showArrow: Boolean = true)
