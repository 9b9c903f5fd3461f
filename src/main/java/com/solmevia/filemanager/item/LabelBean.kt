package com.solmevia.filemanager.item

import com.solmevia.base.util.getDp
import com.solmevia.filemanager.util.IFloatingData

/**
 * Default paddings are 24 dp above and 8 dp below, turned into Int via getDp when the bean is
 * created.
 */
data class LabelBean(val text: String, val paddingTop: Int = 24f.getDp(), val paddingBottom: Int = 8f.getDp()) : IFloatingData  {
    override val floatingTitle: String
        get() = text

    override fun canFloating(): Boolean {
        return true
    }
}
