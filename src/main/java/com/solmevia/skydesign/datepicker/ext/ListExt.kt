/*
 * Matches millisecond timestamps by local calendar day, comparing their yyyyMMdd strings from
 * StringUtils.conversionTime; index scans the inner lists with contain, and toFormatList maps
 * timestamps to display strings.
 */
package com.solmevia.skydesign.datepicker.ext

import com.solmevia.skydesign.datepicker.utils.StringUtils
import java.util.Calendar

/**
 * 判断list中是否包含了timestamp（按天比较）
 */
fun List<Long>.contain(timestamp:Long):Boolean{

    this.forEach {
        if (StringUtils.conversionTime(it,"yyyyMMdd") == StringUtils.conversionTime(timestamp,"yyyyMMdd")){
            return true
        }
    }
    return  false
}

/**
 * timestamp在list中的index
 */
fun List<List<Long>>.index(timestamp: Long?): Int {
    if (this.isEmpty() || timestamp == null) {
        return -1
    }
    // Zero stands for the current moment, so index(0L) finds the list holding today.
    val value = if (timestamp == 0L) {
        Calendar.getInstance().timeInMillis
    } else {
        timestamp
    }
    this.forEachIndexed { index, clock ->
        if (clock.contain(value)) {
            return index
        }
    }
    // When no day matches, the result is 0; only empty input or a null timestamp gives -1.
    return 0
}

/**
 * 将timestamp list转换成 string list
 */
fun List<Long>.toFormatList(
    format: String = "yyyy-MM-dd"
): List<String> {
    var formatList = mutableListOf<String>()
    this.forEach {
        formatList.add(StringUtils.conversionTime(it,format))
    }
    return formatList
}
