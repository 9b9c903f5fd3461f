/*
 * Builds a dialog's body from a SkyDialogConfig. The init block inflates a fixed layout into this
 * frame and looks up its views. initLayout then fills the title and message, sets the button text
 * and places an optional custom view. attachDialog wires the three buttons to the config's
 * listeners, so it must come after initLayout; while the config is still null it attaches nothing.
 * Every custom view is added with one shared, lazily built LayoutParams object, and the branches
 * in initLayout change its margins in place.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.textbutton.SkyTextButton

/**
 * A layout class to manage dialog UI components such as title, message, buttons
 * and the custom content area.
 */
class SkyDialogLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : FrameLayout(
    context!!,
    attrs,
    R.style.SkyAlertDialog,
    R.style.SkyAlertDialog
) {

    private var tvTitle: TextView? = null
    private var tvMessage: TextView? = null
    private var buttonLayout: SkyDialogButtonLayout? = null
    private var scrollView: NestedScrollView? = null
    private var dialogContentLayout: LinearLayout? = null
    private var config: SkyDialogConfig? = null
    private var editText: SkyEditText? = null
    private var context: Context? = context
    /**
     * The dimension is truncated to whole pixels by toInt. The else branch of initLayout also uses
     * it to restore the top margin after the RecyclerView branch has set it to zero.
     */
    private val customAreaTopMargin by lazy {
        resources.getDimension(
            R.dimen.sky_dialog_custom_area_top_gap
        ).toInt()
    }
    /**
     * This single object is reused on every initLayout call. A margin set by one call stays in
     * place for the next call unless a later branch sets it again.
     */
    private val customAreaLp by lazy {
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = customAreaTopMargin
        }
    }
    private val customAreaHorMargin by lazy {
        resources.getDimension(
            R.dimen.sky_dialog_content_horizontal_margin
        ).toInt()
    }

    /**
     * Each button is forwarded from the button layout and is null when no buttonPanel view was
     * found.
     */
    val positiveBtn: SkyTextButton?
        get() = buttonLayout?.positiveBtn
    val negativeBtn: SkyTextButton?
        get() = buttonLayout?.negativeBtn
    val neutralBtn: SkyTextButton?
        get() = buttonLayout?.neutralBtn

    /**
     * LinkMovementMethod makes link spans in the message respond to taps. The transparent
     * highlight colour hides the tint that would otherwise show on a pressed link.
     */
    init {
        inflate(context, R.layout.sky_dialog_layout, this)
        tvTitle = findViewById(R.id.dialogTitle)
        tvMessage = findViewById(R.id.dialogMessage)
        buttonLayout = findViewById(R.id.buttonPanel)
        scrollView = findViewById(R.id.scrollView)
        dialogContentLayout = findViewById(R.id.dialogContentLayout)
        tvMessage?.movementMethod = LinkMovementMethod.getInstance()
        tvMessage?.highlightColor = getContext().getColor(R.color.color_transparent)
    }

    /**
     * Attaches the dialog and its facade to the layout and sets up button click listeners.
     * Handles positive, negative, and neutral button clicks.
     *
     * @param dialog the actual dialog instance
     * @param dialogFragment the facade providing dialog operations
     */
    fun attachDialog(dialog: SkyDialog, dialogFragment: SkyDialogFacade) {
        // For each button the config's listener is called first, with the dialog and the matching
        // DialogInterface constant. The facade then dismisses the dialog if the matching close
        // flag is set. Dismissal still happens when that listener is null.
        config?.apply {
            buttonLayout?.positiveBtn?.setOnClickListener {
                positiveButtonListener?.onButtonClick(dialog, DialogInterface.BUTTON_POSITIVE)
                if (closeWhenClickPos) {
                    dialogFragment.dismissDialog()
                }
            }
            buttonLayout?.negativeBtn?.setOnClickListener {
                negativeButtonListener?.onButtonClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                if (closeWhenClickNeg) {
                    dialogFragment.dismissDialog()
                }
            }
            buttonLayout?.neutralBtn?.setOnClickListener {
                neutralButtonListener?.onButtonClick(dialog, DialogInterface.BUTTON_NEUTRAL)
                if (closeWhenClickNeu) {
                    dialogFragment.dismissDialog()
                }
            }
        }
    }

    /**
     * Only null hides the view, with GONE, so an empty string still leaves an empty but visible
     * TextView.
     */
    private fun checkText(text: CharSequence?, tv: TextView?) {
        if (text == null) {
            tv?.visibility = GONE
        } else {
            tv?.visibility = VISIBLE
            tv?.text = text
        }
    }

    /**
     * 获取EditText对象
     */
    fun getEditText(): SkyEditText? {
        // This is set only when initLayout received a SkyEditText as the custom view; otherwise it
        // returns null.
        return editText
    }

    /**
     * Initializes the layout with the provided configuration.
     * Sets title, message, button texts, custom views, and other options.
     *
     * @param config the dialog configuration
     */
    fun initLayout(config: SkyDialogConfig) {
        // The config is kept so that a later attachDialog call can read the listeners and close
        // flags.
        this.config = config
        // set title and message and check visibility
        checkText(config.strTitle, tvTitle)
        checkText(config.strMessage, tvMessage)
        tvMessage?.apply {
            // Posting delays this until after layout, when the TextView's layout and line count
            // exist. Before layout the line count is null, so a dialog with a title would keep its
            // default gravity.
            post { applyTitleGravity(config, this) }
        }

        // set button text
        buttonLayout?.setButtonText(config.strPositive, config.strNegative, config.strNeutral)

        // set whether display Pos and Neg in vertical
        config.forceButtonVertical?.let { forceVertical ->
            buttonLayout?.setForceVertical(forceVertical)
        }

        // inflate custom layout
        if (config.customLayoutResId != 0) {
            // Inflating against dialogContentLayout with attachToRoot false builds the view's
            // layout params without adding it yet. The result replaces any customView already in
            // the config.
            config.customView = LayoutInflater.from(context)
                .inflate(config.customLayoutResId, dialogContentLayout, false)
        }
        // add custom view
        if (config.customView != null) {
            // A RecyclerView custom view does its own scrolling, so the outer scrollbar is turned
            // off. The message TextView is moved out of its parent and into the list, and the top
            // margin is dropped because the message now sits inside the list.
            if (config.customView is SkyDialogRecyclerview<*>) {
                scrollView?.isVerticalScrollBarEnabled = false
                // recyclerview内含message
                if (config.strMessage != null && tvMessage != null) {
                    customAreaLp.topMargin = 0
                    (tvMessage?.parent as? ViewGroup)?.removeView(tvMessage)
                    (config.customView as SkyDialogRecyclerview<*>).setDialogMessage(tvMessage!!)
                }
            } else if (config.customView is SkyDialogListView) {
                // listView去掉左右间距
                customAreaLp.apply {
                    // A ListView loses its side margins. Its top margin keeps whatever value the
                    // shared params already held.
                    marginStart = 0
                    marginEnd = 0
                }
            } else {
                // Any other view gets all three default margins back, which undoes values left by
                // an earlier list branch.
                customAreaLp.apply {
                    topMargin = customAreaTopMargin
                    marginStart = customAreaHorMargin
                    marginEnd = customAreaHorMargin
                }
            }

            // get EditText
            if (config.customView is SkyEditText) {
                editText = config.customView as SkyEditText
            }

            // remove from parent
            if (config.customView?.parent != null) {
                (config.customView?.parent as? ViewGroup)?.removeView(config.customView)
            }

            // 填充整个Dialog
            if (config.hasSetViewFillDialog) {
                // Filling the dialog zeroes all four margins and overrides whatever the branches
                // above chose.
                customAreaLp.apply {
                    topMargin = 0
                    marginStart = 0
                    marginEnd = 0
                    bottomMargin = 0
                }
            }
            dialogContentLayout?.addView(config.customView, customAreaLp)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only this class's own context property is cleared here; getContext() inherited from View
        // is unaffected.
        context = null
    }

    companion object {
        // Centers the view when there is no title; otherwise aligns it to the start if it spans several lines
        private fun applyTitleGravity(config: SkyDialogConfig, view: TextView) {
            // With no title the message is centred. With a title it is left-aligned when it wraps,
            // for example 3 lines gives START and 1 line gives CENTER. If the TextView has no
            // layout yet, the gravity is left unchanged.
            if (config.strTitle == null) {
                view.gravity = Gravity.CENTER
            } else {
                val lineCount = view.layout?.lineCount
                lineCount?.let {
                    view.gravity = if (it > 1) Gravity.START else Gravity.CENTER
                }
            }
        }
    }
}
