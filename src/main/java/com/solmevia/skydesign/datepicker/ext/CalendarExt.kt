package com.solmevia.skydesign.datepicker.ext

import com.solmevia.skydesign.datepicker.utils.StringUtils
import java.util.Calendar

/**
 * The date of the given day of this calendar's year, formatted with [template] (e.g. "MM-dd").
 */
fun Calendar.getDateFromDayofYear(dayOfYear: Int, template: String): String {
    val calendar = clone() as Calendar
    calendar.set(Calendar.DAY_OF_YEAR, dayOfYear)
    return StringUtils.conversionMDTime(calendar.timeInMillis, template)
}
