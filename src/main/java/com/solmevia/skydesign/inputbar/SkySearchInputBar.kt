/*
 * A search field widget that inflates a rounded input box with a left icon, a clear button and a
 * right-hand text, and connects their events to public callbacks. Construction reads the styled
 * attributes and then waits for layout. The first layout pass supplies the right view's width,
 * which becomes the end margin the box keeps while the right text is shown, and it also turns on
 * focus forwarding. By default, focus changes in the edit text call showRightText, which flips
 * currentState and then either animates the box margin and the right view's alpha together or
 * applies their end values at once. Text edits toggle the clear button and report the text, and an
 * editor action submits the text and hides the keyboard.
 */
package com.solmevia.skydesign.inputbar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout

class SkySearchInputBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    private lateinit var searchViewEditText: EditText
    val searchViewLeftIv: ImageView
    val searchViewContainer: SkyRoundCircleLinearLayout
    val searchViewClearButton: ImageView
    val searchViewRightText: TextView
    val searchViewRightView: LinearLayout

    // Forwards focus changes to onFocusChange only after the first layout pass
    private var _onFocusChange: (focus: Boolean) -> Unit = {
        if (hasFirstLayout) {
            onFocusChange?.invoke(it)
        }
    }
    /**
     * Default handler: gaining focus shows the right text and losing it hides it, both animated;
     * it does nothing when the rightTextEnable attribute is false. Assigning another lambda
     * replaces this behaviour.
     */
    var onFocusChange: ((focus: Boolean) -> Unit)? = {
        if (rightTextShowEnable) {
            showRightText(it, true)
        }
    }
    var doOnClickRightText: (() -> Unit)? = null
    /**
     * Default handler empties the field. The text watcher then sees an empty Editable, so the
     * clear button is hidden and doOnSearchTextChange receives an empty string.
     */
    var doOnClickClearBtn: () -> Unit = {
        searchViewEditText.text?.clear()
    }
    var doOnSearchTextChange: ((text: String) -> Unit)? = null
    var doOnSubmitSearch: ((text: String) -> Unit)? = null
    private var rightTextAnimator: ValueAnimator? = null
    private var alphaAnimator: ValueAnimator? = null
    private var rightTextShowEnable: Boolean = true
    /**
     * STATE_COLLAPSED means the right view is visible and the box has an end margin;
     * STATE_EXPANDED means the view is hidden and the margin is 0. showRightText compares against
     * this value, so setting it directly changes what that method treats as already done.
     */
    var currentState = STATE_EXPANDED
    /**
     * Measured width of the right view in pixels; it is the end margin of the box while the right
     * text is shown.
     */
    private var cancelButtonWidth = 0f
    /**
     * Set only by the right view's first layout listener. Until then, focus changes are not
     * forwarded.
     */
    private var hasFirstLayout: Boolean = false

    /**
     * 左侧图标的宽度
     */
    private var leftIconWidth: Float = 0f

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.sky_search_inputbar_layout, this)
        searchViewEditText = findViewById(R.id.sky_search_inputbar_edit_text)
        searchViewLeftIv = findViewById<ImageView>(R.id.sky_search_inputbar_left_iv).apply {
            drawable.mutate().setTint(
                ContextCompat.getColor(
                    context,
                    R.color.sky_text_color_dn_tertiary
                )
            )
        }
        searchViewContainer = findViewById(R.id.sky_search_inputbar_box)
        searchViewClearButton = findViewById(R.id.sky_search_inputbar_clear_button)
        searchViewRightText = findViewById(R.id.sky_search_inputbar_right_text)
        searchViewRightView = findViewById(R.id.sky_search_inputbar_right_view)
        // Waits for the first pass that gives the right view a positive width. It then removes
        // itself, so this runs once, and applies the initial visibility and margin from
        // currentState.
        searchViewRightView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (searchViewRightView.width > 0) {
                    searchViewRightView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    hasFirstLayout = true
                    cancelButtonWidth = searchViewRightView.width.toFloat()
                    initShowRightText()
                }
            }
        })
        // Rounds the box into a pill once it has a height, using half the height as the radius.
        // For example, a height of 40 px gives a radius of 20.
        searchViewContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (searchViewContainer.height > 0) {
                    searchViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    searchViewContainer.setRadius((searchViewContainer.height / 2).toFloat())
                }
            }
        })
        leftIconWidth = context.resources.getDimension(R.dimen.sky_search_inputbar_left_icon_width)
        // Must run after every findViewById above, because the attributes are applied directly to
        // those views.
        initByAttrs(attrs, defStyleAttr, defStyleRes)
        setUpViews()
    }

    companion object {
        private const val STATE_EXPANDED = 0
        private const val STATE_COLLAPSED = 1
        private const val ANIMATION_DURATION = 300L
    }

    private fun hideKeyboard() {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.searchViewEditText.windowToken, 0)
    }

    private fun initByAttrs(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // All reads, including those in setupEditText, must happen before recycle at the end of
        // this block.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.SkySearchInputBar,
            defStyleAttr,
            defStyleRes
        ).apply {

            if (hasValue(R.styleable.SkySearchInputBar_inputBoxBg)) {
                val background = getDrawable(
                    R.styleable.SkySearchInputBar_inputBoxBg
                )
                searchViewContainer.background = background
            }

            if (hasValue(R.styleable.SkySearchInputBar_inputBoxHorizontalPadding)) {
                val horizontalPadding = getDimensionPixelSize(
                    R.styleable.SkySearchInputBar_inputBoxHorizontalPadding,
                    0
                )
                // Only horizontal padding is configurable; the vertical padding is forced to 0.
                searchViewContainer.setPadding(
                    horizontalPadding, 0, horizontalPadding, 0
                )
            }

            if (hasValue(R.styleable.SkySearchInputBar_inputBoxHeight)) {
                val height = getDimensionPixelSize(
                    R.styleable.SkySearchInputBar_inputBoxHeight,
                    context.resources.getDimensionPixelSize(R.dimen.sky_search_inputbar_box_height)
                )
                // Writes the inflated layout params in place. No new params object is assigned,
                // and the height takes effect on the next layout.
                searchViewContainer.layoutParams.height =
                    height
            }

            if (hasValue(R.styleable.SkySearchInputBar_inputBoxLeftIcon)) {
                val leftIcon = getDrawable(
                    R.styleable.SkySearchInputBar_inputBoxLeftIcon
                )
                searchViewLeftIv.setImageDrawable(leftIcon)
            }

            if (hasValue(R.styleable.SkySearchInputBar_inputBoxClearIcon)) {
                val clearIcon =
                    getDrawable(
                        R.styleable.SkySearchInputBar_inputBoxClearIcon
                    )
                searchViewClearButton.setImageDrawable(clearIcon)
            }

            setupEditText(this)

            rightTextShowEnable = getBoolean(
                R.styleable.SkySearchInputBar_rightTextEnable,
                true
            )
            // With the right text enabled, the widget starts in STATE_COLLAPSED, so the first
            // layout shows the right view and reserves its width as margin.
            currentState = if (rightTextShowEnable) {
                STATE_COLLAPSED
            } else {
                STATE_EXPANDED
            }

            if (hasValue(R.styleable.SkySearchInputBar_rightText)) {
                val text = getString(
                    R.styleable.SkySearchInputBar_rightText
                )
                searchViewRightText.text = text
            }

            val textColor = getColor(
                R.styleable.SkySearchInputBar_rightTextColor,
                context.resources.getColor(R.color.sky_common_color_dn_finish)
            )
            searchViewRightText.setTextColor(textColor)
            recycle()
        }
    }

    private fun initShowRightText() {
        val needShow = currentState == STATE_COLLAPSED
        searchViewRightView.visibility = if (needShow) View.VISIBLE else View.GONE
        setInputBarBoxMargin(if (needShow) cancelButtonWidth.toInt() else 0)
    }

    private fun setInputBarBoxMargin(margin:Int) {
        val layoutParams = searchViewContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(0, 0, margin, 0)
        searchViewContainer.layoutParams = layoutParams
    }

    private fun setUpViews() {
        searchViewClearButton.setOnClickListener(this)
        searchViewRightText.setOnClickListener(this)
        // A null event comes from an IME action, such as the keyboard's search key, and submits
        // immediately. A hardware Enter key sends both down and up events; only ACTION_DOWN
        // submits, so one press submits once.
        searchViewEditText.setOnEditorActionListener { _, _, event ->
            if (event == null) {
                doOnSubmitSearch?.invoke(searchViewEditText.text.toString())
                hideKeyboard()
                return@setOnEditorActionListener true
            }
            if (event.action == KeyEvent.ACTION_DOWN) {
                doOnSubmitSearch?.invoke(searchViewEditText.text.toString())
                hideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        searchViewEditText.setOnFocusChangeListener { _, focus ->
            _onFocusChange.invoke(focus)
        }
        searchViewEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The clear button is visible only while there is text. Every change, including
            // clearing, is reported as a String.
            override fun afterTextChanged(s: Editable) {
                searchViewClearButton.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                doOnSearchTextChange?.invoke(s.toString())
            }
        })
    }

    private fun setupEditText(typeArray: TypedArray) {
        typeArray.apply {
            // The defaults passed to getColor and getDimensionPixelSize are never used, because
            // each read is guarded by hasValue.
            if (hasValue(R.styleable.SkySearchInputBar_android_textColor)) {
                val textColor = getColor(
                    R.styleable.SkySearchInputBar_android_textColor,
                    context.resources.getColor(R.color.sky_text_color_dn_primary)
                )
                searchViewEditText.setTextColor(textColor)
            }

            if (hasValue(R.styleable.SkySearchInputBar_android_textSize)) {
                val textSize = getDimensionPixelSize(
                    R.styleable.SkySearchInputBar_android_textSize,
                    context.resources.getDimensionPixelSize(R.dimen.sky_search_inputbar_input_text_size)
                )
                // The dimension has already been converted to pixels, so the size is set in px and
                // not scaled again as sp.
                searchViewEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }

            if (hasValue(R.styleable.SkySearchInputBar_android_hint)) {
                val hint = getString(R.styleable.SkySearchInputBar_android_hint)
                searchViewEditText.hint = hint
            }
        }
    }

    private fun startAlphaAnimator(
        from: Float,
        to: Float,
        duration: Long,
        delay: Long
    ) {
        // Cancelling the previous fade means only one alpha animation runs at a time.
        alphaAnimator?.apply {
            cancel()
        }
        alphaAnimator = ObjectAnimator.ofFloat(searchViewRightView, "alpha", from, to).apply {
            interpolator = LinearInterpolator()
            setDuration(duration)
            startDelay = delay
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Makes the view visible and resets it to the start alpha, so a fade-in does
                    // not begin from GONE or from a stale alpha.
                    searchViewRightView.visibility = View.VISIBLE
                    searchViewRightView.alpha = from
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only a fade to 0 removes the view from layout. Because cancel also ends an
                    // animator, cancelling a running fade-out hides the view as well.
                    if (to == 0f) {
                        searchViewRightView.visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    private fun startBoxAnimator(from: Float, to: Float){
        rightTextAnimator?.apply {
            cancel()
        }
        // Drives the box's end margin between the two values over 300 ms, requesting a layout on
        // every frame. For example, with a width of 120 px, showing moves the margin 0 → 120 while
        // the box narrows.
        rightTextAnimator = ValueAnimator.ofFloat(from, to).apply {
            interpolator = PathInterpolator(0.47f, 0.63f, 0.13f, 1f)
            addUpdateListener {
                setInputBarBoxMargin((it.animatedValue as Float).toInt())
            }
            duration = ANIMATION_DURATION
            start()
        }
    }

    private fun startHideRightText() {
        startBoxAnimator(cancelButtonWidth, 0f)
        // Hiding fades the right view out quickly (70 ms) while the box widens over 300 ms.
        startAlphaAnimator(1f, 0f, 70, 0)
    }

    private fun startShowRightText() {
        startBoxAnimator(0f, cancelButtonWidth)
        // Showing starts the fade after 100 ms and runs it for 200 ms, so the text appears while
        // the box is still narrowing.
        startAlphaAnimator(0f, 1f, 200, 100)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sky_search_inputbar_clear_button -> {
                doOnClickClearBtn.invoke()
            }
            R.id.sky_search_inputbar_right_text -> {
                // Clearing focus fires the focus listener with false, which by default hides the
                // right text. After that, the external callback runs.
                hideKeyboard()
                searchViewEditText.clearFocus()
                doOnClickRightText?.invoke()
            }
        }
    }

    fun showRightText(show: Boolean, animate: Boolean = true) {
        // Returns if the requested state is already current, so repeated focus events do not
        // restart the animations.
        if (currentState == STATE_COLLAPSED && show) {
            return
        } else if (currentState == STATE_EXPANDED && !show) {
            return
        }

        currentState = if (show) {
            STATE_COLLAPSED
        } else {
            STATE_EXPANDED
        }

        if (animate) {
            if (show) {
                startShowRightText()
            } else {
                startHideRightText()
            }
        } else {
            // Both animators are cancelled before the final values are written. Otherwise, an
            // ending fade-out could set the view back to GONE after this code makes it visible.
            rightTextAnimator?.cancel()
            alphaAnimator?.cancel()
            // Alpha is reset to 1 even when hiding, so a later non-animated show is fully opaque.
            searchViewRightView.alpha = 1f
            searchViewRightView.visibility = if (show) View.VISIBLE else View.GONE
            setInputBarBoxMargin(if (show) cancelButtonWidth.toInt() else 0)
        }
    }

    /**
     * Exposes the inner EditText to callers.
     */
    fun getSearchEt(): EditText {
        return searchViewEditText
    }

    fun requestInputFocus() {
        // If the field was not focused, this fires the focus listener. After the first layout,
        // that shows the right text by default.
        searchViewEditText.requestFocus()
    }
}
