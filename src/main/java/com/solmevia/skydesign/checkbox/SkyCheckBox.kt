/*
 * A check box that scales its button drawable to a width and height from the skyCheckButtonWidth
 * and skyCheckButtonHeight attributes or from setButtonSize. Construction reads those sizes and
 * the standard button attribute, falls back to a library selector, and assigns the drawable
 * through the overridden setButtonDrawable. That override records the intrinsic size and wraps the
 * drawable with each target divided by that size. setButtonSize later recomputes both factors on
 * the same wrapper from the recorded size.
 */
package com.solmevia.skydesign.checkbox

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.solmevia.skydesign.R

open class SkyCheckBox : AppCompatCheckBox {
    /**
     * Loaded only when first read, which happens when the layout gives no button drawable.
     */
    private val checkButton: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.sky_check_box_check_selector)
    }

    /**
     * Intrinsic size of the last drawable passed to setButtonDrawable, kept so setButtonSize can
     * rescale without it; 0 when that drawable was null.
     */
    private var originCheckButtonWidth: Int = 0
    private var originCheckButtonHeight: Int = 0

    private var checkButtonWidth: Int = 0
    private var checkButtonHeight: Int = 0

    // 记录缩放后的按钮
    private var scaleButtonDrawable: ScaleDrawable? = null

    constructor(context: Context) : super(context) {
        initAttr(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttr(attrs)
    }

    private fun initAttr(attrs: AttributeSet?) {
        val attrsArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.button))
        val styles = context.obtainStyledAttributes(attrs, R.styleable.SkyCheckBox)

        // Falls back to -1 when unset; any value not above zero leaves that axis at scale 1.
        checkButtonWidth = styles.getDimensionPixelOffset(R.styleable.SkyCheckBox_skyCheckButtonWidth, -1)
        checkButtonHeight = styles.getDimensionPixelOffset(R.styleable.SkyCheckBox_skyCheckButtonHeight, -1)

        val check = attrsArray.getDrawable(0) ?: checkButton
        // This assignment goes through the overridden setButtonDrawable below, which applies the
        // sizes read just above.
        buttonDrawable = check?.let { ScaleDrawable(it, 1f) }

        styles.recycle()
        attrsArray.recycle()
    }

    override fun setButtonDrawable(drawable: Drawable?) {
        originCheckButtonWidth = drawable?.intrinsicWidth ?: 0
        originCheckButtonHeight = drawable?.intrinsicHeight ?: 0

        scaleButtonDrawable = drawable?.let {
            ScaleDrawable(it, getButtonScaleWidth(it.intrinsicWidth), getButtonScaleHeight(it.intrinsicHeight))
        }

        // The platform is handed the wrapper, so later setScale calls on it change what is drawn.
        super.setButtonDrawable(scaleButtonDrawable)
    }

    /**
     * 手动设置选择框的宽与高
     * @param checkButtonWidth 宽
     * @param checkButtonHeight 高
     */
    fun setButtonSize(
        checkButtonWidth: Int = this.checkButtonWidth,
        checkButtonHeight: Int = this.checkButtonHeight
    ) {

        this.checkButtonWidth = checkButtonWidth
        this.checkButtonHeight = checkButtonHeight
        // Does nothing until a non-null drawable has been set, since the wrapper is still null
        // then.
        scaleButtonDrawable?.setScale(getButtonScaleWidth(originCheckButtonWidth), getButtonScaleHeight(originCheckButtonHeight))
    }

    /**
     * 设置 checkbox 的 enable 状态
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Besides blocking input, disabling fades the whole view, text included, to 30% opacity.
        this.alpha = if (enabled) 1f else 0.3f
    }

    private fun getButtonScaleHeight(buttonHeight: Int) = if (checkButtonHeight > 0) {
        checkButtonHeight.toFloat() / buttonHeight
    } else {
        1f
    }

    /**
     * For example, a target of 48 px over an intrinsic width of 24 px gives a factor of 2.0.
     */
    private fun getButtonScaleWidth(buttonWidth: Int) = if (checkButtonWidth > 0) {
        checkButtonWidth.toFloat() / buttonWidth
    } else {
        1f
    }
}
