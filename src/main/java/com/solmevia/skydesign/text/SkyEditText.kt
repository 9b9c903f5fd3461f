/*
 * Builds a compound text field: a FrameLayout that swaps in one of three style layouts containing
 * an EditText, a clear button, an eye or right-icon button, a left icon, an underline and two tip
 * labels. Construction reads XML attributes into a SkyEditConfig, then setSkyEditConfig applies
 * it. That call runs setupView to replace the children and initView to look up the child views,
 * wire listeners and push config values into them. Public setters act on whichever child views the
 * last initView found, so calling setSkyEditConfig again rebuilds them and drops earlier direct
 * changes.
 */
package com.solmevia.skydesign.text

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.solmevia.skydesign.R
import com.solmevia.skydesign.text.callback.EditIconCallback
import com.solmevia.skydesign.text.callback.InputCallback
import com.solmevia.skydesign.text.callback.UnderlineTipCallback
import com.solmevia.skydesign.utils.ViewExtKt.showKeyboard

/**
 * The attrs are kept as a property because initAttrs reads them after the superclass constructor
 * has run.
 */
class SkyEditText @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Child views stay null until initView finds them, so every setter uses safe calls and does
     * nothing if the style layout lacks that id.
     */
    private var etContent: EditText? = null
    private var style: SkyEditStyle = SkyEditStyle.COMMON
    /**
     * When false, the EditText uses a password transformation; it only takes effect while the
     * config is in cipher style.
     */
    private var isPlainText = true
    private var tvTip: TextView? = null
    private var tvRightTip: TextView? = null
    private var btnEyeSwitch: ImageView? = null
    private var btnClear: ImageView? = null
    private var ivLeftIcon: ImageView? = null
    private var underline: View? = null

    /**
     * Limits the automatic keyboard to one showing per view instance, even if window focus is
     * gained many times.
     */
    private var hasShowKeyboard = false

    /**
     * With the root layout attached to this view, inflate returns this view itself, so root is the
     * FrameLayout whose children setupView replaces.
     */
    private var root: ViewGroup? = null
    /**
     * Created in init via checkEditConfig; most methods use !! on it, relying on that order.
     */
    private var editConfig: SkyEditConfig? = null

    private val defaultUnderLineColor: Int by lazy {
        ContextCompat.getColor(context, R.color.sky_control_color_dn_alpha3)
    }

    /**
     * Source-only marker for Int parameters that take the VISIBLE, INVISIBLE or GONE constants
     * below.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SkyEditVisibility

    companion object {
        const val VISIBLE = View.VISIBLE
        const val INVISIBLE = View.INVISIBLE
        const val GONE = View.GONE
    }

    init {
        // 初始化样式和默认属性
        val view = inflate(context, R.layout.sky_edittext_root, this)
        root = view as? ViewGroup
        initAttrs()
    }

    /**
     * Posting with a delay of 0 queues the work after the current focus change. It then moves the
     * cursor to the end, requests focus and opens the keyboard, and sets the flag only once that
     * has run.
     */
    private fun autoShowKeyboard() {
        val autoShowKeyboard = editConfig!!.autoShowKeyboard
        if (autoShowKeyboard == true) {
            if (hasShowKeyboard) {
                return
            }
            etContent?.apply {
                postDelayed(
                    {
                        setSelection(text.length)
                        requestFocus()
                        showKeyboard(this)
                        hasShowKeyboard = true
                    },
                    0
                )
            }
        }
    }


    private fun checkEditConfig() {
        if (editConfig == null) {
            editConfig = SkyEditConfig()
        }
    }

    /**
     * Config is created before attrs are read, so a view built without XML attributes still
     * reaches setSkyEditConfig with an empty config.
     */
    private fun initAttrs() {
        checkEditConfig()
        attrs?.also {
            val attributes = context.obtainStyledAttributes(it, R.styleable.SkyEditText)
            val styleKey =
                attributes.getInt(R.styleable.SkyEditText_skyEditStyle, SkyEditStyle.COMMON.ordinal)
            // The enum is read as an int, so the XML enum values must follow the SkySkyEditStyle
            // ordinals, with COMMON as the fallback.
            style = SkyEditStyle.Companion.valueOf(styleKey)
            editConfig!!.apply {
                // When XML is used, underlineColor is always non-null, so initView takes the
                // colour-int branch and underlineColorRes is ignored.
                underlineColor = attributes.getColor(
                    R.styleable.SkyEditText_skyUnderlineColor,
                    defaultUnderLineColor)
                isCipherStyle =
                    attributes.getBoolean(R.styleable.SkyEditText_skyIsCipherStyle, false)
                showResetButton =
                    attributes.getBoolean(R.styleable.SkyEditText_skyShowResetButton, true)
                hintStr = attributes.getString(R.styleable.SkyEditText_skyEditTextHint) ?: ""
                autoShowKeyboard =
                    attributes.getBoolean(R.styleable.SkyEditText_skyAutoShowKeyboard, false)


                // Missing icons give resource id 0; setBackgroundResource(0) clears any background
                // instead of failing.
                leftIcon = attributes.getResourceId(R.styleable.SkyEditText_skyEditLeftIcon, 0)
                showLeftIcon = attributes.getBoolean(R.styleable.SkyEditText_skyShowLeftIcon, false)
                rightIcon = attributes.getResourceId(R.styleable.SkyEditText_skyEditRightIcon, 0)
                showRightIcon =
                    attributes.getBoolean(R.styleable.SkyEditText_skyShowRightIcon, false)
                autoSelectAll =
                    attributes.getBoolean(R.styleable.SkyEditText_skyAutoSelectAll, false)
                ellipsize = SkyEllipsize.Companion.valueOf(attributes.getInt(
                    R.styleable.SkyEditText_skyEllipsize,
                    SkyEllipsize.NONE.ordinal
                ))

                // 初始化下划线提示的可见性
                leftUnderlineTipVisibility =
                    attributes.getInt(R.styleable.SkyEditText_skyLeftUnderlineTipVisibility, -1)
                rightUnderlineTipVisibility =
                    attributes.getInt(R.styleable.SkyEditText_skyRightUnderlineTipVisibility, -1)
                isPlainText = isCipherStyle == false
            }
            // TypedArray must be recycled once all values are read, and it is not touched after
            // this point.
            attributes.recycle()
        }

        // Style, cipher mode and reset-button state are applied here, and the layout is inflated
        // from the config.
        setSkyEditConfig(editConfig!!)
    }


    /**
     * Must run after setupView has added a style layout, because every findViewById targets that
     * fresh hierarchy.
     */
    private fun initView() {
        etContent = findViewById(R.id.etContent)
        tvTip = findViewById(R.id.tvTip)
        tvRightTip = findViewById(R.id.tvRightTip)
        btnEyeSwitch = findViewById(R.id.btnEyeSwitch)
        btnClear = findViewById(R.id.btnClear)
        underline = findViewById(R.id.underline)
        ivLeftIcon = findViewById(R.id.ivLeftIcon)

        // A direct colour wins; otherwise the resource id is used, and a null or 0 id falls back
        // to defaultUnderLineColor.
        editConfig!!.apply {
            // 设置下划线颜色
            if (underlineColor == null) {
                setUnderlineColorRes(underlineColorRes)
            } else {
                setUnderlineColor(underlineColor)
            }

            btnClear?.setOnClickListener { etContent?.setText("") }
            // This button plays two roles: in cipher style it toggles between plain and password
            // display, otherwise it is the right icon and its click goes to editIconCallback.
            btnEyeSwitch?.setOnClickListener {

                if (isCipherStyle == true) {
                    isPlainText = !isPlainText
                    updateEditCipherState()
                    // Moves the cursor back to the end of the text after the display swap.
                    etContent?.setSelection(etContent!!.text.length)
                } else {
                    editIconCallback?.onRightIconClick()
                }
            }

            // The callbacks are looked up when the click happens, so callbacks set after initView
            // still receive events.
            tvTip?.setOnClickListener {
                underlineTipCallback?.onLeftTipClick()
            }

            tvRightTip?.setOnClickListener {
                underlineTipCallback?.onRightTipClick()
            }

            etContent?.apply {
                // Set text, hint, etc.
                setText(content)
                setHint(hintStr)
                // The explicit editConfig!! is needed because inside etContent.apply a bare
                // inputType or ellipsize would resolve to the EditText's own properties.
                editConfig!!.inputType?.also { setInputType(it.toInt()) }
                SkyEllipsize.Companion.getEllipsize(editConfig!!.ellipsize)?.also { setEllipsize(it) }
                updateEditCipherState()
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        inputCallback?.beforeTextChanged(s, start, count, after, this@SkyEditText)
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        inputCallback?.onTextChanged(s, start, before, count, this@SkyEditText)
                    }

                    override fun afterTextChanged(s: Editable?) {
                        inputCallback?.afterTextChanged(s, this@SkyEditText)
                        // Clear-button visibility is checked again after every edit, so it appears
                        // once text is typed and hides when the field is emptied.
                        setClearButtonVisibility()
                    }
                })

                // Focus changes also update the clear button, so it is hidden whenever the field
                // loses focus.
                setOnFocusChangeListener { v, hasFocus -> setClearButtonVisibility() }
            }

        }

        updateViewState()
    }

    /**
     * The button shows only when all three conditions hold; a null showResetButton counts as true.
     * For example, a focused field holding "abc" with showResetButton false leaves it GONE.
     */
    private fun setClearButtonVisibility() {
        val hasText = etContent?.text?.isNotEmpty() == true
        val canShowBtnClear = editConfig!!.showResetButton ?: true
        val isFocus = etContent?.isFocused == true
        val shouldShowClearBtn = canShowBtnClear && hasText && isFocus
        btnClear?.visibility = if (shouldShowClearBtn) View.VISIBLE else View.GONE
    }

    private fun setupView() {
        // Clears the root layout's children, or the previous style layout, before adding the
        // layout for the current style.
        root?.removeAllViews()
        when (style) {
            SkyEditStyle.COMMON -> {
                root?.addView(inflate(context, R.layout.sky_edittext_style_common, null))
            }

            SkyEditStyle.CARD -> {
                root?.addView(inflate(context, R.layout.sky_edittext_style_card, null))
            }

            SkyEditStyle.CAPSULE -> {
                root?.addView(inflate(context, R.layout.sky_edittext_style_capsule, null))
            }
        }

        initView()
    }


    /**
     * In non-cipher style this only hides the button; the right-icon settings in updateViewState
     * can show it again.
     */
    private fun updateEditCipherState() {
        btnEyeSwitch?.apply {
            if (editConfig!!.isCipherStyle == true) {
                visibility = VISIBLE
                setBackgroundResource(if (isPlainText) R.drawable.sky_base_icon_eye_on else R.drawable.sky_base_icon_eye_off)
                etContent?.setTransformationMethod(if (isPlainText) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())

            } else {
                visibility = GONE
            }
        }
    }


    private fun updateViewState() {

        // 根据配置更新各控件状态
        editConfig!!.apply {
            autoSelectAll?.also {
                etContent?.setSelectAllOnFocus(it)
            }

            showLeftIcon?.also { setLeftIconVisibility(it) }
            leftIcon?.also { setLeftIcon(it.toInt()) }
            // In cipher style the right-icon settings are skipped so the eye toggle keeps its eye
            // drawables.
            if(isCipherStyle!=true){
                showRightIcon?.also { setRightIconVisibility(it) }
                rightIcon?.also { setRightIcon(it.toInt()) }
            }

            // 设置左侧下划线提示的可见性
            leftUnderlineTipVisibility?.takeIf { it.toInt() >= 0 }?.also {
                setLeftUnderlineTipVisibility(it.toInt())
            }

            // 设置右侧下划线提示的可见性
            rightUnderlineTipVisibility?.takeIf { it.toInt() >= 0 }?.also {
                setRightUnderlineTipVisibility(it.toInt())
            }
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space, so the layout below does not shift.
     */
    fun hindUnderlineTip() {
        tvTip?.visibility = INVISIBLE
    }

    /**
     * 初始化样式
     * 设置提示文字、是否为密文样式、是否显示清除按钮以及下划线颜色。
     *
     * @param underlineColor 下划线的颜色，如果为 null，将使用配置中的颜色资源，默认使用控件默认的下划线颜色
     */
    fun initStyle(
        hint: String,
        isCipherStyle: Boolean,
        showResetButton: Boolean,
        @ColorInt underlineColor: Int? = defaultUnderLineColor
    ) {
        // 初始化样式和默认属性
        val config = SkyEditConfig().apply {
            hintStr = hint
            this.isCipherStyle = isCipherStyle
            this.showResetButton = showResetButton
            this.underlineColor = underlineColor
        }
        // The new config is passed through setSkyEditConfig, so the whole style layout is inflated
        // again.
        setSkyEditConfig(config)
    }

    /**
     * 当窗口获取焦点时调用
     * 该方法当窗口的焦点发生变化时被调用。
     * 当窗口获取焦点时，自动显示键盘。
     *
     * @param hasWindowFocus 窗口是否获取焦点
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The keyboard is only attempted when focus is gained; autoShowKeyboard then checks the
        // config flag and the once-only guard.
        if(hasWindowFocus){
            autoShowKeyboard()
        }
    }

    /**
     * Only updates state; the eye button and text transformation change when updateEditCipherState
     * next runs from initView or the eye click.
     */
    fun setCipherStyle(isCipherStyle: Boolean) {
        editConfig!!.isCipherStyle = isCipherStyle
        if (isCipherStyle) {
            isPlainText = false
        }
    }

    fun setHintTextColor(@ColorInt color: Int) {
        etContent?.setHintTextColor(color)
    }

    fun setLeftIcon(@DrawableRes resId: Int) {
        ivLeftIcon?.setBackgroundResource(resId)
    }

    fun setLeftUnderlineTipVisibility(isVisible: Boolean) {
        tvTip?.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setRightIcon(@DrawableRes resId: Int) {
        // Ignored in cipher style, where this button shows the eye toggle drawables.
        if (editConfig!!.isCipherStyle == true) {
            return
        }
        btnEyeSwitch?.setBackgroundResource(resId)
    }

    fun setRightUnderlineTipVisibility(isVisible: Boolean) {
        tvRightTip?.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setSelection(start: Int, stop: Int) {
        etContent?.setSelection(start, stop)
    }

    /**
     * Copies the incoming values into the existing config object instead of replacing it. Then it
     * applies style, cipher mode and reset-button state and rebuilds the layout, so the view state
     * reflects the merged config.
     */
    fun setSkyEditConfig(config: SkyEditConfig) {
        checkEditConfig()

        this.editConfig!!.also {
            it.copyData(config)
            // A non-null editStyle overrides the style read from XML before setupView picks the
            // layout.
            it.editStyle?.also { style = it }
            it.isCipherStyle?.also { setCipherStyle(it) }
            it.showResetButton?.also { showResetButton(it) }
        }
        setupView()
    }

    fun setText(text: CharSequence?) {
        setText(text, TextView.BufferType.EDITABLE)
    }

    fun setTextColor(@ColorInt color: Int) {
        etContent?.setTextColor(color)
    }

    /**
     * A null colour is stored as null and paints the underline with 0.
     */
    fun setUnderlineColor(@ColorInt underlineColor: Int?) {
        editConfig!!.underlineColor = underlineColor
        underline?.setBackgroundColor(underlineColor ?: 0)
    }

    fun setUnderlineColorRes(@ColorRes underlineColor: Int?) {
        editConfig!!.underlineColorRes = underlineColor
        underline?.setBackgroundColor(
            underlineColor?.takeIf { it != 0 }?.let { resources.getColor(it) } ?: defaultUnderLineColor
        )
    }

    /**
     * The default -1, a null or 0 colour leaves the tip's current text colour in place; only
     * positive ids are resolved.
     */
    fun showUnderlineTip(tip: String, @ColorRes color: Int? = -1) {
        tvTip?.apply {
            visibility = VISIBLE
            text = tip
            if (color != null && color > 0) {
                setTextColor(resources.getColor(color))
            }
        }
    }

    /**
     * VISIBLE is turned into INVISIBLE, while other values pass through; for example, GONE stays
     * GONE.
     */
    fun hindUnderlineTip(visibility:Int) {
        tvTip?.visibility = if (visibility == VISIBLE) INVISIBLE else visibility
    }

    fun setHintTextColor(colors: ColorStateList) {
        etContent?.setHintTextColor(colors)
    }

    fun setLeftIcon(icon: Drawable) {
        ivLeftIcon?.setBackground(icon)
    }

    fun setLeftUnderlineTipVisibility(@SkyEditVisibility visibility: Int) {
        tvTip?.visibility = visibility
    }
    fun setRightUnderlineTipVisibility(@SkyEditVisibility visibility: Int) {
        tvRightTip?.visibility = visibility
    }
    fun setSelection(index: Int) {
        etContent?.setSelection(index)
    }

    fun setText(text: CharSequence?, type: TextView.BufferType?) {
        etContent?.setText(text, type)
    }

    fun setTextColor(list: ColorStateList?) {
        etContent?.setTextColor(list)
    }

    fun setTextSize(size: Float) {
        // Uses sp units, as TextView.setTextSize(float) does.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextSize(unit: Int, size: Float) {
        etContent?.setTextSize(unit, size)
    }

    fun setRightIcon(icon: Drawable) {
        if (editConfig!!.isCipherStyle == true) {
            return
        }
        btnEyeSwitch?.setBackground(icon)
    }

    fun getEditText(): EditText? = etContent

    fun getHint(): CharSequence? = etContent?.hint

    fun getLeftUnderlineTip(): TextView? = tvTip
    fun getRightUnderlineTip(): TextView? = tvRightTip
    fun getText(): Editable? = etContent?.text

    /**
     * Returns 0 when no EditText was found.
     */
    fun length(): Int = getText()?.length ?: 0

    fun selectAll() {
        etContent?.selectAll()
    }

    fun setHint(@StringRes hint: Int) {
        etContent?.setHint(hint)
    }

    fun setInputType(type: Int) {
        etContent?.setInputType(type)
    }

    fun setLeftIconVisibility(isVisible: Boolean) {
        ivLeftIcon?.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setLeftUnderlineTip(text: CharSequence?) {
        tvTip?.text = text
    }

    /**
     * A null or 0 resource id is ignored rather than resolved.
     */
    fun setLeftUnderlineTipColor(@ColorRes color: Int?) {
        color?.takeIf { it != 0 }?.let { tvTip?.setTextColor(resources.getColor(it)) }
    }

    fun setLines(lines: Int) {
        etContent?.setLines(lines)
    }

    fun setMaxLines(maxLines: Int) {
        etContent?.setMaxLines(maxLines)
    }

    fun setMinLines(minLines: Int) {
        etContent?.setMinLines(minLines)
    }

    fun setRightIconVisibility(isVisible: Boolean) {
        btnEyeSwitch?.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setRightUnderlineTip(text: CharSequence?) {
        tvRightTip?.text = text
    }

    fun setRightUnderlineTipColor(@ColorRes color: Int?) {
        color?.takeIf { it != 0 }?.let { tvRightTip?.setTextColor(resources.getColor(it)) }
    }

    /**
     * Only stores the flag; setClearButtonVisibility reads it on the next text or focus change.
     */
    fun showResetButton(isVisible: Boolean) {
        editConfig!!.showResetButton = isVisible
    }

    fun setEditIconCallback(editIconCallback: EditIconCallback?) {
        this.editIconCallback = editIconCallback
    }

    fun setInputCallback(inputCallback: InputCallback?) {
        this.inputCallback = inputCallback
    }

    fun setUnderlineTipCallback(underlineTipCallback: UnderlineTipCallback?) {
        this.underlineTipCallback = underlineTipCallback
    }


    /**
     * These callbacks are read by the listeners set up in initView each time an event fires, so
     * they can be set or cleared at any time.
     */
    private var editIconCallback: EditIconCallback? = null
    private var underlineTipCallback: UnderlineTipCallback? = null
    private var inputCallback: InputCallback? = null

}
