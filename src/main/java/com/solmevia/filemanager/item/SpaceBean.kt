package com.solmevia.filemanager.item

/**
 *自定义间距
 */
data class SpaceBean(val height: Int)
