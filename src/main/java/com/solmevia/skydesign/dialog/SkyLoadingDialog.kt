/*
 * A process-wide singleton that builds and runs one loading dialog at a time through a SkyDialog
 * builder. Calls are chained in order: build stores the context and a fresh builder, setters
 * either record style and text in fields or forward them to the builder, create builds the content
 * view and the SkyDialog, and show displays it. The progress bar and text views of the stripe
 * layout are kept, so updateProgress and updateProgressTip can change a dialog that is already
 * showing. Dismissing, whether through dismiss or the dialog's own dismiss callback, runs
 * clearData, which resets every field except direction.
 */
package com.solmevia.skydesign.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress
import java.lang.ref.WeakReference

/**
 * The object holds a Context and views in static fields, which clearData releases when the dialog
 * is dismissed.
 */
@SuppressLint("StaticFieldLeak")
object SkyLoadingDialog {

    /**
     * With TOP_BOTTOM the loading text sits above the spinner; with LEFT_RIGHT the spinner comes
     * first and the text is to its right.
     */
    const val TOP_BOTTOM = 0
    const val LEFT_RIGHT = 1

    @IntDef(value = [TOP_BOTTOM, LEFT_RIGHT])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Direction

    /**
     * Every builder-forwarding setter uses a safe call, so once this reference is empty those
     * calls do nothing.
     */
    private var builderWeakReference: WeakReference<SkyDialog.Companion> =
        WeakReference<SkyDialog.Companion>(null)

    private var progress: Int = 0

    private var msg: CharSequence? = ""

    private var progressTip: CharSequence? = ""

    /**
     * Defaults to LEFT_RIGHT; clearData does not reset it, so the last direction set carries over
     * to the next dialog.
     */
    @Direction
    private var direction: Int = 1

    private var circleLoading: Boolean = false

    private var showProgressTip: Boolean = false

    private var context: Context? = null

    private var horizontalProgressBar: ProgressBar? = null

    private var tvProgressTip: TextView? = null

    private var tvProgressPercent: TextView? = null

    private var originDialog: Dialog? = null

    private var loadingDialog: SkyDialog? = null

    private var loadingDismissListener: DialogDismissListener? = null

    private var loadingShowListener: DialogShowListener? = null

    private fun clearData() {
        progress = 0
        msg = ""
        progressTip = ""
        circleLoading = false
        showProgressTip = false
        context = null
        horizontalProgressBar = null
        tvProgressTip = null
        tvProgressPercent = null
        originDialog = null
        loadingDialog = null
        loadingDismissListener = null
        loadingShowListener = null
        builder = null
    }

    // The builder is only held weakly
    private var builder: SkyDialog.Companion?
        get() = builderWeakReference.get()
        set(builder) {
            // A null assignment clears the current reference in place rather than replacing it.
            if (builder == null) {
                builderWeakReference.clear()
            } else {
                builderWeakReference = WeakReference(builder)
            }
        }

    /**
     * If an earlier builder is still reachable, progress and tip are first reset to 0 and empty,
     * both in the fields and in any stripe views still held.
     */
    fun build(context: Context): SkyLoadingDialog {
        this.context = context
        builder?.let {
            updateProgress(0)
            updateProgressTip("")
        }
        builder = SkyDialog.Companion.build(context)
        return this
    }

    /**
     * This method does not set the context, so the string-resource setters resolve to null unless
     * build has also run.
     */
    fun builder(builder: SkyDialog.Companion?): SkyLoadingDialog {
        this.builder = builder
        return this
    }

