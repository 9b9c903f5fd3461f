/*
 * A radio button that hides the standard button and background and shows its state icon as a
 * compound drawable on one side of the text. The icon and the side come from the skyRadioIcon and
 * skyIconLocation attributes, which default to a library selector and the right side. setIcon
 * places the drawable it gets on the side held in iconLocation and leaves the other three empty.
 * setRadioIcon and setRadioIconLocation each change their state first and then call setIcon again.
 */
package com.solmevia.skydesign.checkbox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.solmevia.skydesign.R

/**
 * 类似 sky checkbox 的 RadioButton
 *
 * 功能：
 * 1.移除原有的按钮图标
 * 2.设置 Icon 的 位置
 * 3.设置 Icon drawable
 */
open class SkyRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatRadioButton(context, attrs) {

    /**
     * Null when the layout gave no icon; the default icon takes its place only at construction and
     * on a location change.
     */
    private var radioIcon: Drawable? = null

    private val defaultIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.sky_selector_radio_button)
    }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(LOCATION_LEFT, LOCATION_TOP, LOCATION_RIGHT, LOCATION_BOTTOM)
    annotation class Location

    // icon 的展示方向
    private var iconLocation: Int = LOCATION_RIGHT


    init {
        // Removes the standard radio circle, so only the compound icon shows the checked state.
        buttonDrawable = null
        setBackgroundColor(Color.TRANSPARENT)

        val style = context.obtainStyledAttributes(attrs, R.styleable.SkyRadioButton)
        radioIcon = style.getDrawable(R.styleable.SkyRadioButton_skyRadioIcon)
        iconLocation = style.getInt(R.styleable.SkyRadioButton_skyIconLocation, LOCATION_RIGHT)
        style.recycle()

        setIcon(radioIcon ?: defaultIcon)
    }

    private fun setIcon(drawable: Drawable?) {
        var left:Drawable? =null
        var top:Drawable? =null
        var right:Drawable? =null
        var bottom:Drawable? =null

        // Any value outside the four constants falls to the right side, the same as the attribute
        // default.
        when (iconLocation) {
            LOCATION_LEFT -> left = drawable
            LOCATION_TOP -> top = drawable
            LOCATION_BOTTOM -> bottom = drawable
            else -> right = drawable
        }
        // Intrinsic bounds mean the icon is drawn at its own size, with no scaling to the text.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    /**
     * 根据 enable 的情况调整透明度
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * 设置 radio icon
     */
    fun setRadioIcon(@DrawableRes id: Int) {
        // Loaded with no theme, so theme attributes that the drawable refers to are not resolved.
        radioIcon = resources.getDrawable(id, null)
        setIcon(radioIcon)
    }

    /**
     * 设置 Radio 图标的位置
     */
    fun setRadioIconLocation(@Location location: Int) {
        iconLocation = location
        // Re-applies the current icon so it moves to the new side at once.
        setIcon(radioIcon ?: defaultIcon)
    }

    companion object {
        // 左边
        const val LOCATION_LEFT = 0

        // 上边
        const val LOCATION_TOP = 1

        // 右边
        const val LOCATION_RIGHT = 2

        // 下面
        const val LOCATION_BOTTOM = 3
    }
}
