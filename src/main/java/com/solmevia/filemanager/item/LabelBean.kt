/*
 * Holds a section label whose text is its floating title, and it always allows floating. Its
 * paddings default to 24dp and 8dp, converted to pixels.
 */
package com.solmevia.filemanager.item

import com.solmevia.base.util.DisplayUtilKt.getDp
import com.solmevia.filemanager.util.IFloatingData

data class LabelBean(val text: String, val paddingTop: Int = getDp(24f), val paddingBottom: Int = getDp(8f)) : IFloatingData  {
    override fun getFloatingTitle(): String = text

    override fun canFloating(): Boolean {
        return true
    }
}