    /**
     * Reads the style, text and progress fields at this moment, so the setters must run before
     * this call; with no builder, no dialog is created and this still returns itself.
     */
    fun create(): SkyLoadingDialog {
        builder?.let {
            // The circle branch never assigns the progress and tip view fields, so later
            // updateProgress and updateProgressTip calls only change the stored values.
            val view = if (circleLoading) {
                val tvLoadingText = TextView(context).apply {
                    text = msg ?: ""
                    gravity = Gravity.CENTER
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.sky_text_color_dn_secondary
                        )
                    )
                }

                val circleLoadingProgress = SkyCircleLoadingProgress(
                    ContextThemeWrapper(
                        context,
                        R.style.SkyProgress
                    ),
                    null
                )

                LinearLayout(context).apply {
                    gravity = Gravity.CENTER
                    if (direction == LEFT_RIGHT) {
                        orientation = LinearLayout.HORIZONTAL
                        addView(circleLoadingProgress)
                        // The horizontal gap goes on the text's left side, between the spinner and
                        // the text.
                        tvLoadingText.setPadding(
                            this.resources.getDimension(R.dimen.sky_alert_dialog_circle_loading_text_left_gap)
                                .toInt(), 0, 0, 0
                        )
                        addView(tvLoadingText)
                    } else {
                        orientation = LinearLayout.VERTICAL
                        addView(tvLoadingText)
                        // The vertical gap goes under the text, between it and the spinner below.
                        tvLoadingText.setPadding(
                            0,
                            0,
                            0,
                            this.resources.getDimension(R.dimen.sky_alert_dialog_circle_loading_text_top_gap)
                                .toInt()
                        )
                        addView(circleLoadingProgress)
                    }
                    // The text stays hidden unless showTip was set to true, even when loading text
                    // was given.
                    tvLoadingText.visibility =
                        if (showProgressTip) View.VISIBLE else View.GONE
                }
            } else {
                View.inflate(context, R.layout.sky_layout_stripe_loading, null).apply {
                    horizontalProgressBar = findViewById<ProgressBar>(R.id.pb).apply {
                        progress = this@SkyLoadingDialog.progress
                    }

                    tvProgressTip = findViewById<TextView>(R.id.tvProgress).apply {
                        text = progressTip ?: ""
                    }

                    tvProgressPercent = findViewById<TextView>(R.id.tvPercent).apply {
                        // Reads back from the bar, so the label matches the value the bar actually
                        // holds; a progress of 42 shows "42%".
                        text = "${horizontalProgressBar?.progress}%"
                    }

                    findViewById<Group>(R.id.tipGroup).visibility =
                        if (showProgressTip) View.VISIBLE else View.GONE
                }
            }
            it.setView(view)

            // The platform Dialog is captured only once the dialog is shown, so getOriginDialog
            // returns null before that.
            it.setOnShowListener(object : DialogShowListener {
                override fun onShow(dialog: SkyDialog) {
                    originDialog = dialog.getOriginDialog()
                    loadingShowListener?.onShow(dialog)
                }

            })

