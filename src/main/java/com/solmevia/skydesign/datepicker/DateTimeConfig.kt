/*
 * Holds the mode constants and the NumberPicker formatters that the date and time pickers share.
 * The formatters turn picker values into labels: plain numbers, AM/PM markers, English month names
 * in full or cut to three letters, and hours on a 12-hour clock. The language checks read the
 * default locale each time a label is made, so a language change affects later labels without
 * rebuilding the formatters.
 */
package com.solmevia.skydesign.datepicker

import com.solmevia.skydesign.datepicker.ext.getDateFromDayofYear
import com.solmevia.skydesign.datepicker.picker.NumberPicker
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

object DateTimeConfig {


    //date picker config
    // 默认不展示， 展示 农历
    const val DATE_DEFAULT = 0
    /**
     * DATE_DEFAULT and GLOBAL_LOCAL share the value 0, and DATE_LUNAR and GLOBAL_CHINA share 1, so
     * showChina treats each pair the same.
     */
    const val DATE_LUNAR = 1

    //time picker config
    // 当前环境，中国，海外
    const val GLOBAL_LOCAL = 0
    const val GLOBAL_CHINA = 1
    const val GLOBAL_US = 2

    const val MAX_NUMBERPICKER = 3
    const val YEAR = 0
    const val MONTH = 1
    const val DAY = 2
    const val HOUR = 3
    const val MIN = 4
    const val AP = 7

    val formatter = NumberPicker.Formatter { value ->
        value.toString()
    }

    var formatterAP = NumberPicker.Formatter { value ->
        if (value == 0) {
            // Value 0 gives the morning marker and any other value gives the afternoon one, in
            // Chinese when the default language is Chinese.
            if (isChina()) "上午" else "AM"
        } else {
            if (isChina()) "下午" else "PM"
        }
    }

    var formatterAPUS = NumberPicker.Formatter { value ->
        var text = value.toString()
        // Only 0 and 1 index the US AM/PM strings; other values are shown as plain numbers.
        if (value in 0 until 2) {
            text = DateFormatSymbols(Locale.US).amPmStrings.toList()[value]
        }
        text
    }
    // 日期格式化
    val globalizationMonthFormatter = NumberPicker.Formatter { value ->
        var text = value.toString()
        // Months are counted from 1 here, so value 1 reads index 0, January; values outside 1 to
        // 12 stay numeric.
        if (value in 1 until 13) {
            text = DateFormatSymbols(Locale.US).months.toList()[value - 1]
        }
        text
    }

    val globalMonthFormatter = NumberPicker.Formatter { value ->
        var text = value.toString()
        if (value in 1 until 13) {
            text = DateFormatSymbols(Locale.US).months.toList()[value - 1]
            // 月份名只保留前三个字符
            if (text.length > 3) {
                // For example, September becomes Sep, while May is left as it is.
                text = text.substring(0, 3)
            }
        }
        text
    }

    fun getMDFormatter(calendar: Calendar, template: String) =
        NumberPicker.Formatter { value ->
            calendar.getDateFromDayofYear(
                value,
                template
            )
        }


    /**
     * 按照系统语言判定是否为中国
     */
    private fun isChina(): Boolean{
        val local = Locale.getDefault().language
        return local.startsWith("zh", true)
    }

    fun showChina(mode: Int) : Boolean{
        // The && binds tighter than ||, so mode 1 always returns true, mode 0 returns true only
        // for a Chinese default language, and any other mode returns false.
        if (mode ==0 && isChina() || mode == 1)
            return true
        return false
    }

    fun getHourFormatter(is24Hour: Boolean) = NumberPicker.Formatter { value ->
        return@Formatter when {
            // In 12-hour mode hour 0 is labelled 12, so the values 0 to 11 read 12, 1, 2 and so on
            // up to 11.
            !is24Hour && value == 0 -> "12"
            else -> value.toString()
        }
    }

}
