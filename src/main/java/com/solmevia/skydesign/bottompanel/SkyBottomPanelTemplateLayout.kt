/*
 * Inflates a fixed bottom-panel template into this FrameLayout and keeps typed references to its
 * content container, drag handle, title bar and two groups of bottom buttons: a horizontal pair
 * and a vertical set of four. Every constructor runs init, so all lookups happen once, and each
 * later method acts only through these cached nullable references. If a view is missing or has an
 * unexpected type, its reference stays null and the methods that use it do nothing. Title and
 * bottom-button setters switch their section to VISIBLE when they configure it, so only the parts
 * a caller sets up are revealed beyond what the template shows itself.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.solmevia.skydesign.R
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.titlebar.SkyTitleBar

class SkyBottomPanelTemplateLayout : FrameLayout {
    /**
     * Holds the return value of inflate with this view as parent, which LayoutInflater gives back
     * as the parent itself, so this is the layout and all lookups search its subtree.
     */
    private var root: View? = null

    /**
     * Container for caller content; each addChildView overload clears it first, so it holds only
     * the most recent content.
     */
    private var panelContent: FrameLayout? = null
    /**
     * Kept only when the template view is an ImageView; otherwise null, and setDragVisibility then
     * does nothing.
     */
    private var dragLayout: ImageView? = null

    /**
     * Module-visible so other classes in the package can reach the title bar directly; null when
     * the template view isn't a SkyTitleBar.
     */
    internal var titleBar: SkyTitleBar? = null

    /**
     * Horizontal pair, shown together by setBottomHorizontalBtn inside bottomHorizontal.
     */
    private var bottomHNegativeBtn: SkyTextButton? = null
    private var bottomHPositiveBtn: SkyTextButton? = null

    /**
     * Vertical buttons; each is shown on its own by its setter, inside bottomVertical.
     */
    private var bottomVNegativeBtn: SkyTextButton? = null
    private var bottomVPositiveBtn: SkyTextButton? = null
    private var bottomVNeutralBtn: SkyTextButton? = null
    private var bottomVCommonBtn: SkyTextButton? = null

    /**
     * Parent rows of the two button groups; setters make a row visible before configuring its
     * buttons.
     */
    private var bottomVertical: LinearLayout? = null
    private var bottomHorizontal: LinearLayout? = null

    /**
     * All constructors do the same wiring; attrs and defStyleAttr reach only the FrameLayout
     * superclass.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Each lookup is followed by an is-check, so a view with the right id but another type leaves
     * the field null instead of failing later on a cast.
     */
    private fun init() {
        root = LayoutInflater.from(context).inflate(R.layout.sky_bottom_panel_template, this)
        // This value is replaced by the type-checked lookup a few steps below, which decides the
        // final reference.
        panelContent = root?.findViewById(R.id.skyBottomPanelContent)
        val dragView = root?.findViewById<View>(R.id.skyBottomPanelDragLayout)
        dragLayout = if (dragView is ImageView) {
            dragView
        } else {
            null
        }
        initTitleView(root)
        val panelContentView = root?.findViewById<View>(R.id.skyBottomPanelContent)
        panelContent = if (panelContentView is FrameLayout) {
            panelContentView
        } else {
            null
        }

        val negativeBtnH = root?.findViewById<View>(R.id.skyBottomPanelBottomHNegativeBtn)
        bottomHNegativeBtn = if (negativeBtnH is SkyTextButton) {
            negativeBtnH
        } else {
            null
        }

        val positiveBtnH = root?.findViewById<View>(R.id.skyBottomPanelBottomHPositiveBtn)
        bottomHPositiveBtn = if (positiveBtnH is SkyTextButton) {
            positiveBtnH
        } else {
            null
        }

        val negativeBtnV = root?.findViewById<View>(R.id.skyBottomPanelBottomVNegativeBtn)
        bottomVNegativeBtn = if (negativeBtnV is SkyTextButton) {
            negativeBtnV
        } else {
            null
        }

        val positiveBtnV = root?.findViewById<View>(R.id.skyBottomPanelBottomVPositiveBtn)
        bottomVPositiveBtn = if (positiveBtnV is SkyTextButton) {
            positiveBtnV
        } else {
            null
        }

        val neutralBtnV = root?.findViewById<View>(R.id.skyBottomPanelBottomVNeutralBtn)
        bottomVNeutralBtn = if (neutralBtnV is SkyTextButton) {
            neutralBtnV
        } else {
            null
        }

        val commonBtn = root?.findViewById<View>(R.id.skyBottomPanelBottomVCommonBtn)
        bottomVCommonBtn = if (commonBtn is SkyTextButton) {
            commonBtn
        } else {
            null
        }

        // The ids of the two row layouts start with an upper-case letter, unlike the other ids
        // here.
        val vLayout = root?.findViewById<View>(R.id.SkyBottomPanelBottomVertical)
        bottomVertical = if (vLayout is LinearLayout) {
            vLayout
        } else {
            null
        }

        val hLayout = root?.findViewById<View>(R.id.SkyBottomPanelBottomHorizontal)
        bottomHorizontal = if (hLayout is LinearLayout) {
            hLayout
        } else {
            null
        }

        // The drag handle starts visible; callers hide it through setDragVisibility(false).
        dragLayout?.setVisibility(View.VISIBLE)
    }

    /**
     * Replaces rather than appends: any earlier content is removed before the new view is added.
     */
    fun addChildView(view: View) {
        panelContent?.removeAllViews()
        panelContent?.addView(view)
    }

    fun addChildView(child: View, params: ViewGroup.LayoutParams) {
        panelContent?.removeAllViews()
        panelContent?.addView(child, params)
    }

    /**
     * Passing panelContent as the root attaches the inflated layout to it; if panelContent is
     * null, inflate returns a detached view and nothing appears in the panel.
     */
    fun addChildView(view: Int) {
        panelContent?.removeAllViews()
        LayoutInflater.from(context).inflate(view, panelContent)
    }

    /**
     * Empties the content container without touching the title bar or bottom buttons.
     */
    fun removeAllChildViews() {
        panelContent?.removeAllViews()
    }

    /**
     * False maps to GONE, not INVISIBLE, so the handle gives up its space in the layout.
     */
    fun setDragVisibility(visibility: Boolean) {
        dragLayout?.setVisibility(if (visibility) VISIBLE else GONE)
    }

    /**
     * Takes the inflated root as a parameter and sets titleBar as a side effect, leaving it null
     * when the title view is absent or of another type.
     */
    private fun initTitleView(root: View?) {
        val title = root?.findViewById<View>(R.id.skyBottomPanelTitleLayout)
        titleBar = if (title is SkyTitleBar) {
            title
        } else {
            null
        }
    }

    /**
     * A null iconId falls back to the back icon; for example, setTitleNegativeIconBtn(listener =
     * l) shows sky_base_icon_back. The title bar and its navigation button are both forced
     * visible.
     */
    fun setTitleNegativeIconBtn(
        iconId: Int? = null,
        listener: OnClickListener
    ) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setNavigationActionButton(iconId ?: R.drawable.sky_base_icon_back, listener)
            it.mNavigationActionButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Setting a title name also reveals the whole title bar.
     */
    fun setTitleName(text: String) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setTitleText(text)
        }
    }

    fun setTitleName(nameId: Int) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setTitleText(nameId)
        }
    }

    /**
     * A null textId falls back to the cancel string; showActionTextView is called after the text
     * and listener are set.
     */
    fun setTitleNegativeTextBtn(
        textId: Int? = null,
        listener: OnClickListener
    ) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setNavigationActionTextView(
                textId ?: R.string.sky_bottom_panel_title_cancel,
                listener
            )
            it.showActionTextView()
        }
    }

    /**
     * Same as the resource overload but takes literal text, so there is no default.
     */
    fun setTitleNegativeTextBtn(
        text: String,
        listener: OnClickListener
    ) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setNavigationActionTextView(text, listener)
            it.showActionTextView()
        }
    }

    /**
     * JvmOverloads gives Java callers zero-, one- and two-argument forms; here the listener may be
     * null, unlike the other title setters.
     */
    @JvmOverloads
    fun setTitlePositiveIconBtn(
        iconId: Int? = null,
        listener: OnClickListener? = null
    ) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setPositiveActionButton(iconId ?: R.drawable.sky_bottom_panel_ic_group, listener)
            it.mPositiveActionButton?.visibility = View.VISIBLE
        }
    }

    /**
     * A null textId falls back to the confirm string, mirroring the negative text button.
     */
    fun setTitlePositiveTextBtn(
        textId: Int? = null,
        listener: OnClickListener
    ) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setPositiveActionTextView(
                textId ?: R.string.sky_bottom_panel_title_confirm,
                listener
            )
            it.showActionTextView()
        }
    }

    fun setTitlePositiveTextBtn(
        text: String,
        listener: OnClickListener
    ) {
        titleBar?.let {
            it.visibility = View.VISIBLE
            it.setPositiveActionTextView(text, listener)
            it.showActionTextView()
        }
    }

    /**
     * Color setters style one button without changing its visibility, so they can be called before
     * or after the button is shown.
     */
    fun setBottomHNegativeBtnColor(
        backgroundColor: Int,
        textColor: Int
    ) {
        bottomHNegativeBtn?.setBackgroundColor(backgroundColor)
        bottomHNegativeBtn?.setTextColor(textColor)
    }

    fun setBottomHPositiveBtnColor(
        backgroundColor: Int,
        textColor: Int
    ) {
        bottomHPositiveBtn?.setBackgroundColor(backgroundColor)
        bottomHPositiveBtn?.setTextColor(textColor)
    }

    fun setBottomVPositiveBtnColor(
        backgroundColor: Int,
        textColor: Int
    ) {
        bottomVPositiveBtn?.setBackgroundColor(backgroundColor)
        bottomVPositiveBtn?.setTextColor(textColor)
    }

    fun setBottomVNegativeBtnColor(
        backgroundColor: Int,
        textColor: Int
    ) {
        bottomVNegativeBtn?.setBackgroundColor(backgroundColor)
        bottomVNegativeBtn?.setTextColor(textColor)
    }

    fun setBottomVNeutralBtnColor(
        backgroundColor: Int,
        textColor: Int
    ) {
        bottomVNeutralBtn?.setBackgroundColor(backgroundColor)
        bottomVNeutralBtn?.setTextColor(textColor)
    }

    fun setBottomVCommonBtnColor(
        backgroundColor: Int,
        textColor: Int
    ) {
        bottomVCommonBtn?.setBackgroundColor(backgroundColor)
        bottomVCommonBtn?.setTextColor(textColor)
    }

    /**
     * Applies to all six bottom buttons, hidden ones included, so a button shown later already
     * carries this color.
     */
    fun setBottomBtnBackgroundColor(
        backgroundColor: Int
    ) {
        bottomHNegativeBtn?.setBackgroundColor(backgroundColor)
        bottomHPositiveBtn?.setBackgroundColor(backgroundColor)
        bottomVNegativeBtn?.setBackgroundColor(backgroundColor)
        bottomVPositiveBtn?.setBackgroundColor(backgroundColor)
        bottomVNeutralBtn?.setBackgroundColor(backgroundColor)
        bottomVCommonBtn?.setBackgroundColor(backgroundColor)
    }

    /**
     * Like setBottomBtnBackgroundColor, covers every bottom button whatever its visibility.
     */
    fun setBottomBtnTextColor(
        textColor: Int
    ) {
        bottomHNegativeBtn?.setTextColor(textColor)
        bottomHPositiveBtn?.setTextColor(textColor)
        bottomVNegativeBtn?.setTextColor(textColor)
        bottomVPositiveBtn?.setTextColor(textColor)
        bottomVNeutralBtn?.setTextColor(textColor)
        bottomVCommonBtn?.setTextColor(textColor)
    }

    /**
     * Reaches into the title bar's positive text view directly; it has no effect while that view
     * is null.
     */
    fun setTitlePositiveTextColor(color: Int) {
        titleBar?.mPositiveActionTextView?.setTextColor(color)
    }

    fun setTitleNegativeTextColor(color: Int) {
        titleBar?.mNavigationActionTextView?.setTextColor(color)
    }

    /**
     * Only recolors the title; it doesn't make the title bar visible.
     */
    fun setTitleNameColor(color: Int) {
        titleBar?.setTitleColor(color)
    }

    /**
     * Shows the vertical row and only this button; the other vertical buttons keep their current
     * visibility. A second call replaces the text and the click listener.
     */
    fun setBottomVerticalPositiveBtn(
        text: String,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVPositiveBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(text)
            it.setOnClickListener(listener)
        }
    }

    /**
     * Resource-id variant; setText resolves textId as a string resource.
     */
    fun setBottomVerticalPositiveBtn(
        textId: Int,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVPositiveBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(textId)
            it.setOnClickListener(listener)
        }
    }

    /**
     * Same pattern as the positive vertical button, applied to the neutral one.
     */
    fun setBottomVerticalNeutralBtn(
        text: String,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVNeutralBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(text)
            it.setOnClickListener(listener)
        }
    }

    fun setBottomVerticalNeutralBtn(
        textId: Int,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVNeutralBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(textId)
            it.setOnClickListener(listener)
        }
    }

    /**
     * Same pattern for the negative vertical button; the order of calls between vertical setters
     * doesn't matter.
     */
    fun setBottomVerticalNegativeBtn(
        text: String,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVNegativeBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(text)
            it.setOnClickListener(listener)
        }
    }

    fun setBottomVerticalNegativeBtn(
        textId: Int,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVNegativeBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(textId)
            it.setOnClickListener(listener)
        }
    }

    /**
     * The common button follows the same show-then-configure steps as the other vertical buttons.
     */
    fun setBottomVerticalCommonBtn(
        text: String,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVCommonBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(text)
            it.setOnClickListener(listener)
        }
    }

    fun setBottomVerticalCommonBtn(
        textId: Int,
        listener: OnClickListener
    ) {
        bottomVertical?.let {
            it.visibility = View.VISIBLE
        }
        bottomVCommonBtn?.let {
            it.visibility = View.VISIBLE
            it.setText(textId)
            it.setOnClickListener(listener)
        }
    }

    /**
     * Configures both horizontal buttons in one call, so the pair is always shown together; the
     * row is made visible first.
     */
    fun setBottomHorizontalBtn(
        negativeTxtId: Int,
        negativeListener: OnClickListener,
        positiveTxtId: Int,
        positiveListener: OnClickListener
    ) {
        bottomHorizontal?.let {
            it.visibility = View.VISIBLE
        }
        bottomHNegativeBtn?.let {
            it.setText(negativeTxtId)
            it.visibility = View.VISIBLE
            it.setOnClickListener(negativeListener)
        }
        bottomHPositiveBtn?.let {
            it.setText(positiveTxtId)
            it.visibility = View.VISIBLE
            it.setOnClickListener(positiveListener)
        }
    }

    /**
     * String variant assigns text through the text property; otherwise identical to the resource
     * overload.
     */
    fun setBottomHorizontalBtn(
        negativeText: String,
        negativeListener: OnClickListener,
        positiveText: String,
        positiveListener: OnClickListener
    ) {
        bottomHorizontal?.let {
            it.visibility = View.VISIBLE
        }
        bottomHNegativeBtn?.let {
            it.text = negativeText
            it.visibility = View.VISIBLE
            it.setOnClickListener(negativeListener)
        }
        bottomHPositiveBtn?.let {
            it.text = positiveText
            it.visibility = View.VISIBLE
            it.setOnClickListener(positiveListener)
        }
    }

    /**
     * Type setters only change the button's style type and leave its visibility, text and listener
     * as they are.
     */
    fun setBottomHNegativeButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomHNegativeBtn?.setButtonType(type)
    }

    fun setBottomHPositiveButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomHPositiveBtn?.setButtonType(type)
    }

    fun setBottomVerticalNegativeButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVNegativeBtn?.setButtonType(type)
    }

    fun setBottomVerticalPositiveButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVPositiveBtn?.setButtonType(type)
    }

    fun setBottomVerticalNeutralButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVNeutralBtn?.setButtonType(type)
    }

    fun setBottomVerticalCommonButtonType(@SkyTextButton.ButtonType type: Int) {
        bottomVCommonBtn?.setButtonType(type)
    }
}
