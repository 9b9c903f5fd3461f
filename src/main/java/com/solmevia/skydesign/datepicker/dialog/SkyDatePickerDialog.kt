/*
 * Builds a date-time picker view and shows it inside a SkyDialog. A Builder collects the settings,
 * and build() runs the secondary constructor, which inflates the layout, applies every picker
 * setting once in setAttribute and attaches a scroll listener. Each time the wheels stop,
 * setTopTime copies the picker's time into millisecond and into the header text. show() wraps the
 * view in a SkyDialog whose confirm button passes that stored millisecond to the choose listener.
 */
package com.solmevia.skydesign.datepicker.dialog

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.datepicker.DateTimePicker
import com.solmevia.skydesign.dialog.SkyDialog
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间选择dialog
 */
class SkyDatePickerDialog(
    context: Context
) : FrameLayout(context) {

    private var tvChooseDate: TextView? = null
    private var tvLunar: TextView? = null
    private var datePicker: DateTimePicker? = null
    private var builder: Builder
    /**
     * Both patterns come from string resources and use the default locale; setTopTime picks one of
     * them by is24Format.
     */
    private val mFormat24: SimpleDateFormat
    private val mFormat12: SimpleDateFormat
    /**
     * Last time read from the picker, in epoch milliseconds. It stays 0 until setTopTime first
     * runs, and it is the value the confirm button reports.
     */
    private var millisecond: Long = 0
    private var is24Format = false
    /**
     * Added before truncating to Int, so positive values round half up.
     */
    val round: Float = 0.5f

    /**
     * Only the two formats and a fresh default Builder are set here. No layout is inflated, so the
     * picker and text fields stay null until onCreate runs.
     */
    init {
        mFormat24 = SimpleDateFormat(
            context.getString(R.string.time_pattern_date_format_24), Locale.getDefault()
        )
        mFormat12 = SimpleDateFormat(
            context.getString(R.string.time_pattern_date_format_12),
            Locale.getDefault()
        )
        builder = builder(context)
    }

    /**
     * Example: 10dp at density 1.5 gives 15 + 0.5 = 15.5, truncated to 15, while 10.5dp gives
     * 15.75 + 0.5 = 16.25, truncated to 16.
     */
    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + round).toInt()
    }

    private fun px2dip(pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + round).toInt()
    }

    /**
     * Requires onCreate to have run first, since datePicker is dereferenced with !!.
     */
    private fun setTopTime() {
        millisecond = datePicker!!.millisecond
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.timeInMillis = millisecond
        // Depends on is24Format from setAttribute; until that runs, the flag is false and the
        // 12-hour pattern is used.
        val format = if (is24Format) mFormat24 else mFormat12
        tvChooseDate?.text = format.format(Date(millisecond))
    }

    /**
     * Used by Builder.build(): the builder passed in replaces the default one from init before
     * onCreate reads it.
     */
    constructor(context: Context, builder: Builder) : this(context) {
        this.builder = builder
        onCreate(context)
    }

    /**
     * Order matters here: views are looked up only after inflation, and setAttribute must come
     * after both lookups because it dereferences them with !!.
     */
    fun onCreate(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.sky_dt_dialog_time_picker, this, true)
        datePicker = findViewById<DateTimePicker>(R.id.dateTimePicker)
        tvChooseDate = findViewById<TextView>(R.id.tv_choose_date)
        setAttribute()
        // 滚动停止后刷新顶部时间
        datePicker!!.setOnScollerChangedListener { state ->
            if (state == 0) {
                // Only state 0 triggers a refresh, so values passed through mid-scroll are never
                // stored.
                setTopTime()
            }
        }
    }

    /**
     * Reads the builder once; changing builder fields later does not reach the picker.
     */
    fun setAttribute() {
        //选择器布局
        datePicker!!.setLayout(builder.pickerLayoutResId)
        //12/24小时制
        is24Format = DateFormat.is24HourFormat(context)
        datePicker!!.setHourFormat(is24Format)
        //是否需要显示日期标签
        datePicker!!.showLabel(builder.dateLabel)
        //是否需要显示AM PM
        datePicker!!.showAp(builder.isShowAP)
        datePicker!!.setLabelText(
            builder.yearLabel,
            builder.monthLabel, builder.dayLabel, builder.hourLabel,
            builder.minLabel
        )
        //设置显示空间
        if (builder.displayTypes != null) {
            // With displayTypesMaxSize at 3, a list of four types is dropped and replaced by 0, 1,
            // 2; a null list gets the same default below.
            if (builder.displayTypes!!.size > builder.displayTypesMaxSize)
                builder.displayTypes = intArrayOf(
                    0, 1, 2
                )
        } else {
            builder.displayTypes =
                intArrayOf(0, 1, 2)
        }
        //设置空间延长策略
        datePicker!!.setChooseDateModel(builder.chooseDateModel)
        //设置空间
        datePicker!!.setDisplayType(builder.displayTypes)
        //是否显示顶部时间信息
        tvChooseDate!!.visibility = if (builder.focusDateInfo) View.VISIBLE else View.GONE
        //设置为全局状态
        datePicker!!.setGlobal(1)
        //最小时间
        datePicker!!.setMinMillisecond(builder.minTime)
        //最大时间
        datePicker!!.setMaxMillisecond(builder.maxTime)
        //默认时间
        datePicker!!.setDefaultMillisecond(builder.defaultMillisecond)
        //元素单独设置循环
        datePicker!!.setWrapSelectorWheel(builder.wrapSelectorWheelTypes, builder.wrapSelectorWheel)
        //文本大小
        datePicker!!.setTextSize(builder.normalSize, builder.selectSize)
        // Runs last so that the header text and millisecond reflect the default time and bounds
        // just applied.
        setTopTime()
    }

    fun show() {
        // A view can have only one parent, so it is detached before SkyDialog adds it again; this
        // lets show be called more than once.
        parent?.let {
            (it as ViewGroup).removeView(this)
        }
        SkyDialog.build(context)
            .setTitle(
                builder.titleValue
            )
            .setView(this)
            .setPositiveButton(builder.chooseText, listener = object : DialogButtonClickListener {
                override fun onButtonClick(dialog: SkyDialog, which: Int) {
                    // Reports the value from the last setTopTime call, that is, from the last time
                    // the wheels stopped, not a fresh read of the picker.
                    builder.onChooseListener?.invoke(millisecond)
                }
            })
            .setNegativeButton(builder.cancelText, listener = object :
                DialogButtonClickListener {
                override fun onButtonClick(dialog: SkyDialog, which: Int) {
                    builder.onCancelListener?.invoke()
                }
            })
            .create().show()
    }

    /**
     * Holds the settings behind chained setters; the fields are public, so they can also be set
     * directly. Title, button texts and listeners are read again on each show, while all other
     * fields are read only once, at build.
     */
    class Builder(private val context: Context) {
        //默认时间
        var defaultMillisecond: Long = 0
        //时间最小值
        var minTime: Long = 0
        //设置时间最大值
        var maxTime: Long = 0
        //日期显示类型
        var displayTypes: IntArray? = null
        //时间选择台 dialog的layout
        var pickerLayoutResId: Int = 0
        //是否显示 AM PM
        var isShowAP: Boolean = false
        //是否显示阴历转换
        var showLunarSwitch: Boolean = true
        //是否显示顶部的日期
        var focusDateInfo: Boolean = true
        //是否显示日历标签
        var dateLabel: Boolean = true
        //取消按钮文本
        var cancelText: String = "取消"
        //确认按钮文本
        var chooseText: String = "确定"
        //监听器 确定
        var onChooseListener: ((Long) -> Unit)? = null
        //监听器 取消
        var onCancelListener: (() -> Unit)? = null
        //支持显示的类型 最大数量
        var displayTypesMaxSize = 3
        //未选中文本大小
        var normalSize = 15
        //选中文本大小
        var selectSize = 18
        //元素是否可以循环
        var wrapSelectorWheel = true
        //支持循环的元素类型
        var wrapSelectorWheelTypes: List<Int>? = ArrayList()
        //选择日期模式
        var chooseDateModel: Int = 1
        //标签文本
        var yearLabel: String = context.getString(R.string.date_year)
        var monthLabel: String = context.getString(R.string.date_month)
        var dayLabel: String = context.getString(R.string.date_day)
        var hourLabel: String = context.getString(R.string.date_hour)
        var minLabel: String = context.getString(R.string.date_min)
        var secondLabel: String = context.getString(R.string.date_second)
        //标题
        var titleValue: String? = null

        fun setDisplayType(
            vararg types: Int
        ): Builder {
            this.displayTypes = types
            return this
        }

        /**
         * Each default is the current value, so named arguments change only the labels that are
         * given.
         */
        fun setLabelText(
            year: String = yearLabel,
            month: String = monthLabel,
            day: String = dayLabel,
            hour: String = hourLabel,
            min: String = minLabel,
            second: String = secondLabel,
        ): Builder {
            this.yearLabel = year
            this.monthLabel = month
            this.dayLabel = day
            this.hourLabel = hour
            this.minLabel = min
            this.secondLabel = second
            return this
        }

        /**
         * A null listener still sets the button text; in that case no callback is invoked when the
         * button is clicked.
         */
        fun setOnCancel(text: String = "取消", onCancel: (() -> Unit)? = null): Builder {
            this.onCancelListener = onCancel
            this.cancelText = text
            return this
        }

        fun setOnChoose(text: String = "确定", onChooses: ((Long) -> Unit)? = null): Builder {
            this.onChooseListener = onChooses
            this.chooseText = text
            return this
        }

        fun setWrapSelectorWheel(
            types: IntArray,
            wrapSelectorWheel: Boolean
        ): Builder {
            return setWrapSelectorWheel(types.toList(), wrapSelectorWheel)
        }

        fun setDisplayType(
            displayType: List<Int>?
        ): Builder {

            // A null list stays null, which setAttribute later replaces with 0, 1, 2.
            this.displayTypes = displayType?.toIntArray()
            return this
        }


        /**
         * Clears the per-type list to null and sets only the flag.
         */
        fun setWrapSelectorWheel(wrapSelectorWheel: Boolean): Builder {
            return setWrapSelectorWheel(null, wrapSelectorWheel)
        }

        fun setWrapSelectorWheel(
            wrapSelectorWheelType: List<Int>?,
            wrapSelectorWheel: Boolean
        ): Builder {
            this.wrapSelectorWheelTypes = wrapSelectorWheelType
            this.wrapSelectorWheel = wrapSelectorWheel
            return this
        }

        /**
         * Each call creates and fully sets up a new view from the current settings.
         */
        fun build(): SkyDatePickerDialog {
            return SkyDatePickerDialog(context, this)
        }

        fun isShowAP(showAP: Boolean): Builder {
            this.isShowAP = showAP
            return this
        }

        fun setChooseDateModel(model: Int): Builder {
            this.chooseDateModel = model
            return this
        }

        fun setDefaultTime(defaultTime: Long): Builder {
            this.defaultMillisecond = defaultTime
            return this
        }

        fun setMaxTime(maxTime: Long): Builder {
            this.maxTime = maxTime
            return this
        }

        fun setMinTime(minTime: Long): Builder {
            this.minTime = minTime
            return this
        }

        fun setPickerLayout(layoutId: Int): Builder {
            this.pickerLayoutResId = layoutId
            return this
        }

        fun setTitle(value: String): Builder {
            this.titleValue = value
            return this
        }

        fun showDateLabel(flag: Boolean): Builder {
            this.dateLabel = flag
            return this
        }

        fun showFocusDateInfo(flag: Boolean): Builder {
            this.focusDateInfo = flag
            return this
        }

        fun showLunarSwitch(flag: Boolean): Builder {
            this.showLunarSwitch = flag
            return this
        }
    }


    companion object {

        fun builder(context: Context): Builder {
            // The lazy value is read at once, so each call returns a new Builder.
            return lazy {
                Builder(
                    context = context
                )
            }.value
        }
    }
}
