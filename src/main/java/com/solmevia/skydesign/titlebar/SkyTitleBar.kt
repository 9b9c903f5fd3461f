/*
 * Implements a title bar view that inflates a layout of navigation, positive, extend and action
 * buttons around a title block, then adds its own bottom line. The constructor must read styled
 * attributes before building views, because initView applies the colors, centering, title size and
 * press settings that initAttr stored. The bar switches between two modes: show*Button(true)
 * records common buttons in mVisibleCommonViews, and the action-button show methods record
 * containers in mActionViews. showActionView and showCommonView then hide one list and show the
 * other, and also move the title in or out of the centered position.
 */
package com.solmevia.skydesign.titlebar

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import com.solmevia.skydesign.titlebar.interfaces.ITitleBar

/**
 * View fields stay null until initView looks them up in the inflated layout; findViewById gives
 * null for an id the layout lacks.
 */
class SkyTitleBar : FrameLayout, ITitleBar {
    // Common views.
    var mNavigationButton: FrameLayout? = null
    /**
     * The six SkyTouchAlphaImageView holders are the only views that the press-effect and alpha
     * setters reach.
     */
    var mNavigationButtonImg: SkyTouchAlphaImageView? = null
    var mTitleContainer: LinearLayout? = null
    var mTitleTextView: TextView? = null
    var mSubTitleTextView: TextView? = null
    var mTitleImageContainer: FrameLayout? = null
    var mTitleImageView: ImageView? = null
    var mPositiveButton: FrameLayout? = null
    var mPositiveButtonImg: SkyTouchAlphaImageView? = null
    /**
     * Extend buttons belong to common mode and join mVisibleCommonViews through their own show
     * methods.
     */
    var mNavigationExtendButton: FrameLayout? = null
    var mNavigationExtendButtonImg: SkyTouchAlphaImageView? = null
    var mPositiveExtendButton: FrameLayout? = null
    var mPositiveExtendButtonImg: SkyTouchAlphaImageView? = null

    /**
     * Created in code rather than taken from the layout; it starts GONE and only showBottomLine
     * changes it.
     */
    public var mBottomLine: View? = null
    /**
     * Action-mode containers; the show*ActionButton methods put them in mActionViews, and
     * showActionView then makes them visible.
     */
    public var mNavigationActionButton: FrameLayout? = null
    var mPositiveActionButton: FrameLayout? = null
    public var mNavigationActionButtonImg: SkyTouchAlphaImageView? = null
    var mPositiveActionButtonImg: SkyTouchAlphaImageView? = null
    /**
     * Both action text views take mEditTextViewColor; showActionTextView makes them visible and
     * showCommonView hides them.
     */
    public var mNavigationActionTextView: TextView? = null
    var mPositiveActionTextView: TextView? = null

    /**
     * the color setting of titlebar, set by style.
     */
    private var mTitleColor: Int = 0
    private var mSubTitleColor: Int = 0
    private var mEditTextViewColor: Int = 0
    /**
     * Once true, changeToNormalTitle keeps the CENTER_IN_PARENT rule instead of removing it, so
     * the title stays centered after leaving action mode.
     */
    private var mTitleCentered: Boolean = false
    /**
     * 0 means unset; setTitleSize ignores the pair when either value is 0.
     */
    private var titleWidth: Int = 0
    private var titleHeight: Int = 0
    /**
     * These defaults match the fallbacks in initAttr: effect on, pressed alpha 0.4, unpressed
     * alpha 1.
     */
    private var enablePressEffect: Boolean = true
    private var buttonPressAlpha: Float = 0.4f
    private var buttonUnPressAlpha: Float = 1f
    /**
     * Set only by setTitleBig; mode switches, showActionTextView and showSubTitle read it to pick
     * which text appearance to restore.
     */
    private var mTitleBig: Boolean = false
    /**
     * Stored so that initAttr can pass the same default style attribute and resource to
     * obtainStyledAttributes.
     */
    private var mDefStyleAttr: Int = 0
    private var mDefStyleRes: Int = 0
    /**
     * Common-mode views that showCommonView makes visible again. A view enters only through a
     * show*Button(true) call, and appears at most once. Null entries are skipped
     * by the loops.
     */
    private val mVisibleCommonViews = ArrayList<View?>()
    /**
     * Entries are added at most once by showNavigationActionButton, showPositiveActionButton or
     * showActionButtonView, and nothing removes them, so once added a container reappears on every
     * later showActionView.
     */
    private val mActionViews = ArrayList<View?>()

