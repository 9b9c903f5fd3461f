/*
 * Pairs a day count with a description string as immutable data.
 */
package com.solmevia.filemanager.sort

data class DataSort(val days: Int, val desc: String)
