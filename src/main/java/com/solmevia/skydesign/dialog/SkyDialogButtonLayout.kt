/*
 * Builds a dialog button row from its own lazily inflated buttons rather than from inflated
 * children. setButtonText stores the three labels and rebuilds the row. If every label is null the
 * row is hidden; otherwise only buttons with a label are added, stacked as positive, neutral,
 * negative or side by side as negative, neutral, positive. Stacking is the default; the
 * forceVertical attribute or setForceVertical changes it, and no width check is made.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.solmevia.skydesign.R
import com.solmevia.skydesign.textbutton.SkyTextButton

class SkyDialogButtonLayout : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The attribute defaults to the current forceVertical, which is already true here because
        // property initializers run before a secondary constructor's body.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SkyButtonBarLayout)
        forceVertical =
            ta.getBoolean(R.styleable.SkyButtonBarLayout_forceVertical, forceVertical)
        ta.recycle()
        gravity = Gravity.CENTER
        // Left, right and bottom padding all use the bottom dimension; only the top uses the top
        // dimension.
        setPadding(bottomPadding, topPadding, bottomPadding, bottomPadding)
    }

    private var strPositive: CharSequence? = null
    private var strNegative: CharSequence? = null
    private var strNeutral: CharSequence? = null
    private val topPadding by lazy {
        resources.getDimension(R.dimen.sky_dialog_button_panel_padding_top).toInt()
    }

    private val bottomPadding by lazy {
        resources.getDimension(R.dimen.sky_dialog_button_panel_padding_bottom).toInt()
    }

    private val buttonMarginGap by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin)
            .toInt()
    }

    /**
     * Each button is inflated once with no parent and then reused on every rebuild.
     */
    private val btnPositive: SkyTextButton by lazy {
        View.inflate(
            context, R.layout.sky_dialog_layout_btn1, null
        ) as SkyTextButton
    }

    private val btnNegative: SkyTextButton by lazy {
        View.inflate(
            context, R.layout.sky_dialog_layout_btn2, null
        ) as SkyTextButton
    }

    private val btnNeutral: SkyTextButton by lazy {
        View.inflate(
            context, R.layout.sky_dialog_layout_btn3, null
        ) as SkyTextButton
    }


    private var forceVertical = true

    /**
     * Reading one of these inflates that button if it does not exist yet, even when it has no
     * label and is not shown.
     */
    val positiveBtn get() = btnPositive

    val negativeBtn get() = btnNegative

    val neutralBtn get() = btnNeutral

    /**
     * Does nothing for a null label. The first child gets no gap, and each later one is spaced by
     * buttonMarginGap: above it when stacked, or at its start in a row, where weight 1 shares out
     * the leftover width.
     */
    private fun addButton(string: CharSequence?, button: SkyTextButton) {
        string?.apply {
            this@SkyDialogButtonLayout.apply {
                button.text = string
                val params = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                if (forceVertical) {
                    params.topMargin = if (childCount > 0) buttonMarginGap else 0
                } else {
                    params.weight = 1f
                    params.marginStart = if (childCount > 0) buttonMarginGap else 0
                }
                addView(button, params)
            }
        }
    }

    private fun setButtonsHorizontal() {
        this@SkyDialogButtonLayout.apply {
            orientation = HORIZONTAL
            addButton(strNegative, btnNegative)
            addButton(strNeutral, btnNeutral)
            addButton(strPositive, btnPositive)
        }
    }

    private fun setButtonsVertical() {
        this@SkyDialogButtonLayout.apply {
            orientation = VERTICAL
            addButton(strPositive, btnPositive)
            addButton(strNeutral, btnNeutral)
            addButton(strNegative, btnNegative)
        }
    }

    private fun updateLayout() {
        if (strPositive == null && strNegative == null && strNeutral == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The same button instances are re-added on each rebuild, and addView rejects a view that
        // still has a parent, so all children are removed first.
        removeAllViews()
        if (forceVertical) {
            setButtonsVertical()
        } else {
            setButtonsHorizontal()
        }
    }

    /**
     * All three labels are replaced together; an omitted label defaults to null, which leaves that
     * button out of the row.
     */
    fun setButtonText(strPositive: CharSequence? = null, strNegative: CharSequence? = null, strNeutral: CharSequence? = null) {
        this.strPositive = strPositive
        this.strNegative = strNegative
        this.strNeutral = strNeutral
        updateLayout()
    }

    fun setForceVertical(forceVertical: Boolean) {
        this@SkyDialogButtonLayout.apply {
            this@apply.forceVertical = forceVertical
            // Set here as well because updateLayout returns early, without changing orientation,
            // when every label is null.
            orientation = if (forceVertical) VERTICAL else HORIZONTAL
            updateLayout()
        }
    }
}
