/*
 * Holds one mutable Float; @Keep stops code shrinking from removing or renaming it.
 */
package com.solmevia.skydesign.datepicker.picker

import androidx.annotation.Keep

@Keep
data class FloatPropertyContainer constructor(
    var value: Float,
)
