package com.solmevia.filemanager.repo

/**
 *  浏览本地文件入参
 */
data class BrowseInput(val path: String)
