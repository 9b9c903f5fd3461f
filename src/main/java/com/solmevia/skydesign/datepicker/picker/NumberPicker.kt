package com.solmevia.skydesign.datepicker.picker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText

/**
 * Platform wheel picker taking Kotlin formatters and a text size for the selected value of its own.
 */
class NumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : android.widget.NumberPicker(context, attrs) {

    fun interface Formatter {
        fun format(value: Int): String
    }

    fun setFormatter(formatter: Formatter) {
        setFormatter(android.widget.NumberPicker.Formatter { value -> formatter.format(value) })
    }

    /**
     * Sizes in sp: the wheel draws the other values at [normalSize]; the selected value at rest
     * is the picker's input field, shown at [selectSize].
     */
    fun setTextSize(normalSize: Int, selectSize: Int) {
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, normalSize.toFloat(), resources.displayMetrics
        )
        for (i in 0 until childCount) {
            (getChildAt(i) as? EditText)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectSize.toFloat())
        }
        invalidate()
    }
}