    /**
     * The constructors chain down to the four-argument one, which receives null attributes,
     * defStyle 0 and R.style.SkyTitleBaseStyle when the caller omits them.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : this(
        context,
        attributeSet,
        defStyle,
        R.style.SkyTitleBaseStyle
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, res: Int) : super(
        context,
        attributeSet,
        defStyle,
        res
    ) {
        // The style ids must be stored before initAttr runs, and initAttr must run before
        // initView, which applies what it loaded.
        mDefStyleAttr = defStyle
        mDefStyleRes = res
        initAttr(attributeSet)
        initView()
    }

    /**
     * Resting Y that defaultOverScrollListener adds each offset to; set through setInitY.
     */
    var mInitY: Float = 0f

    fun setInitY(initY: Float) {
        this.mInitY = initY
    }

    @SuppressLint("ResourceType")
    private fun initAttr(attributeSet: AttributeSet?) {
        // Without attributes, the values come from the default style or the fallbacks below.
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.SkyTitleBar,
            mDefStyleAttr,
            mDefStyleRes
        )
        this.mTitleCentered = typedArray.getBoolean(
            R.styleable.SkyTitleBar_titleCentered,
            false
        )

        this.mTitleColor = typedArray.getColor(
            R.styleable.SkyTitleBar_titleColor,
            context.resources.getColor(R.color.sky_text_color_dn_primary)
        )

        this.mSubTitleColor = typedArray.getColor(
            R.styleable.SkyTitleBar_subTitleColor,
            context.resources.getColor(R.color.sky_text_color_dn_secondary)
        )

