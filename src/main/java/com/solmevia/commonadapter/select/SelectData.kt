/*
 * Pairs a selected item from the adapter's data with its position.
 */
package com.solmevia.commonadapter.select

data class SelectData(val data:Any, val index:Int)
