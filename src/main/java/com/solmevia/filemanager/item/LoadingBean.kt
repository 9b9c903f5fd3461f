/*
 * Holds the message resource for a loading state, which defaults to R.string.loading.
 */
package com.solmevia.filemanager.item

import androidx.annotation.StringRes
import com.solmevia.filemanager.R

data class LoadingBean(@StringRes val msg: Int = R.string.loading)