        this.mEditTextViewColor = typedArray.getColor(
            R.styleable.SkyTitleBar_editTextViewColor,
            context.resources.getColor(R.color.sky_common_color_dn_finish)
        )
        // getDimensionPixelOffset truncates to whole pixels; a missing attribute gives 0, which
        // leaves the layout's own title size untouched.
        this.titleWidth = typedArray.getDimensionPixelOffset(
            R.styleable.SkyTitleBar_titleWidth,
            0
        )
        this.titleHeight = typedArray.getDimensionPixelOffset(
            R.styleable.SkyTitleBar_titleHeight,
            0
        )
        this.enablePressEffect = typedArray.getBoolean(
            R.styleable.SkyTitleBar_enablePressEffect,
            true
        )
        this.buttonPressAlpha = typedArray.getFloat(
            R.styleable.SkyTitleBar_buttonPressAlpha,
            0.4f
        )
        this.buttonUnPressAlpha = typedArray.getFloat(
            R.styleable.SkyTitleBar_buttonUnPressAlpha,
            1f
        )
        // recycle returns the TypedArray to the shared pool, so every value must be read before
        // this line.
        typedArray.recycle()
    }

    private fun initView() {
        // With attachToRoot true, inflate returns this bar itself, so the lookups below search the
        // children just added.
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_sky_title_bar,
            this,
            true
        )

        mTitleTextView = view?.findViewById(
            R.id.title_bar_title
        )

        mTitleImageContainer = view?.findViewById(
            R.id.title_image_container
        )
        mTitleImageView = view?.findViewById(
            R.id.title_image_view
        )

        mSubTitleTextView = view?.findViewById(
            R.id.title_bar_sub_title
        )
        mTitleContainer = view?.findViewById(
            R.id.title_container
        )
        mNavigationButton =
            view?.findViewById(
                R.id.navigation_view
            )
        mNavigationButtonImg = view?.findViewById(
            R.id.navigation_view_img
        )
        mNavigationExtendButton =
            view?.findViewById(
                R.id.navigation_extend_view
            )
        mNavigationExtendButtonImg = view?.findViewById(
            R.id.navigation_extend_view_img
        )

        mPositiveButton =
            view?.findViewById(
                R.id.positive_view
            )
        mPositiveButtonImg = view?.findViewById(
            R.id.positive_view_img
        )
        mPositiveExtendButton =
            view?.findViewById(
                R.id.positive_extend_view
            )
        mPositiveExtendButtonImg = view?.findViewById(
            R.id.positive_extend_view_img
        )

        mNavigationActionButton =
            view?.findViewById(
                R.id.navigation_action_button
            )
        mNavigationActionButtonImg = view?.findViewById(
            R.id.navigation_action_button_img
        )

        mPositiveActionButton =
            view?.findViewById(
                R.id.positive_action_button
            )
        mPositiveActionButtonImg = view?.findViewById(
            R.id.positive_action_button_img
        )
        mNavigationActionTextView = view?.findViewById(
            R.id.navigation_action_tv
        )

        mPositiveActionTextView = view?.findViewById(
            R.id.positive_action_tv
        )

        // Colors loaded by initAttr can be applied only now that the text views exist.
        mTitleTextView?.setTextColor(this.mTitleColor)
        mSubTitleTextView?.setTextColor(this.mSubTitleColor)
        mNavigationActionTextView?.setTextColor(this.mEditTextViewColor)
        mPositiveActionTextView?.setTextColor(this.mEditTextViewColor)

        // setTitleCenter replaces the container's params with new RelativeLayout params, so
        // margins or rules from the layout XML on that container are dropped.
        if (this.mTitleCentered) {
            setTitleCenter()
        }
        // Does nothing unless both titleWidth and titleHeight came out non-zero.
        setTitleSize(this.titleWidth, this.titleHeight)
        // Added after inflation, so as the last FrameLayout child it draws on top, full width at
        // the bottom with the dimen's height.
        this.mBottomLine = View(context)
        mBottomLine?.setBackgroundColor(
            context.resources
                .getColor(R.color.sky_control_color_dn_alpha3)
        )
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            context.resources
                .getDimensionPixelSize(
                    R.dimen.title_bar_bottom_line_height
                )
        )
        layoutParams.gravity = Gravity.BOTTOM
        addView(mBottomLine, layoutParams)
        mBottomLine?.visibility = View.GONE

        // Goes through the public setters, which both store the values and push them to all six
        // image buttons.
        setButtonPressEffectEnable(this.enablePressEffect)
        setButtonPressAlpha(this.buttonPressAlpha)
        setButtonUnPressAlpha(this.buttonUnPressAlpha)
    }

    /**
     * Entering action mode drops a big title to the secondary appearance and centers the title
     * container. The color is set again because setTextAppearance can replace the text color with
     * the style's own.
     */
    private fun changeToEditTitle() {
        if (mTitleBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
            mTitleTextView?.setTextColor(mTitleColor)
        }
        // The cast requires the title container to sit in a RelativeLayout; any other parent type
        // throws here.
        val titleBarLp = mTitleContainer?.layoutParams as RelativeLayout.LayoutParams
        titleBarLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTitleContainer?.layoutParams = titleBarLp

        requestLayout()
    }

    /**
     * Leaving action mode restores the main appearance and zero padding for a big title. The
     * centering rule is removed only when the title was not set centered.
     */
    private fun changeToNormalTitle() {
        if (mTitleBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Main_Title)
            mTitleTextView?.setTextColor(mTitleColor)
            this.setPadding(
                0, 0, 0,
                0
            )
        }
        if (!mTitleCentered) {
            val titleBarLp = mTitleContainer?.layoutParams as RelativeLayout.LayoutParams
            titleBarLp.removeRule(RelativeLayout.CENTER_IN_PARENT)
            mTitleContainer?.layoutParams = titleBarLp
        }
    }

    /**
     * Only views in the two lists change. For example, after showPositiveButton(true) alone, only
     * the positive button is hidden, and a navigation button made visible by the layout stays
     * visible.
     */
    private fun showActionView() {
        for (view in mVisibleCommonViews) {
            if (view == null) continue
            view.visibility = View.GONE
        }
        for (view in mActionViews) {
            if (view == null) continue
            view.visibility = View.VISIBLE
        }
        changeToEditTitle()
    }

    /**
     * This reverses showActionView. Action containers stay in mActionViews after being hidden, so
     * the next showActionView shows them again.
     */
    private fun showCommonView() {
        mNavigationActionTextView?.visibility = View.GONE
        mPositiveActionTextView?.visibility = View.GONE
        for (view in mActionViews) {
            if (view == null) continue
            view.visibility = View.GONE
        }
        for (view in mVisibleCommonViews) {
            if (view == null) continue
            view.visibility = View.VISIBLE
        }
        changeToNormalTitle()
    }

    override fun showTitleImage(isShow: Boolean) {
        if (isShow) {
            mTitleImageView?.visibility = View.VISIBLE
        } else {
            mTitleImageView?.visibility = View.GONE
        }
    }

    /**
     * A null argument leaves the current image or listener as it is, so either can be changed
     * alone; the other set* button methods work the same way.
     */
    override fun setTitleImage(imageRes: Int?, listener: View.OnClickListener?) {
        if (imageRes != null) {
            mTitleImageView?.setImageResource(imageRes)
        }
        if (listener != null) {
            mTitleImageView?.setOnClickListener(listener)
        }
    }

    override fun setNavigationButton(btnRes: Int?, listener: View.OnClickListener?) {
        if (btnRes != null) {
            mNavigationButtonImg?.setImageResource(
                btnRes
            )
        }
        if (listener != null) {
            mNavigationButton?.setOnClickListener(
                listener
            )
        }
    }

    /**
     * Swaps the default image for a custom view centered in the FrameLayout. Each call removes
     * only mNavigationButtonImg, so custom views from earlier calls remain and stack with the new
     * one.
     */
    override fun addNavigationButton(button: View, listener: View.OnClickListener?) {
        if (button != null) {
            mNavigationButton?.removeView(
                mNavigationButtonImg
            )
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            mNavigationButton?.addView(
                button,
                layoutParams
            )
        }
        if (listener != null)
            mNavigationButton?.setOnClickListener(
                listener
            )
    }

    /**
     * Same null handling as setNavigationButton, applied to the extend container.
     */
    override fun setNavigationExtendButton(btnRes: Int?, listener: View.OnClickListener?) {
        if (btnRes != null) {
            mNavigationExtendButtonImg?.setImageResource(
                btnRes
            )
        }
        if (listener != null) {
            mNavigationExtendButton?.setOnClickListener(
                listener
            )
        }
    }

    /**
     * Same replacement as addNavigationButton, for the navigation extend container.
     */
    override fun addNavigationExtendButton(button: View, listener: View.OnClickListener?) {
        if (button != null) {
            mNavigationExtendButton?.removeView(
                mNavigationExtendButtonImg
            )
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            mNavigationExtendButton?.addView(button, layoutParams)
        }
        if (listener != null) {
            mNavigationExtendButton?.setOnClickListener(listener)
        }
    }

    /**
     * text is a string resource id; the CharSequence overload near the end takes literal text.
     */
    override fun setTitleText(text: Int) {
        mTitleTextView?.setText(text)
    }

    /**
     * colorRes is a color resource id. It is resolved now and stored so that later appearance
     * changes can apply the color again.
     */
    override fun setTitleColor(colorRes: Int) {
        this.mTitleColor = context.resources.getColor(colorRes)
        mTitleTextView?.setTextColor(this.mTitleColor)
    }

    /**
     * The flag is stored before the appearance is applied. The color is applied last because the
     * appearance may carry its own.
     */
    override fun setTitleBig(isBig: Boolean) {
        this.mTitleBig = isBig
        if (isBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Main_Title)
        } else {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
        }
        mTitleTextView?.setTextColor(mTitleColor)
    }

    /**
     * The flag is set first so that changeToNormalTitle later keeps the centering. The width wraps
     * content and the height is the default title bar dimen.
     */
    override fun setTitleCenter() {
        this.mTitleCentered = true
        val titleBarLp = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            context.resources
                .getDimensionPixelSize(
                    R.dimen.title_bar_default_height
                )
        )
        titleBarLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTitleContainer?.layoutParams = titleBarLp

        requestLayout()
    }

    /**
     * Both values are pixels, and a 0 in either one skips the whole change. For example, (200, 0)
     * has no effect, while WRAP_CONTENT (-2) is non-zero and passes.
     */
    override fun setTitleSize(width: Int, height: Int) {
        if (width == 0 || height == 0) return
        val titleBarLp = mTitleTextView?.layoutParams
        titleBarLp?.width = width
        titleBarLp?.height = height
        mTitleTextView?.layoutParams = titleBarLp
    }

    override fun setTitleEllipsize(where: TextUtils.TruncateAt) {
        mTitleTextView?.ellipsize = where
    }

    override fun setTitleMaxWidth(width: Int) {
        mTitleTextView?.maxWidth = width
    }

    /**
     * Same null handling as setNavigationButton, for the positive container.
     */
    override fun setPositiveButton(btnRes: Int?, listener: View.OnClickListener?) {
        if (btnRes != null) {
            mPositiveButtonImg?.setImageResource(
                btnRes
            )
        }
        if (listener != null)
            mPositiveButton?.setOnClickListener(
                listener
            )
    }

    /**
     * Same replacement as addNavigationButton; repeated calls stack custom views in the positive
     * container.
     */
    override fun addPositiveButton(button: View, listener: View.OnClickListener?) {
        if (button != null) {
            mPositiveButton?.removeView(
                mPositiveButtonImg
            )
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            mPositiveButton?.addView(button, layoutParams)
        }
        if (listener != null)
            mPositiveButton?.setOnClickListener(
                listener
            )
    }

    /**
     * Same null handling as the other set* button methods, for the positive extend container.
     */
    override fun setPositiveExtendButton(btnRes: Int?, listener: View.OnClickListener?) {
        if (btnRes != null) {
            mPositiveExtendButtonImg?.setImageResource(
                btnRes
            )
        }
        if (listener != null) {
            mPositiveExtendButton?.setOnClickListener(
                listener
            )
        }
    }

    /**
     * Same replacement as addNavigationButton, for the positive extend container.
     */
    override fun addPositiveExtendButton(button: View, listener: View.OnClickListener?) {
        if (button != null) {
            mPositiveExtendButton?.removeView(
                mPositiveExtendButtonImg
            )
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            mPositiveExtendButton?.addView(button, layoutParams)
        }
        if (listener != null)
            mPositiveExtendButton?.setOnClickListener(
                listener
            )
    }

    /**
     * Replaces the default image of the positive action container with view, centered; repeated
     * calls stack views in the same way.
     */
    override fun addPositiveActionButton(view: View, listener: View.OnClickListener?) {
        mPositiveActionButton?.removeView(mPositiveActionButtonImg)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        mPositiveActionButton?.addView(view, layoutParams)
        if (listener != null)
            mPositiveActionButton?.setOnClickListener(listener)
    }

    /**
     * Same null handling as the other set* button methods; it changes the action-mode navigation
     * container, not the common one.
     */
    override fun setNavigationActionButton(btnRes: Int?, listener: View.OnClickListener?) {
        if (btnRes != null) {
            mNavigationActionButtonImg?.setImageResource(
                btnRes
            )
        }
        if (listener != null)
            mNavigationActionButton?.setOnClickListener(
                listener
            )
    }

    override fun setPositiveActionButton(btnRes: Int?, listener: View.OnClickListener?) {
        if (btnRes != null) {
            mPositiveActionButtonImg?.setImageResource(
                btnRes
            )
        }
        if (listener != null)
            mPositiveActionButton?.setOnClickListener(
                listener
            )
    }

    /**
     * The string is resolved at once from the resource id; a null id keeps the current text.
     */
    override fun setNavigationActionTextView(resId: Int?, listener: View.OnClickListener?) {
        if (resId != null)
            mNavigationActionTextView?.text = context.resources.getString(resId)
        if (listener != null) {
            mNavigationActionTextView?.setOnClickListener(listener)
        }
    }

    /**
     * Unlike the resource overload, a null text is assigned and empties the view.
     */
    override fun setNavigationActionTextView(text: String?, listener: View.OnClickListener?) {
        mNavigationActionTextView?.text = text
        if (listener != null) {
            mNavigationActionTextView?.setOnClickListener(listener)
        }
    }

    override fun setPositiveActionTextView(resId: Int?, listener: View.OnClickListener?) {
        if (resId != null) {
            mPositiveActionTextView?.text = context.resources.getString(resId)
        }
        if (listener != null) {
            mPositiveActionTextView?.setOnClickListener(listener)
        }
    }

    /**
     * A null text keeps the current text here, unlike the String overload for the navigation text
     * view.
     */
    override fun setPositiveActionTextView(text: String?, listener: View.OnClickListener?) {
        if (text != null) {
            mPositiveActionTextView?.text = text
        }
        if (listener != null) {
            mPositiveActionTextView?.setOnClickListener(listener)
        }
    }

    /**
     * Disabling dims the image to 0.2 and enabling sets alpha 1, not buttonUnPressAlpha. Giving
     * setPositiveActionButton a listener later makes the container clickable again, because
     * setOnClickListener sets clickable.
     */
    override fun setPositiveActionButtonClickable(boolean: Boolean) {
        mPositiveActionButton?.isClickable = boolean
        if (boolean) {
            mPositiveActionButtonImg?.alpha = 1f
        } else {
            mPositiveActionButtonImg?.alpha = 0.2f
        }
    }

    /**
     * Showing adds the button to mVisibleCommonViews once, so that showCommonView can restore it
     * later. Hiding removes it.
     */
    override fun showNavigationButton(isShow: Boolean) {
        if (isShow) {
            mNavigationButton?.visibility = View.VISIBLE
            if (!mVisibleCommonViews.contains(this.mNavigationButton)) mVisibleCommonViews.add(this.mNavigationButton)
        } else {
            mNavigationButton?.visibility = View.GONE
            mVisibleCommonViews.remove(this.mNavigationButton)
        }
    }

    /**
     * Same list bookkeeping as showNavigationButton, for the navigation extend container.
     */
    override fun showNavigationExtendButton(isShow: Boolean) {
        if (isShow) {
            mNavigationExtendButton?.visibility = View.VISIBLE
            if (!mVisibleCommonViews.contains(this.mNavigationExtendButton)) mVisibleCommonViews.add(this.mNavigationExtendButton)
        } else {
            mNavigationExtendButton?.visibility = View.GONE
            mVisibleCommonViews.remove(this.mNavigationExtendButton)
        }
    }

    /**
     * Same list bookkeeping as showNavigationButton, for the positive container.
     */
    override fun showPositiveButton(isShow: Boolean) {
        if (isShow) {
            mPositiveButton?.visibility = View.VISIBLE
            if (!mVisibleCommonViews.contains(this.mPositiveButton)) mVisibleCommonViews.add(this.mPositiveButton)
        } else {
            mPositiveButton?.visibility = View.GONE
            mVisibleCommonViews.remove(this.mPositiveButton)
        }
    }

    /**
     * Same list bookkeeping as showNavigationButton, for the positive extend container.
     */
    override fun showPositiveExtendButton(isShow: Boolean) {
        if (isShow) {
            mPositiveExtendButton?.visibility = View.VISIBLE
            if (!mVisibleCommonViews.contains(this.mPositiveExtendButton)) mVisibleCommonViews.add(this.mPositiveExtendButton)
        } else {
            mPositiveExtendButton?.visibility = View.GONE
            mVisibleCommonViews.remove(this.mPositiveExtendButton)
        }
    }

    /**
     * Registers both action containers and then switches mode. Because registration lasts, a later
     * showNavigationActionButton also shows the positive container.
     */
    override fun showActionButtonView() {
        if (!mActionViews.contains(this.mNavigationActionButton)) mActionViews.add(this.mNavigationActionButton)
        if (!mActionViews.contains(this.mPositiveActionButton)) mActionViews.add(this.mPositiveActionButton)
        showActionView()
    }

    /**
     * Hides every button directly and leaves both view lists untouched. The text views are not
     * tracked in mActionViews; showCommonViews hides them directly.
     */
    override fun showActionTextView() {
        mNavigationActionTextView?.visibility = View.VISIBLE
        mPositiveActionTextView?.visibility = View.VISIBLE
        mNavigationButton?.visibility = View.GONE
        mPositiveButton?.visibility = View.GONE
        mNavigationExtendButton?.visibility = View.GONE
        mPositiveExtendButton?.visibility = View.GONE
        // These containers are hidden but stay in mActionViews, so a later showActionView shows
        // them again.
        mNavigationActionButton?.visibility = View.GONE
        mPositiveActionButton?.visibility = View.GONE
        if (mTitleBig) {
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
            mTitleTextView?.setTextColor(mTitleColor)
        }
        // This is the same centering as changeToEditTitle, done inline so the action containers
        // are not made visible.
        val titleBarLp = mTitleContainer?.layoutParams as RelativeLayout.LayoutParams
        titleBarLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTitleContainer?.layoutParams = titleBarLp
        requestLayout()
    }

    /**
     * Adds only the navigation container, but any container registered earlier is also shown by
     * showActionView.
     */
    override fun showNavigationActionButton() {
        if (!mActionViews.contains(this.mNavigationActionButton)) mActionViews.add(this.mNavigationActionButton)
        showActionView()
    }

    override fun showPositiveActionButton() {
        if (!mActionViews.contains(this.mPositiveActionButton)) mActionViews.add(this.mPositiveActionButton)
        showActionView()
    }

    override fun showCommonViews() {
        showCommonView()
    }

    /**
     * The value is stored, then passed to each image holder. Custom views given to the add*
     * methods are not reached, and the replaced image holders still receive the value even after
     * removal.
     */
    override fun setButtonPressEffectEnable(enableEffect: Boolean) {
        this.enablePressEffect = enableEffect
        mNavigationButtonImg?.setPressEffectEnable(this.enablePressEffect)
        mNavigationExtendButtonImg?.setPressEffectEnable(this.enablePressEffect)
        mPositiveButtonImg?.setPressEffectEnable(this.enablePressEffect)
        mPositiveExtendButtonImg?.setPressEffectEnable(this.enablePressEffect)
        mNavigationActionButtonImg?.setPressEffectEnable(this.enablePressEffect)
        mPositiveActionButtonImg?.setPressEffectEnable(this.enablePressEffect)
    }

    /**
     * The alpha a button shows while pressed, passed on as given to all six image holders.
     */
    override fun setButtonPressAlpha(buttonPressAlpha: Float) {
        this.buttonPressAlpha = buttonPressAlpha
        mNavigationButtonImg?.setPressedAlpha(this.buttonPressAlpha)
        mNavigationExtendButtonImg?.setPressedAlpha(this.buttonPressAlpha)
        mPositiveButtonImg?.setPressedAlpha(this.buttonPressAlpha)
        mPositiveExtendButtonImg?.setPressedAlpha(this.buttonPressAlpha)
        mNavigationActionButtonImg?.setPressedAlpha(this.buttonPressAlpha)
        mPositiveActionButtonImg?.setPressedAlpha(this.buttonPressAlpha)
    }

    /**
     * The alpha a button shows at rest, passed to all six image holders.
     * setPositiveActionButtonClickable still sets its own alpha values directly.
     */
    override fun setButtonUnPressAlpha(buttonUnPressAlpha: Float) {
        this.buttonUnPressAlpha = buttonUnPressAlpha
        mNavigationButtonImg?.setUnPressedAlpha(this.buttonUnPressAlpha)
        mNavigationExtendButtonImg?.setUnPressedAlpha(this.buttonUnPressAlpha)
        mPositiveButtonImg?.setUnPressedAlpha(this.buttonUnPressAlpha)
        mPositiveExtendButtonImg?.setUnPressedAlpha(this.buttonUnPressAlpha)
        mNavigationActionButtonImg?.setUnPressedAlpha(this.buttonUnPressAlpha)
        mPositiveActionButtonImg?.setUnPressedAlpha(this.buttonUnPressAlpha)
    }

    override fun setSubTitleText(text: Int) {
        mSubTitleTextView?.setText(text)
    }

    /**
     * colorRes is a color resource id, resolved and stored like setTitleColor's.
     */
    override fun setSubTitleColor(colorRes: Int) {
        mSubTitleColor = context.resources.getColor(colorRes)
        mSubTitleTextView?.setTextColor(mSubTitleColor)
    }

    override fun showBottomLine(boolean: Boolean) {
        if (boolean) mBottomLine?.visibility = View.VISIBLE
        else mBottomLine?.visibility = View.GONE
    }

    /**
     * Showing the subtitle applies the small toolbar appearance whatever mTitleBig is. Hiding it
     * restores the main or secondary appearance according to mTitleBig, and the title color is
     * applied again in both cases.
     */
    fun showSubTitle(show: Boolean) {
        if (show) {
            mSubTitleTextView?.visibility = View.VISIBLE
            mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Toolbar_Small_Title)
        } else {
            mSubTitleTextView?.visibility = View.GONE
            if (mTitleBig) {
                mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Main_Title)
            } else {
                mTitleTextView?.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title)
            }
        }
        mTitleTextView?.setTextColor(mTitleColor)
    }

    /**
     * colorId is a color resource id. It is stored and applied to both action text views, just as
     * initView does.
     */
    override fun setEditTextViewColor(colorId: Int) {
        this.mEditTextViewColor = context.resources.getColor(colorId)
        mNavigationActionTextView?.setTextColor(this.mEditTextViewColor)
        mPositiveActionTextView?.setTextColor(this.mEditTextViewColor)
    }

    val defaultOverScrollListener = object : ISkyOverScrollListener {
        // The bar follows overscroll only while it is not scaled down, the offset is non-negative
        // and it sits at or below mInitY. For example, with mInitY 0 an offset of 30 sets
        // translationY to 30, and an offset of -5 is ignored, leaving the last translation.
        override fun onOverScrollOffsetChange(offset: Int) {
            if (this@SkyTitleBar.scaleY >= 1f && offset >= 0 && this@SkyTitleBar.y >= this@SkyTitleBar.mInitY) {
                this@SkyTitleBar.translationY = this@SkyTitleBar.mInitY + offset.toFloat()
            }
        }
    }

    /**
     * Made public; it only calls FrameLayout's layout.
     */
    public override fun onLayout(b: Boolean, i: Int, i2: Int, i3: Int, i4: Int) {
        super.onLayout(b, i, i2, i3, i4)
    }

    companion object {
        const val TYPE_COMMON = 0

        const val TYPE_ACTION = 1
    }

    /**
     * Literal-text overload; the Int setTitleText above takes a string resource id.
     */
    override fun setTitleText(title: CharSequence) {
        mTitleTextView?.text = title
    }

    /**
     * Literal-text counterpart of the Int setSubTitleText, which takes a string resource id.
     */
    override fun setSubTitleText(title: CharSequence) {
        mSubTitleTextView?.text = title
    }
}
