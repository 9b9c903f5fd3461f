/*
 * Shows a row of PIN cells that fill with dots as digits arrive from the soft keyboard, without an
 * EditText. The view reports itself as a text editor and supplies its own InputConnection, whose
 * commitText appends digits while onKeyDown handles delete; both go through setPinCode, which
 * trims to pinCount, updates the dots and fires onPinCodeChange. Focus changes show or hide the
 * keyboard, and onMeasure sizes the cells from the available width.
 */
package com.solmevia.skydesign.secure

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.LinearLayoutCompat
import com.solmevia.skydesign.R
import com.solmevia.skydesign.utils.DisplayUtilKt.dp2px

class SkyPinView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    companion object {
        const val DEFAULT_PIN_COUNT = 6
        const val DEFAULT_GAP_DP = 8f
    }

    /**
     * Changing the count rebuilds the cells and empties the code; assigning the same value returns
     * early, so the existing cells and entered digits stay.
     */
    var pinCount: Int = DEFAULT_PIN_COUNT
        set(value) {
            if (field == value) return
            field = value
            inflatePinCell()
            setPinCode("")
        }

    /**
     * In pixels; read by onMeasure for the cell width and by inflatePinCell as the start margin of
     * every cell after the first.
     */
    var gapSize: Int = dp2px(DEFAULT_GAP_DP)
        set(value) {
            field = value
            requestLayout()
        }

    // Callback when pin code changed
    var onPinCodeChange: ((String) -> Unit)? = null

    private var pinCode = ""

    private var pinCellViews = listOf<PinCell>()

    var freezeInput = false

    private val im by lazy { context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    init {
        orientation = HORIZONTAL
        isFocusable = true
        isFocusableInTouchMode = true
        setOnClickListener {
            // Show the soft input
            im.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
        onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            } else {
                im.hideSoftInputFromWindow(windowToken, 0)
            }
        }
        inflatePinCell()
    }

    private fun inflatePinCell() {
        removeAllViews()
        // Each cell gets an equal share of the width through zero width with weight 1, and only
        // the first cell has no gap before it.
        pinCellViews = List(pinCount) { index ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.sky_pin_cell_view, null)
            val lp = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            if(index!=0)lp.marginStart = gapSize
            addView(view, lp)
            PinCell(view)
        }
    }

    /**
     * Input longer than pinCount is cut, e.g. with 6 cells "1234567" becomes "123456"; an
     * unchanged result returns early, so the listener fires only on real changes.
     */
    private fun setPinCode(str: String) {
        val newPin = str.take(pinCount)
        if (pinCode == newPin) return
        pinCode = newPin
        pinCellViews.forEachIndexed { index, pinCell ->
            pinCell.dotView.visibility = if (index >= pinCode.length) INVISIBLE else VISIBLE
        }
        onPinCodeChange?.invoke(pinCode)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        outAttrs?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        return object : BaseInputConnection(this, false) {
            override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
                if (!freezeInput) {
                    text?.also {
                        // isDigitsOnly is true for empty text, but appending it leaves the code
                        // unchanged, so setPinCode returns without notifying.
                        if (TextUtils.isDigitsOnly(it)) {
                            setPinCode(pinCode + it)
                        }
                    }
                }
                return super.commitText(text, newCursorPosition)
            }
        }
    }

    override fun onCheckIsTextEditor() = true

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (freezeInput) return super.onKeyDown(keyCode, event)
        // Delete is consumed even when the code is already empty; other keys, or a null event,
        // fall through to the default handling.
        when (event?.keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                if (pinCode.isNotEmpty()) {
                    setPinCode(pinCode.take((pinCode.length - 1).coerceAtLeast(0)))
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Example: width 360px, 6 cells, an 8px gap and no padding gives (360 - 40) / 6 = 53 after
        // integer division; the height is that plus vertical padding.
        val cellWidth = (widthSize - ((pinCount - 1) * gapSize) - paddingStart - paddingEnd) / pinCount
        val cellHeight = (cellWidth.coerceAtLeast(0)) + paddingTop + paddingBottom
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if(hasWindowFocus){
            // Posted so the focus request runs after the current window-focus dispatch; gaining
            // focus then opens the keyboard through the focus listener.
            post {
                this@SkyPinView.requestFocus()
            }
        }
    }

    fun clearPinCode() = setPinCode("")

    /**
     * Gives one inflated cell a rounded outline and its dot an oval fill, and starts the dot
     * hidden until setPinCode reveals it.
     */
    class PinCell(itemView: View) {

        val dotView: View = itemView.findViewById(R.id.sky_secure_dot_view)

        init {
            itemView.also {
                val bgDrawable = GradientDrawable().apply {
                    setStroke(dp2px(1f), it.resources.getColor(R.color.sky_text_color_dn_hint, null))
                    cornerRadius = dp2px(8f).toFloat()
                }
                it.background = bgDrawable
            }
            dotView.also {
                val dotDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(it.resources.getColor(R.color.sky_text_color_dn_primary, null))
                }
                it.background = dotDrawable
                it.visibility = INVISIBLE
            }
        }
    }
}
