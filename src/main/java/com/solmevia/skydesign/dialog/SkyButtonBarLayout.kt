/*
 * Arranges up to three dialog buttons, found by the platform ids button1, button2 and button3 once
 * inflation finishes, either side by side or stacked. Each measure pass first measures normally.
 * It then passes the measured width to needSetButVertical to choose the arrangement, rebuilds the
 * child order and margins for it, and measures again. Stacked order is positive, neutral,
 * negative, and side-by-side order is negative, neutral, positive. The forceVertical flag, set
 * from the forceVertical attribute or setForceVertical, skips the width check and keeps the
 * buttons stacked.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.MarginLayoutParamsCompat
import com.solmevia.skydesign.R
import java.util.Locale

open class SkyButtonBarLayout : LinearLayout {
    companion object {
        /**
         * Counts of visible buttons that needSetButVertical switches on.
         */
        private const val ZERO = 0
        private const val ONE = 1
        private const val TWO = 2
        private const val THREE = 3

        /**
         * Child indexes that adjustOrientationOrder uses when it re-adds the buttons.
         */
        private const val FIRST_POSITION = 0
        private const val SECOND_POSITION = 1
        private const val THIRD_POSITION = 2
    }

    /**
     * Resolved from resources on first use; getDimension gives pixels as a float, which toInt
     * truncates.
     */
    private val buttonVerMargin by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin)
            .toInt()
    }
    private val horButtonHorMargin by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_horizontal_margin)
            .toInt()
    }

    /**
     * Set by initView from the platform button ids, so they are null until inflation finishes or
     * when no child has that id.
     */
    private var posButton: Button? = null
    private var negButton: Button? = null
    private var neuButton: Button? = null

    /**
     * When true, onMeasure skips the width check and keeps the buttons stacked on every pass.
     */
    private var forceVertical = false

    /**
     * Passes no attributes, so forceVertical stays false and LinearLayout's default horizontal
     * orientation is kept.
     */
    constructor(context: Context) : super(context, null)

    @JvmOverloads
    constructor(paramContext: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        paramContext, attrs, defStyleAttr
    ) {
        val ta = paramContext.obtainStyledAttributes(attrs, R.styleable.SkyButtonBarLayout)
        forceVertical =
            ta.getBoolean(R.styleable.SkyButtonBarLayout_forceVertical, false)
        orientation = if (forceVertical) VERTICAL else HORIZONTAL
        ta.recycle()
    }

    private fun adjustOrientationOrder() {
        // Every child is removed and only the three buttons are re-added, so the child order
        // always matches the current orientation; any other child of this layout is dropped.
        removeAllViews()
        if (isVertical()) {
            posButton?.let { addView(it, FIRST_POSITION) }
            neuButton?.let { addView(it, SECOND_POSITION) }
            negButton?.let { addView(it, THIRD_POSITION) }
        } else {
            negButton?.let { addView(it, FIRST_POSITION) }
            neuButton?.let { addView(it, SECOND_POSITION) }
            posButton?.let { addView(it, THIRD_POSITION) }
        }
    }

    private fun getButtonCount(): Int {
        var count = 0
        if (hasContent(posButton)) {
            count++
        }
        if (hasContent(negButton)) {
            count++
        }
        if (hasContent(neuButton)) {
            count++
        }
        return count
    }

    /**
     * Returns the width a button needs in a row: its start and end margins plus the width of its
     * label as measured by its paint. A null button or one that is not visible gives 0.
     */
    private fun getButtonTextMeasureLength(button: Button?): Int {
        var length = 0
        button?.let { but ->
            if (but.visibility == View.VISIBLE) {
                length = (but.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        MarginLayoutParamsCompat.getMarginStart(params)
                } ?: 0
                length += (but.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    MarginLayoutParamsCompat.getMarginEnd(params)
                } ?: 0

                // With all-caps on, the label is shown in capitals, so the upper-cased text is
                // what gets measured.
                length += if (but.isAllCaps) {
                    but.paint.measureText(but.text.toString().uppercase(Locale.getDefault()))
                } else {
                    but.paint.measureText(but.text.toString())
                }.toInt()
            }
        }
        return length
    }

    private fun initView() {
        // The lookup runs only while at least one of the three references is still unset.
        if (posButton == null || negButton == null || neuButton == null) {
            posButton = findViewById(android.R.id.button1)
            negButton = findViewById(android.R.id.button2)
            neuButton = findViewById(android.R.id.button3)
        }
        updateLayout()
    }

    // One or three buttons are always stacked; two are stacked only when a label doesn't fit.
    private fun needSetButVertical(maxWidth: Int): Boolean {
        return when (getButtonCount()) {
            ZERO -> false
            ONE, THREE -> true
            TWO -> {
                // Each label is compared with half the inner width, the share it gets side by
                // side. With a width of 600 and padding of 24 on each side, a label needing 280
                // exceeds 276 and forces stacking. Hidden buttons measure 0, so they never trigger it.
                val availableWidth = (maxWidth - paddingLeft - paddingRight) / TWO
                val posLength = getButtonTextMeasureLength(posButton)
                val negLength = getButtonTextMeasureLength(negButton)
                val neuLength = getButtonTextMeasureLength(neuButton)
                (posLength > availableWidth) || (negLength > availableWidth) || (neuLength > availableWidth)
            }
            else -> true
        }
    }

    /**
     * Weight 1 lets each visible button take an equal share of the row's leftover width; a hidden
     * button keeps its params unchanged.
     */
    private fun setButHorizontal(button: Button?) {
        if (!hasContent(button)) return
        (button?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            weight = 1f

            topMargin = buttonVerMargin
            bottomMargin = buttonVerMargin

            marginStart = horButtonHorMargin
            marginEnd = horButtonHorMargin
        }
    }

    private fun setButtonsHorizontal() {
        orientation = HORIZONTAL
        adjustOrientationOrder()

        setButHorizontal(neuButton)
        setButHorizontal(posButton)
        setButHorizontal(negButton)
    }

    private fun setButtonsVertical() {
        orientation = VERTICAL
        adjustOrientationOrder()

        setPosButVertical()
        setNegButVertical()
        setNeuButVertical()
    }

    /**
     * The negative button comes last when stacked, so it gets a top margin only when neither
     * button above it is visible.
     */
    private fun setNegButVertical() {
        if (!hasContent(negButton)) return
        (negButton?.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = 0f
            it.topMargin = if (!hasContent(neuButton) && !hasContent(posButton)) {
                buttonVerMargin
            } else {
                0
            }
            it.bottomMargin = buttonVerMargin
        }
    }

    /**
     * The neutral button sits below the positive one, so it gets a top margin only when the
     * positive button is not visible.
     */
    private fun setNeuButVertical() {
        if (!hasContent(neuButton)) return
        (neuButton?.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = 0f
            it.topMargin = if (!hasContent(posButton)) buttonVerMargin else 0
            it.bottomMargin = buttonVerMargin
        }
    }

    /**
     * The positive button is always first when stacked, so it always gets the top margin; its
     * bottom margin is left as it was.
     */
    private fun setPosButVertical() {
        if (!hasContent(posButton)) return
        (posButton?.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = 0f
            it.topMargin = buttonVerMargin
        }
    }

    private fun updateLayout() {
        // A layout that is already stacked stays stacked here; the next onMeasure then settles the
        // arrangement against the width.
        if (isVertical() || forceVertical) {
            setButtonsVertical()
        } else {
            setButtonsHorizontal()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass provides measuredWidth, which needSetButVertical uses to split the inner
        // width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (forceVertical) {
            setButtonsVertical()
        }
        // A forced layout always reaches the else branch, where it is already vertical and is just
        // measured again.
        if (!forceVertical && !needSetButVertical(measuredWidth)) {
            if (isVertical()) {
                setButtonsHorizontal()
            }
            // Measured again because the orientation, the child order and the margins may have
            // changed since the first pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            if (!isVertical()) {
                setButtonsVertical()
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Updates the orientation and margins at once; when the flag is cleared, the next measure pass
     * may stack the buttons again if a label is too wide.
     */
    fun setForceVertical(forceVertical: Boolean) {
        this.forceVertical = forceVertical
        orientation = if (forceVertical) VERTICAL else HORIZONTAL
        updateLayout()
    }

    private fun hasContent(button: View?): Boolean {
        return button != null && button.visibility == View.VISIBLE
    }

    private fun isVertical(): Boolean {
        return orientation == VERTICAL
    }

}
