/*
 * Carries an integer type for a search-input row, which defaults to zero.
 */
package com.solmevia.filemanager.item

data class SearchInputBean(val type: Int = 0)
