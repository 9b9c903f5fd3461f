/*
 * Builds a bottom-panel dialog that shows an app icon, a title, a scrollable body text and up to
 * three buttons. The constructor inflates one layout, looks up its child views, caps the panel
 * height and wires the scroll dividers and overscroll to the body's measured size. The setters
 * change those views directly, and the button setters also store listeners. build() wraps the root
 * view in a non-draggable SkyBottomPanelDialog and attaches click handlers that forward to the
 * stored listeners.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.LineHeightSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.utils.DisplayUtilKt.dp2px

class SkyAppDeclarePanelBuilder(private val context: Context) {

    /**
     * Inflated with no parent because the root is handed to the dialog builder in build() as its
     * content view.
     */
    private val rootView: SkyMaxHeightConstraintLayout =
        LayoutInflater.from(context).inflate(R.layout.sky_bottom_panel_declare, null) as SkyMaxHeightConstraintLayout
    private val iconView: SkyRoundCircleImageView =
        rootView.findViewById(R.id.skyBottomPanelIcon)
    private val titleView: AppCompatTextView =
        rootView.findViewById(R.id.skyBottomPanelTitle)
    private val contentView: AppCompatTextView =
        rootView.findViewById(R.id.skyBottomPanelContent)
    private val positiveBtn: SkyTextButton =
        rootView.findViewById(R.id.skyBottomPanelPositiveBtn)
    private val neutralBtn: SkyTextButton =
        rootView.findViewById(R.id.skyBottomPanelNeutralBtn)
    private val negativeBtn: SkyTextButton =
        rootView.findViewById(R.id.skyBottomPanelNegativeBtn)

    /**
     * Read only when a button is clicked, so a listener set after build() still takes effect for a
     * button that has already been wired.
     */
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    private var neutralListener: DialogInterface.OnClickListener? = null

    init {
        val overScrollView =
            rootView.findViewById<SkyOverScrollLayout>(R.id.skyBottomPanelScrollContent)
        val scroll: NestedScrollView = rootView.findViewById(R.id.skyBottomPanelScrollView)
        val topLine = rootView.findViewById<View>(R.id.skyPanelContentTopLine)
        val bottomLine = rootView.findViewById<View>(R.id.skyPanelContentBottomLine)
        // Caps the whole panel at 620dp so a long body text scrolls inside it.
        rootView.setSkyMaxHeight(dp2px(620f))
        scroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            topLine.isVisible = scrollY > 0
            // The bottom divider shows until the view is scrolled to the end; with 900px of
            // content in a 600px viewport it hides once scrollY reaches 300.
            bottomLine.isVisible = scrollY < (contentView.measuredHeight - overScrollView.height)
        }

        // Show the divider lines and enable overscroll only when the content overflows
        contentView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes this check run only once, on the first draw
                // after layout.
                contentView.viewTreeObserver.removeOnPreDrawListener(this)
                if (contentView.measuredHeight > overScrollView.height) {
                    topLine.isVisible = false
                    bottomLine.isVisible = true
                    overScrollView.enableOverScroll = true
                } else {
                    overScrollView.enableOverScroll = false
                }
                // Returning false cancels this one draw pass, so the next pass draws with the
                // updated divider visibility.
                return false
            }
        })
        // Lets clickable spans in the body text react to taps.
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun build(): SkyBottomPanelDialog {
        val panel = SkyBottomPanelDialogBuilder(context)
            .setContentView(rootView)
            .setNoDrag(true)
            .setDragVisibility(false)
            .setIsListenKeyboard(false)
            .build()
        // The handler passes the panel as the DialogInterface, so a listener can dismiss it; with
        // no listener set, the click does nothing.
        positiveBtn.setOnClickListener {
            positiveListener?.onClick(panel, DialogInterface.BUTTON_POSITIVE)
        }
        neutralBtn.setOnClickListener {
            neutralListener?.onClick(panel, DialogInterface.BUTTON_NEUTRAL)
        }
        negativeBtn.setOnClickListener {
            negativeListener?.onClick(panel, DialogInterface.BUTTON_NEGATIVE)
        }
        return panel
    }

    /**
     * Makes the icon visible even when the drawable is null.
     */
    fun setAppIcon(drawable: Drawable?): SkyAppDeclarePanelBuilder {
        iconView.isVisible = true
        iconView.setImageDrawable(drawable)
        return this
    }

    fun setTitle(charSequence: CharSequence): SkyAppDeclarePanelBuilder {
        titleView.text = charSequence
        return this
    }

    fun setContent(charSequence: CharSequence): SkyAppDeclarePanelBuilder {
        contentView.text = charSequence
        return this
    }

    /**
     * Joins paragraphs with a spacer line whose height is fixed to `height` pixels, 8dp by
     * default.
     */
    fun setContent(
        paragraphs: List<CharSequence>,
        height: Int = dp2px(8f)
    ): SkyAppDeclarePanelBuilder {
        val contentText = SpannableStringBuilder()
        paragraphs.forEachIndexed { index, text ->
            if (index > 0) {
                // Between paragraphs this appends a newline, a single space spanned with
                // LineHeightSpan.Standard and another newline, so three paragraphs get two spacer
                // lines and an empty list gives empty text.
                contentText.append("\n")
                    .append(" ", LineHeightSpan.Standard(height), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("\n")
            }
            contentText.append(text)
        }
        contentView.text = contentText
        return this
    }

    /**
     * The getters expose the views so callers can style them beyond what the setters cover.
     */
    fun getContentView() = contentView

    fun getNegativeBtn() = negativeBtn

    fun getNeutralBtn() = neutralBtn

    fun getPositiveBtn() = positiveBtn

    fun setPositiveButton(
        charSequence: CharSequence,
        onClickListener: DialogInterface.OnClickListener
    ): SkyAppDeclarePanelBuilder {
        // Each button becomes visible only once its setter is called.
        positiveBtn.isVisible = true
        positiveBtn.text = charSequence
        positiveListener = onClickListener
        return this
    }

    fun setNegativeButton(
        charSequence: CharSequence,
        onClickListener: DialogInterface.OnClickListener
    ): SkyAppDeclarePanelBuilder {
        negativeBtn.isVisible = true
        negativeBtn.text = charSequence
        negativeListener = onClickListener
        return this
    }

    fun setNeutralButton(
        charSequence: CharSequence,
        onClickListener: DialogInterface.OnClickListener
    ): SkyAppDeclarePanelBuilder {
        neutralBtn.isVisible = true
        neutralBtn.text = charSequence
        neutralListener = onClickListener
        return this
    }
}
