/*
 * Describes an empty-state row as a top margin in pixels plus optional icon and text resources.
 */
package com.solmevia.filemanager.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solmevia.filemanager.R

data class EmptyBean(
    val marginTop: Int,
    @DrawableRes val icon: Int? = R.drawable.ic_file_empty,
    @StringRes val text: Int? = R.string.file_empty
)
