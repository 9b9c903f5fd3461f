/*
 * Picks the ISearch backend for a path; every path, empty or not, yields FileDbSearch.
 */
package com.solmevia.filemanager.search.api

import com.solmevia.filemanager.search.imp.FileDbSearch

object SearchFactory {

    fun get(path:String = ""):ISearch = when(path){
        "" -> FileDbSearch
        else -> FileDbSearch
    }
}
