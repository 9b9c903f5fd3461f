/*
 * Converts between epoch milliseconds, date strings and weekday names. Parsing a string fixes the
 * offset at UTC+8, whereas the formatting overloads and getWeek use the device's default time
 * zone, so a round trip gives back the same text only when the device zone is UTC+8.
 */
package com.solmevia.skydesign.datepicker.utils

import android.text.format.DateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar

object StringUtils {


    /**
     * 将 日期时间串 转换成 时间戳
     */
    fun conversionTime(time: String, format: String = "yyyy-MM-dd HH:mm:ss"): Long {
        val formatter = DateTimeFormatter.ofPattern(format)
        // Parsing throws if the text doesn't match the pattern or the pattern lacks the time
        // fields LocalDateTime needs.
        val instant = LocalDateTime
            .parse(time, formatter)
            .toInstant(
                ZoneOffset.ofHours(8)
            )
        return instant.toEpochMilli()
    }

    /**
     * 转换星期 周几
     */
    fun getWeek(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        // Calendar numbers the days from 1 for Sunday through 7 for Saturday.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            1 -> "周日"
            2 -> "周一"
            3 -> "周二"
            4 -> "周三"
            5 -> "周四"
            6 -> "周五"
            7 -> "周六"
            else -> ""
        }
    }

    fun conversionTime(time: Long, format: String = "yyyy-MM-dd HH:mm:ss"): String {
         return DateFormat.format(format,time).toString()
    }

    fun conversionMDTime(time: Long, format: String = "MM-dd"): String {
        return DateFormat.format(format,time).toString()
    }
}
