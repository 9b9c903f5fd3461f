/*
 * A FrameLayout of NumberPicker wheels bound to one Calendar. setLayout inflates the wheels and
 * binds each one it finds by type. Each setter stores its option and most then call refresh, which
 * clamps the calendar to the min and max and rewrites each wheel's visibility, range, value,
 * formatter, wrapping and text size from the calendar. A wheel change goes through onValueChange,
 * which adds to or rolls the matching calendar field and refreshes, so the wheels are rebuilt from
 * the calendar after each change.
 */
package com.solmevia.skydesign.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.datepicker.picker.NumberPicker
import java.util.Calendar

/**
 * Date and time wheels (year, month, day, hour, minute, AM/PM) over one calendar value.
 * Only the wheels of the display types are shown; the AM/PM wheel goes with the hour wheel when
 * it is shown and the clock is 12-hour. The value stays between the min and max time (0 = none).
 */
class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The selected date and time; every wheel reads from this instance and writes to it.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Wheels keyed by DateTimeConfig type; a type missing from the layout has no entry and is
     * skipped by refresh.
     */
    private val pickers = HashMap<Int, NumberPicker>()
    private val labels = HashMap<Int, TextView>()
    /**
     * setLayout clears only pickers and labels, so these texts survive and are applied to the new
     * layout.
     */
    private val labelTexts = HashMap<Int, String>()
    private var displayTypes = intArrayOf(DateTimeConfig.YEAR, DateTimeConfig.MONTH, DateTimeConfig.DAY)
    private var is24Hour = true
    private var showLabel = true
    private var showAp = false
    private var global = DateTimeConfig.GLOBAL_LOCAL
    // 1: a wheel that wraps carries into the next larger unit (59 -> 0 minutes adds an hour)
    private var chooseDateModel = 1
    /**
     * Null or empty means every type is listed.
     */
    private var wrapTypes: List<Int>? = null
    private var wrapSelectorWheel = true
    private var normalSize = 0
    private var selectSize = 0
    /**
     * 0 means no bound; refresh also skips negative values, since it clamps only when the bound is
     * above 0.
     */
    private var minMillisecond = 0L
    private var maxMillisecond = 0L
    private var onScrollChanged: ((Int) -> Unit)? = null

    val millisecond: Long
        get() = calendar.timeInMillis

    /**
     * init follows the property initializers, so the maps and defaults exist when setLayout fills
     * them.
     */
    init {
        setLayout(0)
    }

    /**
     * Inflates the wheels from [layoutResId] (0: the default layout); a custom layout uses the
     * same ids.
     */
    fun setLayout(layoutResId: Int) {
        // Clearing old views and maps first means a type absent from the new layout loses its
        // wheel instead of keeping a detached one.
        removeAllViews()
        LayoutInflater.from(context).inflate(
            if (layoutResId != 0) layoutResId else R.layout.sky_dt_layout_date_time_picker, this, true
        )
        pickers.clear()
        labels.clear()
        bindPicker(DateTimeConfig.YEAR, R.id.np_datetime_year, R.id.tv_datetime_year)
        bindPicker(DateTimeConfig.MONTH, R.id.np_datetime_month, R.id.tv_datetime_month)
        bindPicker(DateTimeConfig.DAY, R.id.np_datetime_day, R.id.tv_datetime_day)
        bindPicker(DateTimeConfig.HOUR, R.id.np_datetime_hour, R.id.tv_datetime_hour)
        bindPicker(DateTimeConfig.MIN, R.id.np_datetime_minute, R.id.tv_datetime_minute)
        bindPicker(DateTimeConfig.AP, R.id.np_datetime_ap, 0)
        refresh()
    }

    private fun bindPicker(type: Int, pickerId: Int, labelId: Int) {
        val picker = findViewById<NumberPicker>(pickerId) ?: return
        pickers[type] = picker
        if (labelId != 0) {
            findViewById<TextView>(labelId)?.let { labels[type] = it }
        }
        // The listener captures the type, so the shared handler knows which calendar field to
        // change.
        picker.setOnValueChangedListener { p, oldVal, newVal -> onValueChange(type, p, oldVal, newVal) }
        picker.setOnScrollListener { _, scrollState -> onScrollChanged?.invoke(scrollState) }
    }

    fun setHourFormat(is24Hour: Boolean) {
        this.is24Hour = is24Hour
        refresh()
    }

    fun showLabel(show: Boolean) {
        showLabel = show
        refresh()
    }

    fun showAp(show: Boolean) {
        showAp = show
        refresh()
    }

    fun setLabelText(year: String, month: String, day: String, hour: String, min: String) {
        labelTexts[DateTimeConfig.YEAR] = year
        labelTexts[DateTimeConfig.MONTH] = month
        labelTexts[DateTimeConfig.DAY] = day
        labelTexts[DateTimeConfig.HOUR] = hour
        labelTexts[DateTimeConfig.MIN] = min
        refresh()
    }

    fun setChooseDateModel(model: Int) {
        chooseDateModel = model
    }

    fun setDisplayType(types: IntArray?) {
        displayTypes = types ?: intArrayOf(DateTimeConfig.YEAR, DateTimeConfig.MONTH, DateTimeConfig.DAY)
        refresh()
    }

    /**
     * [DateTimeConfig.showChina] of this mode picks Chinese or US names for months and AM/PM.
     */
    fun setGlobal(mode: Int) {
        global = mode
        refresh()
    }

    fun setMinMillisecond(millisecond: Long) {
        minMillisecond = millisecond
        refresh()
    }

    fun setMaxMillisecond(millisecond: Long) {
        maxMillisecond = millisecond
        refresh()
    }

    /**
     * 0 stands for the current time.
     */
    fun setDefaultMillisecond(millisecond: Long) {
        calendar.timeInMillis = if (millisecond == 0L) System.currentTimeMillis() else millisecond
        refresh()
    }

    /**
     * The listed types (all when null or empty) wrap as [wrapSelectorWheel] says, the others the
     * other way.
     */
    fun setWrapSelectorWheel(types: List<Int>?, wrapSelectorWheel: Boolean) {
        wrapTypes = types
        this.wrapSelectorWheel = wrapSelectorWheel
        refresh()
    }

    /**
     * Sizes in sp of the other values and of the selected one.
     */
    fun setTextSize(normalSize: Int, selectSize: Int) {
        this.normalSize = normalSize
        this.selectSize = selectSize
        refresh()
    }

    /**
     * [listener] gets the wheels' scroll states (0 = idle).
     */
    fun setOnScollerChangedListener(listener: (Int) -> Unit) {
        onScrollChanged = listener
    }

    /**
     * The hour wheel runs 0 to 11 only when the clock is 12-hour, AM/PM is shown and HOUR is a
     * display type; otherwise it runs 0 to 23 even with is24Hour false.
     */
    private fun twelveHour() = !is24Hour && showAp && DateTimeConfig.HOUR in displayTypes

    /**
     * Maps a wheel type to its Calendar field; any type other than the five listed, AP included,
     * maps to AM_PM.
     */
    private fun field(type: Int) = when (type) {
        DateTimeConfig.YEAR -> Calendar.YEAR
        DateTimeConfig.MONTH -> Calendar.MONTH
        DateTimeConfig.DAY -> Calendar.DAY_OF_MONTH
        DateTimeConfig.HOUR -> if (twelveHour()) Calendar.HOUR else Calendar.HOUR_OF_DAY
        DateTimeConfig.MIN -> Calendar.MINUTE
        else -> Calendar.AM_PM
    }

    private fun onValueChange(type: Int, picker: android.widget.NumberPicker, oldVal: Int, newVal: Int) {
        // With model 1 every wheel but the year carries: add also changes larger fields (minute 59
        // plus one becomes minute 0 of the next hour). Otherwise roll changes only that field (59
        // plus one becomes 0 within the same hour).
        val carry = chooseDateModel == 1 && type != DateTimeConfig.YEAR
        // AM/PM is left out of wrap detection: with range 0 to 1, going from PM to AM would count
        // as a wrap and add a half day into the next day instead of going back.
        val wraps = carry && type != DateTimeConfig.AP
        val delta = when {
            // A jump from the last value to the first is read as one step forward, not a step back
            // across the range. Example: minutes 59 to 0 gives delta 1, so with carry the hour
            // goes up by one.
            wraps && oldVal == picker.maxValue && newVal == picker.minValue -> 1
            wraps && oldVal == picker.minValue && newVal == picker.maxValue -> -1
            else -> newVal - oldVal
        }
        // Month values are offset by one from Calendar.MONTH, but the difference between two
        // values is the same, so delta needs no adjustment.
        if (carry) calendar.add(field(type), delta) else calendar.roll(field(type), delta)
        refresh()
    }

    private fun yearOf(millisecond: Long) =
        Calendar.getInstance().apply { timeInMillis = millisecond }.get(Calendar.YEAR)

    /**
     * Keeps the value within min and max and sets every wheel's range, value, names and labels.
     */
    private fun refresh() {
        // Clamping runs before the wheels are read, so a changed bound, or a carry past one, snaps
        // the calendar to that bound.
        if (minMillisecond > 0 && calendar.timeInMillis < minMillisecond) {
            calendar.timeInMillis = minMillisecond
        }
        if (maxMillisecond > 0 && calendar.timeInMillis > maxMillisecond) {
            calendar.timeInMillis = maxMillisecond
        }
        // With no min, yearOf(0) gives the year of the epoch in the local time zone.
        val minYear = yearOf(minMillisecond)
        // With no max, the range ends 100 years after the current year, or at the calendar's year
        // if that is later, so the current value fits.
        val maxYear = if (maxMillisecond > 0) yearOf(maxMillisecond)
        else maxOf(yearOf(System.currentTimeMillis()) + 100, calendar.get(Calendar.YEAR))
        val china = DateTimeConfig.showChina(global)
        val twelveHour = twelveHour()
        for ((type, picker) in pickers) {
            val shown = if (type == DateTimeConfig.AP) twelveHour else type in displayTypes
            picker.visibility = if (shown) View.VISIBLE else View.GONE
            labels[type]?.let {
                it.text = labelTexts[type]
                it.visibility = if (shown && showLabel) View.VISIBLE else View.GONE
            }
            val (min, max) = when (type) {
                DateTimeConfig.YEAR -> minYear to maxYear
                DateTimeConfig.MONTH -> 1 to 12
                // Days come from the calendar's current month, for example 29 for February of a
                // leap year; the refresh after a month change updates this range.
                DateTimeConfig.DAY -> 1 to calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                DateTimeConfig.HOUR -> 0 to if (twelveHour) 11 else 23
                DateTimeConfig.MIN -> 0 to 59
                else -> 0 to 1
            }
            // Min and max are set before the value, so the value is not clamped against the range
            // the wheel had before.
            picker.minValue = min
            picker.maxValue = max
            // Calendar months run 0 to 11 while the wheel shows 1 to 12, so one is added for MONTH
            // only; in 12-hour mode HOUR reads Calendar.HOUR, which runs 0 to 11.
            picker.value = calendar.get(field(type)) + if (type == DateTimeConfig.MONTH) 1 else 0
            picker.setFormatter(
                when (type) {
                    DateTimeConfig.MONTH -> if (china) DateTimeConfig.formatter else DateTimeConfig.globalMonthFormatter
                    DateTimeConfig.HOUR -> DateTimeConfig.getHourFormatter(!twelveHour)
                    DateTimeConfig.AP -> if (china) DateTimeConfig.formatterAP else DateTimeConfig.formatterAPUS
                    else -> DateTimeConfig.formatter
                }
            )
            // Example: types [MIN] with wrap false means the minute wheel does not wrap and every
            // other wheel does.
            val listed = wrapTypes.isNullOrEmpty() || type in wrapTypes!!
            picker.wrapSelectorWheel = if (listed) wrapSelectorWheel else !wrapSelectorWheel
            // A normal size of 0 keeps the wheel's own text sizes.
            if (normalSize > 0) {
                picker.setTextSize(normalSize, selectSize)
            }
        }
    }
}