            // Calls the user's listener first, then tears down the singleton's state through
            // dismiss.
            it.setOnDismissListener(object : DialogDismissListener {
                override fun onDismiss(dialog: SkyDialog) {
                    loadingDismissListener?.onDismiss(dialog)
                    dismiss()
                }

            })
            loadingDialog = it.create()
        }
        return this
    }

    /**
     * After this call, show fails until build and create have run again, because clearData empties
     * the builder and the dialog.
     */
    fun dismiss() {
        originDialog?.dismiss()
        loadingDialog?.dismiss()
        clearData()
    }

    fun getOriginDialog(): Dialog? {
        return originDialog
    }

    fun getSkyBuilder(): SkyDialog.Companion? {
        return builder
    }

    /**
     * These JvmStatic methods let Java callers call them as static methods on SkyLoadingDialog.
     */
    @JvmStatic
    fun setCanTouchOutsideCancel(canOfTouchOutsideCancel: Boolean): SkyLoadingDialog {
        builder?.setCanTouchOutsideCancel(canOfTouchOutsideCancel)
        return this
    }

    fun setGravity(gravity: Int): SkyLoadingDialog {
        return this
    }

    /**
     * A null argument leaves the current setting unchanged.
     */
    fun setLoadingStyle(
        useCircleLoading: Boolean? = null,
        showTip: Boolean? = null
    ): SkyLoadingDialog {
        useCircleLoading?.let {
            circleLoading = it
        }

        showTip?.let {
            showProgressTip = it
        }
        return this
    }

    fun setLoadingText(text: CharSequence?): SkyLoadingDialog {
        this.msg = text
        return this
    }

    fun setLoadingText(@StringRes res: Int): SkyLoadingDialog {
        // The resource is resolved right away with the stored context; with no context, msg
        // becomes null and create shows it as empty text.
        this.msg = context?.getText(res)
        return this
    }

    fun setLoadingTextDirection(@Direction direction: Int): SkyLoadingDialog {
        this.direction = direction
        return this
    }

    fun setMessage(sequence: CharSequence?): SkyLoadingDialog {
        builder?.setMessage(sequence)
        return this
    }

    fun setMessage(@StringRes res: Int): SkyLoadingDialog {
        return setMessage(context?.getText(res))
    }

    fun setNegativeButton(text: CharSequence, listener: DialogButtonClickListener?): SkyLoadingDialog {
        builder?.setNegativeButton(text, listener)
        return this
    }

    fun setNegativeButton(@StringRes res: Int, listener: DialogButtonClickListener?): SkyLoadingDialog {
        builder?.setNegativeButton(context?.getText(res), listener)
        return this
    }

    @JvmStatic
    fun setOnDismissListener(listener: DialogDismissListener?): SkyLoadingDialog {
        this.loadingDismissListener = listener
        return this
    }

    @JvmStatic
    fun setOnKeyListener(listener: DialogInterface.OnKeyListener?): SkyLoadingDialog {
        builder?.setOnKeyListener(listener)
        return this
    }

    @JvmStatic
    fun setOnShowListener(listener: DialogShowListener?): SkyLoadingDialog {
        this.loadingShowListener = listener
        builder?.setOnShowListener(listener)
        return this
    }

    fun setPositiveButton(text: CharSequence, listener: DialogButtonClickListener?): SkyLoadingDialog {
        builder?.setPositiveButton(text, listener)
        return this
    }

    fun setPositiveButton(@StringRes res: Int, listener: DialogButtonClickListener?): SkyLoadingDialog {
        builder?.setPositiveButton(context?.getText(res), listener)
        return this
    }

    fun setProgress(progress: Int): SkyLoadingDialog {
        this.progress = progress
        return this
    }

    fun setProgressTip(progressTip: CharSequence?): SkyLoadingDialog {
        this.progressTip = progressTip
        return this
    }


    fun setProgressTip(@StringRes res: Int): SkyLoadingDialog {
        progressTip = context?.getText(res)
        return this
    }

    fun setTitle(sequence: CharSequence?): SkyLoadingDialog {
        builder?.setTitle(sequence)
        return this
    }

    fun setTitle(@StringRes res: Int): SkyLoadingDialog {
        return setTitle(context?.getText(res))
    }

    /**
     * Requires a live builder, or requireNotNull throws IllegalArgumentException with "builder is
     * null"; create must also have run first, or the non-null assertion on loadingDialog throws.
     */
    fun show(): SkyDialog {
        requireNotNull(builder) { "builder is null" }
        loadingDialog.let {
            loadingDialog!!.show()
            return loadingDialog!!
        }
    }

    /**
     * Updates both the stored value and the stripe views when they exist; for example,
     * updateProgress(42) sets the bar to 42 and the label to "42%".
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        horizontalProgressBar?.progress = progress
        tvProgressPercent?.text = "${progress}%"
    }

    /**
     * Like updateProgress, this changes a visible view only in stripe mode, because the circle
     * mode keeps no tip view.
     */
    fun updateProgressTip(text: CharSequence?) {
        this.progressTip = text
        tvProgressTip?.text = text
    }
}
