/*
 * Draws a switch with its own track, optional on/off text and a sliding thumb, and can hold a
 * loading state between a user toggle and the caller's answer. init reads the sizes and drawables.
 * onMeasure builds the text layouts and derives thumb and track sizes, setup turns these into
 * rectangles, and onDraw paints track, text and thumb inside one alpha layer. Touches, clicks and
 * setChecked move thumbProgress through an overshooting animator. If loading is enabled and the
 * move came from a toggle or swipe, the end of that animation sets CHECKING or UNCHECKING, swaps
 * in an animated thumb and starts a timeout, and the caller must then call loadingComplete or
 * loadingFail.
 */
package com.solmevia.skydesign.button

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.CombinedVibration
import android.os.Parcel
import android.os.Parcelable
import android.os.VibrationEffect
import android.os.VibratorManager
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.ViewConfiguration
import android.view.animation.PathInterpolator
import android.widget.CompoundButton
import android.widget.Switch

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.solmevia.skydesign.R

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 * The constructor overloads pass attrs and both style arguments to Switch, then the init block
 * reads the SkySwitch attributes.
 */
class SkyLoadingSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : Switch(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the four thumb-to-track margins as left, top, right and bottom, not as a rectangle. A
     * negative side makes the thumb reach past that track edge, and measuring and setup handle
     * negative and positive sides separately.
     */
    private val thumbMargin = RectF()
    private var thumbWidth = 0
    private var thumbHeight = 0
    /**
     * Inner track width divided by thumb width. With 2 and a 60 px thumb, the inner track is 120
     * px and the thumb travels 60 px.
     */
    private var thumbRangeRatio = 0f
    private var thumbProgressAnimator: ValueAnimator? = null
    private var progressAnimationDuration = DEFAULT_PROGRESS_ANIMATION_DURATION
    /**
     * Thumb rectangle at progress 0, set in setup; drawThumb draws an offset copy of it.
     */
    private val thumbRectF = RectF()
    private var trackWidth = 0
    private var trackHeight = 0
    private val trackRectF = RectF()
    /**
     * Only left and right are set here, and top and bottom stay 0. Its width is the thumb's travel
     * distance, used both to place the thumb and to turn drag pixels into progress.
     */
    private val safeRectF = RectF()

    /**
     * backDrawable is the configured track drawable. currentBackDrawable is its child for the
     * view's real state, and nextBackDrawable is its child for the opposite checked state, which
     * drawTrack cross-fades against.
     */
    private var backDrawable: Drawable? = null
    private var currentBackDrawable: Drawable? = null
    private var nextBackDrawable: Drawable? = null

    private var fadeBack = false

    enum class CheckState {
        STATE_UNCHECKED,
        STATE_CHECKED,
        STATE_UNCHECKING,
        STATE_CHECKING
    }

    interface OnCheckStateChangeListener {
        fun onCheckStateChanged(buttonView: CompoundButton, state: CheckState)
    }

    /**
     * Starts as STATE_CHECKED whatever isChecked is. Only CHECKING and UNCHECKING count as
     * loading, so this starting value blocks nothing.
     */
    private var state: CheckState = CheckState.STATE_CHECKED
    private var onCheckStateChangeListener: OnCheckStateChangeListener? = null

    /**
     * Both layouts are built lazily in onMeasure, only while showText is on. Setting them to null
     * forces a rebuild at the next measure.
     */
    private var onLayout: Layout? = null
    private var offLayout: Layout? = null
    private var textOn: CharSequence? = null
    private var textOff: CharSequence? = null
    private var textThumbInset = 0
    /**
     * The larger width and height of the two layouts, set in onMeasure before measureWidth and
     * measureHeight read them.
     */
    private var textWidth = 0f
    private var textHeight = 0f
    private var textExtra = 0
    private var textAdjust = 0
    private val textOnRectF = RectF()
    private val textOffRectF = RectF()

    /**
     * Taken from textColors for the pressed checked and pressed unchecked states in
     * drawableStateChanged.
     */
    private var textOnColor = 0
    private var textOffColor = 0

    /**
     * 0 means the unchecked look and 1 the checked look. drawTrack uses it as the cross-fade
     * weight between the two back drawables.
     */
    private var colorProgress = 0f
    private var colorAnimator: ValueAnimator? = null

    // thumb drawable
    private var normalThumbDrawable: Drawable? = null
    private var currentThumbDrawable: Drawable? = null

    // is restoring the child's check state?
    private var restoring = false

    /**
     * Reused on every draw to hold the thumb's shifted bounds.
     */
    private var presentThumbRectF = RectF()

    /**
     * 0 puts the thumb at the left end and 1 at the right end. The animator may push it outside
     * this range during overshoot, and the progress getter clamps it.
     */
    private var thumbProgress = 0f

    private var showText = false

    private var vibration = true
    private var loadingSwitch = true

    /**
     * Comes from the current child of loadingSelectorDrawable when that child is an
     * AnimatedVectorDrawable, and is null otherwise.
     */
    private var loadingThumbDrawable: AnimatedVectorDrawable? = null
    private var loadingSelectorDrawable: Drawable? = null
    private var loadingTimeOut: Long = DEFAULT_LOADING_TIME_OUT
    /**
     * Repeats forever while loading and redraws the view on every frame, so the running vector
     * animation keeps showing.
     */
    private var loadingInvalidateAnimator: ValueAnimator? = null

    /**
     * Set by toggle and by a swipe that changes the state, and cleared by loadingComplete and
     * loadingFail. Together with loadingSwitch, it decides whether the end of the thumb animation
     * enters the loading state.
     */
    private var needLoading = false

    /**
     * Positions of the current gesture. lastX turns each move into a progress delta, and startX
     * and startY tell a tap from a drag.
     */
    private var lastX = 0f
    private var startX = 0f
    private var startY = 0f

    private var touchSlop = 0
    /**
     * Longest touch, in milliseconds, that still counts as a tap: pressed-state duration plus tap
     * timeout.
     */
    private var clickTimeout = 0

    /**
     * True once a horizontal drag has asked the parent not to intercept touches. Reset on up or
     * cancel.
     */
    private var touchCaught = false

    private var vibratorManager: VibratorManager? = null

    /**
     * False until setup has valid sizes. Every setter that changes geometry clears it, so the next
     * onDraw runs setup again.
     */
    private var ready = false

    /**
     * Copy of the listener given to setOnCheckedChangeListener, so the NoEvent methods can detach
     * it from super and then put it back.
     */
    private var childOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var unsetPressedState: UnsetPressedRunnable? = null

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop
        // Sum of the pressed-state duration and the tap timeout, compared against event time minus
        // down time in onTouchEvent.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout()
        // When attrs is null this whole block is skipped. The thumb and back drawables then stay
        // null and the margins zero until the setters are called.
        val themedAttributes: TypedArray? = attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SkySwitch)
        }
        themedAttributes?.let {
            showText = it.getBoolean(R.styleable.SkySwitch_skyShowText, false)
            normalThumbDrawable = it.getDrawable(R.styleable.SkySwitch_skyThumbDrawable)
            val margin = resources.getDimensionPixelSize(R.dimen.sky_switch_thumb_margin).toFloat()
            // Each side falls back to skyThumbMargin, which in turn falls back to the
            // sky_switch_thumb_margin dimension.
            val thumbMargin = it.getDimension(R.styleable.SkySwitch_skyThumbMargin, margin)
            val thumbMarginLeft = it.getDimension(R.styleable.SkySwitch_skyThumbMarginLeft, thumbMargin)
            val thumbMarginRight = it.getDimension(R.styleable.SkySwitch_skyThumbMarginRight, thumbMargin)
            val thumbMarginTop = it.getDimension(R.styleable.SkySwitch_skyThumbMarginTop, thumbMargin)
            val thumbMarginBottom = it.getDimension(R.styleable.SkySwitch_skyThumbMarginBottom, thumbMargin)
            this.thumbMargin.set(thumbMarginLeft, thumbMarginTop, thumbMarginRight, thumbMarginBottom)
            val defThumbWidth = resources.getDimensionPixelSize(R.dimen.sky_switch_thumb_width)
            val defThumbHeight = resources.getDimensionPixelSize(R.dimen.sky_switch_thumb_height)
            thumbWidth = it.getDimensionPixelSize(R.styleable.SkySwitch_skyThumbWidth, defThumbWidth)
            thumbHeight = it.getDimensionPixelSize(R.styleable.SkySwitch_skyThumbHeight, defThumbHeight)
            backDrawable = it.getDrawable(R.styleable.SkySwitch_skyBackDrawable)
            thumbRangeRatio = it.getFloat(R.styleable.SkySwitch_skyThumbRangeRatio, DEFAULT_THUMB_RANGE_RATIO)
            progressAnimationDuration = it.getInteger(
                R.styleable.SkySwitch_skyAnimationDuration,
                progressAnimationDuration.toInt()
            ).toLong()
            fadeBack = it.getBoolean(R.styleable.SkySwitch_skyFadeBack, true)
            textOn = it.getString(R.styleable.SkySwitch_skyTextOn)
            textOff = it.getString(R.styleable.SkySwitch_skyTextOff)
            textThumbInset = it.getDimensionPixelSize(R.styleable.SkySwitch_skyTextThumbInset, 0)
            textExtra = it.getDimensionPixelSize(R.styleable.SkySwitch_skyTextExtra, 0)
            textAdjust = it.getDimensionPixelSize(R.styleable.SkySwitch_skyTextAdjust, 0)
            vibration = it.getBoolean(R.styleable.SkySwitch_skyVibration, true)
            // The loading thumb is a selector resource. drawableStateChanged later picks its
            // current child as the animated thumb.
            val loadingThumb = it.getResourceId(
                R.styleable.SkySwitch_skyLoadingThumb,
                R.drawable.sky_loading_thumb_drawable
            )
            loadingSelectorDrawable =
                getDrawableCompat(context, loadingThumb)
            loadingSwitch = it.getBoolean(R.styleable.SkySwitch_skyIsLoadingSwitch, loadingSwitch)
            loadingTimeOut =
                it.getInteger(R.styleable.SkySwitch_skyLoadingTimeOut, loadingTimeOut.toInt()).toLong()
            // Recycled only after every attribute above has been read, since a TypedArray must not
            // be used after recycle.
            it.recycle()

            // Fallback drawables, so a layout without skyThumbDrawable or skyBackDrawable still
            // draws.
            if (normalThumbDrawable == null) {
                normalThumbDrawable = getDrawableCompat(context, R.drawable.sky_thumb_drawable)
            }
            currentThumbDrawable = normalThumbDrawable
            backDrawable = backDrawable ?: getDrawableCompat(context, R.drawable.sky_back_drawable)
        }
        val ts = attrs?.let {
            context.obtainStyledAttributes(
                it, intArrayOf(
                    android.R.attr.focusable,
                    android.R.attr.clickable
                )
            )
        }
        // Focusable defaults to true, and clickable defaults to whatever focusable turned out to
        // be. With no attrs, both are set to true.
        ts?.let {
            isFocusable = it.getBoolean(0, true)
            isClickable = it.getBoolean(1, isFocusable)
            it.recycle()
        } ?: run {
            isFocusable = true
            isClickable = true
        }
        // thumbMargin.width() is the right margin minus the left margin, because the RectF holds
        // margins. For example, with margins 4 and 4, width is 0, so a ratio of 0.5 becomes 1 and
        // the inner track is never narrower than the thumb.
        if (thumbMargin.width() >= 0 && thumbRangeRatio < 1) {
            thumbRangeRatio = 1f
        }
        // The animators must exist before setProgress below and before any setChecked after
        // construction.
        initAnimation()
        // Puts the thumb at the right end without animation when the view starts checked.
        if (isChecked) {
            setProgress(1f)
        }
    }

    private fun initAnimation() {
        thumbProgressAnimator =
            ValueAnimator.ofFloat(0f, 0f).setDuration(progressAnimationDuration).apply {
                // The second control point has y 1.35, so the curve overshoots past its end value
                // before settling.
                interpolator = PathInterpolator(0.34f, 1.35f, 0.2f, 1f)
                // force=true leaves the overshoot unclamped, so the thumb visibly passes its rest
                // position and springs back.
                addUpdateListener { valueAnimator ->
                    setProgress(valueAnimator.animatedValue as Float, true)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // This is where a user toggle enters loading. Once the thumb arrives,
                    // isChecked already holds the new value, so checked becomes CHECKING and
                    // unchecked becomes UNCHECKING.
                    override fun onAnimationEnd(animation: Animator) {
                        if (shouldShowLoadingAnimation()) {
                            if (isChecked) {
                                setState(CheckState.STATE_CHECKING)
                            } else {
                                setState(CheckState.STATE_UNCHECKING)
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        colorAnimator =
            ValueAnimator.ofFloat(0f, 1f).setDuration(DEFAULT_COLOR_ANIMATION_DURATION).apply {
                // Values come straight from the animator without clamping, and each frame redraws
                // the cross-fade.
                addUpdateListener { animator ->
                    setColorProgress(animator.animatedValue as Float, true)
                    invalidate()
                }
            }
        // An animator from 0 to 0 is used only for its per-frame callback, as a redraw ticker.
        loadingInvalidateAnimator =
            ValueAnimator.ofFloat(0f, 0f).apply {
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    invalidate()
                }
            }
    }

    /**
     * Loading needs both a user-driven change and loadingSwitch on. Programmatic setChecked never
     * sets needLoading.
     */
    private fun shouldShowLoadingAnimation(): Boolean {
        return needLoading && loadingSwitch
    }

    private fun getDrawableCompat(context: Context, id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    private fun getColorStateListCompat(context: Context, id: Int): ColorStateList? {
        return ContextCompat.getColorStateList(context, id)
    }

    val checkState: CheckState
        get() = state

    /**
     * Every new state notifies the listener, even when it equals the old one. The two loading
     * states start the spinner and timeout, and the two final states stop them.
     */
    private fun setState(state: CheckState) {
        this.state = state
        when (state) {
            CheckState.STATE_CHECKED -> {
                stopLoading()
            }
            CheckState.STATE_UNCHECKED -> {
                stopLoading()
            }
            CheckState.STATE_CHECKING -> {
                startLoading()
            }
            CheckState.STATE_UNCHECKING -> {
                startLoading()
            }
        }
        onCheckStateChangeListener?.onCheckStateChanged(this, state)
    }

    /**
     * Restarts the drawable from its first frame, with one callback that restarts it at each end.
     * startLoadingAnimation stops this loop once the state is no longer loading.
     */
    private fun initLoadingDrawableAnimation() {
        loadingThumbDrawable?.reset()
        loadingThumbDrawable?.clearAnimationCallbacks()
        loadingThumbDrawable?.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                startLoadingAnimation()
            }
        })
    }

    /**
     * The layout width is the rounded-up desired width, so each text lays out on one line,
     * centered, with no extra spacing or padding.
     */
    private fun makeLayout(text: CharSequence): Layout {
        return StaticLayout(
            text,
            paint,
            ceil(
                Layout.getDesiredWidth(
                    text,
                    paint
                ).toDouble()
            ).toInt(),
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
    }

    /**
     * Computes the view width and, as a side effect, thumbWidth and trackWidth. The derived values
     * are written back into the fields, so the next measure starts from them as if they had been
     * set.
     */
    private fun measureWidth(widthSpec: Int): Int {
        var minimumWidth = 0
        var widthSize = MeasureSpec.getSize(widthSpec)
        val widthMode = MeasureSpec.getMode(widthSpec)
        // A thumb width of 0 means it was never set, so the thumb drawable's intrinsic width is
        // used instead.
        if (thumbWidth == 0) {
            thumbWidth = if (normalThumbDrawable != null) normalThumbDrawable!!.intrinsicWidth else 0
        }
        val textWidth = textWidth
        // A ratio of 0 would give an empty track, so it falls back to the default of 2.
        if (thumbRangeRatio == 0f) {
            thumbRangeRatio = DEFAULT_THUMB_RANGE_RATIO
        }
        // EXACTLY mode keeps a set thumb width only if the resulting track fits inside the padded
        // width. Otherwise thumbWidth is set to 0 and rebuilt from the available space below.
        if (widthMode == MeasureSpec.EXACTLY) {
            val selfWidth = widthSize - paddingLeft - paddingRight
            if (thumbWidth != 0) {
                // Inner track width. Only the text that overflows the free part of the track,
                // beside the thumb plus the larger side margin, widens the track.
                val backRealWidth = (thumbWidth * thumbRangeRatio).toInt()
                val thumbActualHeight = backRealWidth.toFloat()
                var extraThumbStart =
                    (textExtra + textWidth - (backRealWidth - thumbWidth + if (thumbMargin.left < thumbMargin.right) thumbMargin.right else thumbMargin.left)).toInt()
                if (extraThumbStart < 0) {
                    extraThumbStart = 0
                }
                trackWidth = (thumbActualHeight + thumbMargin.left + thumbMargin.right + extraThumbStart).toInt()
                if (trackWidth < 0) {
                    thumbWidth = 0
                }
                // Only positive margins take up room here, because negative ones let the thumb
                // stick out past the track.
                if (thumbActualHeight + (if (0 < thumbMargin.left) thumbMargin.left else 0f) + (if (0 < thumbMargin.right) thumbMargin.right else 0f) + extraThumbStart > selfWidth) {
                    thumbWidth = 0
                }
            }
            // Example: exact width 200, no padding, margins 4 and ratio 2. preTrackWidth is 192,
            // thumbWidth 96, trackWidth 200, and without text nothing is trimmed.
            if (thumbWidth == 0) {
                val minTrackWidth = widthSize - paddingLeft - paddingRight
                val preTrackWidth =
                    (minTrackWidth - (if (0 < thumbMargin.left) thumbMargin.left else 0f) - if (0 < thumbMargin.right) thumbMargin.right else 0f).toInt()
                if (preTrackWidth < 0) {
                    thumbWidth = 0
                    trackWidth = 0
                    return widthSize
                }
                // The track has ratio times the thumb's width, so the thumb gets the share of the
                // available width that the ratio leaves.
                thumbWidth = (preTrackWidth.toFloat() / thumbRangeRatio).toInt()
                trackWidth =
                    (preTrackWidth.toFloat() + thumbMargin.left + thumbMargin.right).toInt()
                if (trackWidth < 0) {
                    thumbWidth = 0
                    trackWidth = 0
                    return widthSize
                }
                // Text wider than the free part of the track shrinks the thumb instead of the
                // track. With the example above and text 150 px wide, the overflow is 150 − (192 −
                // 96 + 4) = 50, so the thumb becomes 46 px.
                val textOnWidth: Int = (
                        textWidth + textExtra
                        - (preTrackWidth - thumbWidth.toFloat() + if (thumbMargin.left < thumbMargin.right) thumbMargin.right else thumbMargin.left)).toInt()
                if (textOnWidth > 0) {
                    thumbWidth -= textOnWidth
                }
                if (thumbWidth < 0) {
                    thumbWidth = 0
                    trackWidth = 0
                    return widthSize
                }
            }
        } else {
            // Without an exact width, a thumb that still has no size gets DEFAULT_THUMB_SIZE_DP
            // converted to pixels.
            if (thumbWidth == 0) {
                thumbWidth = (resources.displayMetrics.density * DEFAULT_THUMB_SIZE_DP).toInt()
            }
            if (thumbRangeRatio == 0f) {
                thumbRangeRatio = DEFAULT_THUMB_RANGE_RATIO
            }
            val backRealWidth = (thumbWidth * thumbRangeRatio).toInt()
            val thumbActualWidth = backRealWidth - thumbWidth
            val hMargin = if (thumbMargin.left < thumbMargin.right) thumbMargin.right else thumbMargin.left
            // Example: thumb 60, ratio 2, margins 4, text 80 and extra 10. The overflow is 90 −
            // (60 + 4 + 0) = 26, so trackWidth is 120 + 8 + 26 = 154. Without text the overflow is
            // negative, clamps to 0, and trackWidth is 128.
            var textOnWidth = (textWidth + textExtra - (thumbActualWidth + hMargin + textThumbInset)).toInt()
            textOnWidth = if (textOnWidth > 0) textOnWidth else 0
            trackWidth =
                (backRealWidth + thumbMargin.left + thumbMargin.right + textOnWidth).toInt()
            if (trackWidth < 0) {
                thumbWidth = 0
                trackWidth = 0
                return widthSize
            }
            // Same as trackWidth, except that negative margins are left out.
            minimumWidth =
                (backRealWidth + (if (0 < thumbMargin.left) thumbMargin.left else 0f) + (if (0 < thumbMargin.right) thumbMargin.right else 0f) + textOnWidth).toInt()
            // Padding is added on top of the content width, and the result is kept at least
            // minimumWidth.
            widthSize = minimumWidth + paddingLeft + paddingRight
            widthSize = if (widthSize < minimumWidth) minimumWidth else widthSize
        }
        return widthSize
    }

    /**
     * Same scheme as measureWidth for the height: it sets thumbHeight and trackHeight and returns
     * the view height.
     */
    private fun measureHeight(heightSpec: Int): Int {
        var selfHeight = MeasureSpec.getSize(heightSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)
        // A thumb height of 0 means it was never set, so the drawable's intrinsic height is used
        // instead.
        if (thumbHeight == 0) {
            thumbHeight = if (normalThumbDrawable != null) normalThumbDrawable!!.intrinsicHeight else 0
        }
        // Negative top and bottom margins add their size to the needed height. If the track and
        // padding exceed the exact height, thumbHeight is set to 0 and derived below.
        if (heightMode == MeasureSpec.EXACTLY) {
            var paddingHeight = 0f
            if (thumbHeight != 0) {
                trackHeight = (thumbHeight + thumbMargin.top + thumbMargin.bottom).toInt()
                paddingHeight =
                    trackHeight + paddingTop + paddingBottom - (if (0 > thumbMargin.top) thumbMargin.top else 0f) - if (0 > thumbMargin.bottom) thumbMargin.bottom else 0f
                if (paddingHeight > selfHeight) {
                    thumbHeight = 0
                }
            }
            // Example: exact height 40, no padding, margins 4. The track takes all 40 px and the
            // thumb gets 32 px.
            if (thumbHeight == 0) {
                trackHeight =
                    (selfHeight - paddingTop - paddingBottom + (if (0 > thumbMargin.top) thumbMargin.top else 0f) + if (0 > thumbMargin.bottom) thumbMargin.bottom else 0f).toInt()
                if (trackHeight < 0) {
                    trackHeight = 0
                    thumbHeight = 0
                    return selfHeight
                }
                thumbHeight = (trackHeight - thumbMargin.top - thumbMargin.bottom).toInt()
            }
            if (thumbHeight < 0) {
                trackHeight = 0
                thumbHeight = 0
                return selfHeight
            }
        } else {
            // Without an exact height, a thumb with no size gets the default of 20 dp.
            if (thumbHeight == 0) {
                thumbHeight = (resources.displayMetrics.density * DEFAULT_THUMB_SIZE_DP).toInt()
            }
            trackHeight = (thumbHeight + thumbMargin.top + thumbMargin.bottom).toInt()
            if (trackHeight < 0) {
                trackHeight = 0
                thumbHeight = 0
                return selfHeight
            }
            // Text taller than the track grows the track and the thumb by the same amount. For
            // example, track 56 and text 60 give a track of 60 and a thumb of 52.
            val textHeightSub = (textHeight - trackHeight).toInt()
            if (textHeightSub > 0) {
                trackHeight += textHeightSub
                thumbHeight += textHeightSub
            }
            // The content height is the larger of thumb and track, then padding is added, and the
            // result is held to at least the suggested minimum height.
            selfHeight =
                if (thumbHeight < trackHeight) trackHeight else thumbHeight
            val paddedHeight = selfHeight + paddingTop + paddingBottom
            if (selfHeight < paddedHeight) {
                selfHeight = paddedHeight
            }
            selfHeight =
                if (selfHeight < suggestedMinimumHeight) suggestedMinimumHeight else selfHeight
        }
        return selfHeight
    }

    /**
     * Turns the measured sizes into thumbRectF, trackRectF, safeRectF and the two text rectangles.
     * It leaves ready false when any size is 0, so onDraw draws nothing until measuring succeeds.
     */
    private fun setup() {
        if (thumbWidth == 0 || thumbHeight == 0 || trackWidth == 0 || trackHeight == 0) {
            return
        }
        val selfWidth = measuredWidth - paddingLeft - paddingRight
        val selfHeight = measuredHeight - paddingTop - paddingBottom
        // The track's footprint including any part the thumb pushes out through negative margins;
        // each negative margin adds its size.
        var trackSafeWidth = (trackWidth - if (0 > thumbMargin.left) thumbMargin.left else 0f).toFloat()
        trackSafeWidth -= if (0 > thumbMargin.right) thumbMargin.right else 0f
        var trackSafeHeight =
            (trackHeight - if (0 > thumbMargin.top) thumbMargin.top else 0f).toFloat()
        trackSafeHeight -= if (0 > thumbMargin.bottom) thumbMargin.bottom else 0f
        val top: Float
        val height: Float
        // When the view is taller than the track's footprint, the thumb moves down by about half
        // the spare height, roughly centering the track. Example: content height 80, footprint 56,
        // top margin 4 and no padding give offsetY 4 + 25/2 = 16.5.
        if (selfHeight <= trackSafeHeight) {
            top = (paddingTop + if (0 < thumbMargin.top) thumbMargin.top else 0f)
            height = 0f
        } else {
            top = paddingTop + if (0 < thumbMargin.top) thumbMargin.top else 0f
            height = selfHeight - trackSafeHeight + 1
        }
        val offsetY = top + height / 2
        val left: Float
        val width: Float
        // Same horizontal centering as for the height. Here the test compares against trackWidth,
        // and the offset uses trackSafeWidth.
        if (selfWidth <= trackWidth) {
            left = paddingLeft + if (0 < thumbMargin.left) thumbMargin.left else 0f
            width = 0f
        } else {
            left = paddingLeft + if (0 < thumbMargin.left) thumbMargin.left else 0f
            width = selfWidth - trackSafeWidth + 1
        }
        val offsetX = left + width / 2
        val thumbRectF = thumbRectF
        thumbRectF.set(
            offsetX,
            offsetY,
            offsetX + thumbWidth,
            offsetY + thumbHeight
        )
        // The track is placed from the thumb's resting position, so a positive left margin puts
        // the track's left edge that many pixels before the thumb.
        trackRectF.set(
            thumbRectF.left - thumbMargin.left,
            thumbRectF.top - thumbMargin.top,
            thumbRectF.left - thumbMargin.left + trackWidth,
            thumbRectF.top - thumbMargin.top + trackHeight
        )
        // Right edge is the thumb's left at the far end. Example: track 128, margins 4, thumb 60.
        // The track spans thumbLeft−4 to thumbLeft+124, so the right edge is thumbLeft+60 and the
        // thumb travels 60 px.
        safeRectF.set(
            thumbRectF.left,
            0f,
            trackRectF.right - thumbMargin.right - thumbRectF.width(),
            0f
        )

        if (backDrawable != null) {
            backDrawable!!.setBounds(
                trackRectF.left.toInt(),
                trackRectF.top.toInt(),
                trackRectF.right.toInt(),
                trackRectF.bottom.toInt()
            )
        }
        // The on text sits at the track's left end, the side the thumb leaves free when checked,
        // and is centered vertically.
        if (onLayout != null) {
            val textWidth = onLayout!!.width
            val textHeight = onLayout!!.height
            val startX = trackRectF.left
            val startY = (trackRectF.top + (trackRectF.height() - textHeight) / 2)
            textOnRectF.set(
                startX,
                startY,
                startX + textWidth,
                startY + textHeight
            )
        }
        // The off text sits at the track's right end, the side the thumb leaves free when
        // unchecked.
        if (offLayout != null) {
            val textWidth = offLayout!!.width
            val textHeight = offLayout!!.height
            val endX = trackRectF.right
            val startY = trackRectF.top + (trackRectF.height() - textHeight) / 2
            textOffRectF.set(
                endX - textWidth,
                startY,
                endX,
                startY + textHeight
            )
        }
        ready = true
    }

    /**
     * Recomputes every state-dependent drawable and color whenever the view's drawable state
     * changes, which includes each change of the checked state.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        setDrawableState(normalThumbDrawable)
        // This is the opposite of the current checked state, used to get the track look being
        // faded away from or toward.
        val stateChecked = if (isChecked) UNCHECKED_PRESSED_STATE else CHECKED_PRESSED_STATE
        val colors = textColors
        if (colors != null) {
            val defaultColor = colors.defaultColor
            textOnColor =
                colors.getColorForState(CHECKED_PRESSED_STATE, defaultColor)
            textOffColor =
                colors.getColorForState(UNCHECKED_PRESSED_STATE, defaultColor)
        }
        // The StateListDrawable is first switched to the opposite state and its child taken. It
        // must be set back to the real state before currentBackDrawable is read, as done last in
        // this method. mutate keeps alpha changes from reaching other drawables loaded from the
        // same resource.
        nextBackDrawable =
            if (backDrawable is StateListDrawable && fadeBack) {
                (backDrawable as StateListDrawable?)!!.setState(stateChecked)
                (backDrawable as StateListDrawable?)?.current?.mutate()
            } else {
                null
            }
        // The loading selector gets the view's state first, so its current child matches, then
        // that child becomes the animated thumb and its restart callback is registered again.
        setDrawableState(loadingSelectorDrawable)
        loadingThumbDrawable =
            if (loadingSelectorDrawable != null)
                loadingSelectorDrawable!!.current?.mutate() as? AnimatedVectorDrawable
            else
                null
        initLoadingDrawableAnimation()
        setDrawableState(backDrawable)
        currentBackDrawable = backDrawable?.current?.mutate()
    }

    private fun setDrawableState(drawable: Drawable?) {
        if (drawable != null) {
            drawable.state = this.drawableState
            invalidate()
        }
    }

    /**
     * A detach stops loading but leaves the state as it was. A view reattached while still
     * CHECKING or UNCHECKING restarts the spinner, and the full timeout starts over.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isLoading()) {
            startLoading()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoading()
    }

    /**
     * Setup is retried here because sizes may first become valid after layout.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!ready) {
            setup()
        }
        if (!ready) {
            return
        }
        // Everything is drawn into one layer at alpha 77 when disabled, so track, text and thumb
        // fade together. The thumb is drawn last so it stays on top.
        val alpha = if (isEnabled) ENABLE_ALPHA else DISABLE_ALPHA
        canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), alpha)
        drawTrack(canvas)
        drawText(canvas)
        drawThumb(canvas)
        canvas.restore()
    }

    /**
     * Example: checked with colorProgress 0.3. The checked look is drawn at alpha 76 and the
     * opposite look over it at alpha 179. At 1, the checked look is fully opaque and the other is
     * invisible.
     */
    private fun drawTrack(canvas: Canvas) {
        if (fadeBack && currentBackDrawable != null && nextBackDrawable != null) {
            val currentAlpha = (255 * colorProgress).toInt()
            val bottomDrawable =
                if (isChecked) currentBackDrawable else nextBackDrawable
            val topDrawable =
                if (isChecked) nextBackDrawable else currentBackDrawable
            bottomDrawable!!.alpha = currentAlpha
            bottomDrawable.draw(canvas)
            topDrawable!!.alpha = ENABLE_ALPHA - currentAlpha
            topDrawable.draw(canvas)
        } else {
            backDrawable?.alpha = ENABLE_ALPHA
            backDrawable?.draw(canvas)
        }
    }

    private fun drawText(canvas: Canvas) {
        // Above the middle, the on text at the left is shown, and otherwise the off text at the
        // right.
        val hasTextProgress = progress > MIDDLE_PROGRESS
        val textLayout = if (hasTextProgress) onLayout else offLayout
        val textRect = if (hasTextProgress) textOnRectF else textOffRectF
        if (textLayout != null) {
            val percent: Float
            // The text fades in over the outer quarters only. Progress 1 gives 1, 0.875 gives 0.5,
            // anything from 0.25 to 0.75 gives 0, and 0.1 gives 0.6.
            percent = if (progress >= RIGHT_PROGRESS_THRESHOLD) {
                progress * 4 - 3
            } else if (progress < LEFT_PROGRESS_THRESHOLD) {
                1 - progress * 4
            } else {
                0f
            }
            val cacheValue = (255 * percent).toInt()
            val colorCache =
                if (progress > MIDDLE_PROGRESS) textOnColor else textOffColor
            // Scales the color's own alpha. An opaque color at progress 0.875 gets cacheValue 127
            // and so alpha 127.
            val alpha = Color.alpha(colorCache) * cacheValue / 255
            textLayout.paint.setARGB(
                alpha,
                Color.red(colorCache),
                Color.green(colorCache),
                Color.blue(colorCache)
            )
            canvas.save()
            canvas.translate(textRect.left, textRect.top)
            textLayout.draw(canvas)
            canvas.restore()
        }
    }

    private fun drawThumb(canvas: Canvas) {
        presentThumbRectF.set(thumbRectF)
        // Uses the raw thumbProgress, not the clamped one, so the overshoot from the animator
        // moves the thumb past its ends.
        presentThumbRectF.offset(safeRectF.width() * thumbProgress, 0f)
        if (currentThumbDrawable != null) {
            currentThumbDrawable!!.setBounds(
                presentThumbRectF.left.toInt(),
                presentThumbRectF.top.toInt(),
                presentThumbRectF.right.toInt(),
                presentThumbRectF.bottom.toInt()
            )
            currentThumbDrawable!!.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The layouts are rebuilt only when missing. Text setters clear them first, so they pick
        // up new text or paint.
        if (showText) {
            val textOn = textOn
            if (onLayout == null && textOn != null && !TextUtils.isEmpty(textOn)) {
                onLayout = makeLayout(textOn)
            }
            val textOff = textOff
            if (offLayout == null && textOff != null && !TextUtils.isEmpty(textOff)) {
                offLayout = makeLayout(textOff)
            }
        }
        val onWidth =
            if (onLayout != null) onLayout!!.width.toFloat() else 0f
        val offWidth =
            if (offLayout != null) offLayout!!.width.toFloat() else 0f
        this.textWidth = max(onWidth, offWidth)
        val onHeight =
            if (onLayout != null) onLayout!!.height.toFloat() else 0f
        val offHeight =
            if (offLayout != null) offLayout!!.height.toFloat() else 0f
        this.textHeight = max(onHeight, offHeight)
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * Ignored while loading, so neither the user nor code can change the value until
     * loadingComplete or loadingFail.
     */
    override fun setChecked(checked: Boolean) {
        if (isLoading()) {
            return
        }
        currentThumbDrawable = normalThumbDrawable
        // restoring makes the thumb jump instead of animating during state restore.
        if (isChecked != checked) {
            animateToStateProgress(checked, restoring)
        }
        // During restore the listener is kept from firing, because CompoundButton's restore calls
        // setChecked with the saved value.
        if (restoring) {
            setCheckedImmediatelyNoEvent(checked)
        } else {
            super.setChecked(checked)
        }
        // With loadingSwitch on, the state is left unchanged here. The thumb animation's end
        // listener sets CHECKING or UNCHECKING when needLoading is set, and loadingComplete
        // settles it later.
        if (loadingSwitch) {
            return
        }
        animateToState()
    }

    /**
     * Sets the final state from isChecked, which stops any loading, and moves the track colors
     * toward it.
     */
    private fun animateToState() {
        if (isChecked) {
            setState(CheckState.STATE_CHECKED)
        } else {
            setState(CheckState.STATE_UNCHECKED)
        }
        animateToStateColor(isChecked, restoring)
    }

    /**
     * Saves only the two texts. Checked state is saved by the superclass.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState: SavedState = SavedState(superState)
        savedState.onText = textOn
        savedState.offText = textOff
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        setText(savedState.onText, savedState.offText)
        // setChecked reads this flag while the superclass restores the checked state, so the
        // change is applied without animation or event.
        restoring = true
        super.onRestoreInstanceState(savedState.superState)
        restoring = false
    }

    /**
     * Setup is rerun only on a real size change. Otherwise the geometry from the last setup
     * stands.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            setup()
        }
    }

    /**
     * Starts from the current thumbProgress, so a release mid-drag or a reversal mid-animation
     * continues from where the thumb is.
     */
    private fun animateToStateProgress(checked: Boolean, force: Boolean) {
        // With no window or no layout yet, there is nothing to animate, so the end value is set
        // directly.
        if (!isAttachedToWindow || !isLaidOut || force) {
            thumbProgress = if (checked) 1f else 0f
            return
        }
        if (thumbProgressAnimator == null) {
            thumbProgress = if (checked) 1f else 0f
            return
        }
        // Cancelled before new values are set, so two runs never fight over thumbProgress.
        if (thumbProgressAnimator!!.isRunning) {
            thumbProgressAnimator!!.cancel()
        }
        if (checked) {
            thumbProgressAnimator!!.setFloatValues(thumbProgress, 1f)
        } else {
            thumbProgressAnimator!!.setFloatValues(thumbProgress, 0f)
        }
        thumbProgressAnimator!!.start()
    }

    private fun setProgress(progress: Float) {
        setProgress(progress, false)
    }

    /**
     * Clamps to 0..1 unless force is set. Only the animator uses force, so that the overshoot
     * shows.
     */
    private fun setProgress(progress: Float, force: Boolean) {
        thumbProgress = progress
        if (!force) {
            if (thumbProgress > 1) {
                thumbProgress = 1f
            } else if (thumbProgress < 0) {
                thumbProgress = 0f
            }
        }
        invalidate()
    }

    /**
     * Clamped view of thumbProgress, for text fading, drag math and the swipe decision.
     */
    private val progress: Float
        get() {
            return if (thumbProgress > 1) {
                1f
            } else if (thumbProgress < 0) {
                0f
            } else {
                thumbProgress
            }
        }

    /**
     * Mirrors animateToStateProgress for colorProgress, using the 200 ms color animator.
     */
    private fun animateToStateColor(checked: Boolean, force: Boolean) {
        if (!isAttachedToWindow || !isLaidOut || force) {
            colorProgress = if (checked) 1f else 0f
            return
        }
        if (colorAnimator == null) {
            colorProgress = if (checked) 1f else 0f
            return
        }
        if (colorAnimator!!.isRunning) {
            colorAnimator!!.cancel()
        }
        if (checked) {
            colorAnimator!!.setFloatValues(colorProgress, 1f)
        } else {
            colorAnimator!!.setFloatValues(colorProgress, 0f)
        }
        colorAnimator!!.start()
    }

    /**
     * Stores the value without redrawing. Callers invalidate themselves.
     */
    private fun setColorProgress(progress: Float, force: Boolean) {
        colorProgress = progress
        if (!force) {
            if (colorProgress > 1) {
                colorProgress = 1f
            } else if (colorProgress < 0) {
                colorProgress = 0f
            }
        }
    }

    /**
     * The thumb past the middle means checked. For example, a release at 0.6 reads as checked and
     * one at 0.4 as unchecked.
     */
    private fun getStatusBasedOnPos(): Boolean {
        return progress > MIDDLE_PROGRESS
    }

    /**
     * refreshDrawableState makes drawableStateChanged pick current and next children from the new
     * drawable. Clearing ready makes setup give it bounds on the next draw.
     */
    fun setBackDrawable(backDrawable: Drawable?) {
        this.backDrawable = backDrawable
        refreshDrawableState()
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * drawableStateChanged later overwrites this field with the loading selector's current child
     * whenever loadingSelectorDrawable is set.
     */
    fun setLoadingThumbDrawable(loadingDrawable: AnimatedVectorDrawable) {
        loadingThumbDrawable = loadingDrawable
    }

    /**
     * Read only when loading starts, so a running timeout keeps its old delay.
     */
    fun setLoadingTimeOut(loadingTimeOut: Long) {
        this.loadingTimeOut = loadingTimeOut
    }

    fun setBackDrawableRes(@DrawableRes backDrawableRes: Int) {
        setBackDrawable(getDrawableCompat(context, backDrawableRes))
    }

    fun setOnCheckStateChangeListener(
        onCheckStateChangeListener: OnCheckStateChangeListener?
    ) {
        this.onCheckStateChangeListener = onCheckStateChangeListener
    }

    fun setThumbDrawableRes(@DrawableRes thumbDrawableRes: Int) {
        setThumbDrawable(getDrawableCompat(context, thumbDrawableRes))
    }

    /**
     * Also the thumb that stopLoading and setChecked switch back to after loading.
     */
    override fun setThumbDrawable(thumbDrawable: Drawable?) {
        normalThumbDrawable = thumbDrawable
        refreshDrawableState()
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * Sets the amount of space between the thumb and the track. The track
     * grows to accommodate each of the four margins defined in `margin`.
     *
     * @param margin The RectF representing the margins to leave between
     * the thumb and the track, in pixels or null
     */
    fun setThumbMargin(margin: RectF?) {
        if (margin != null) {
            setThumbMargin(margin.left, margin.top, margin.right, margin.bottom)
        } else {
            setThumbMargin(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Sets the amount of space between the thumb and the track.
     *
     * @param left   Margin to leave between the thumb and the track, in pixels
     * @param top    Margin to leave between the thumb and the track, in pixels
     * @param right  Margin to leave between the thumb and the track, in pixels
     * @param bottom Margin to leave between the thumb and the track, in pixels
     */
    fun setThumbMargin(left: Float, top: Float, right: Float, bottom: Float) {
        thumbMargin.set(left, top, right, bottom)
        ready = false
        requestLayout()
    }

    /**
     * Sets the thumb movement range ratio. The default is 2. This is
     * set as a float, ratio of the track movement range.
     *
     * @param thumbRangeRatio A float, ratio of the track movement range, default is 2
     */
    fun setThumbRangeRatio(thumbRangeRatio: Float) {
        // A value of 0 is replaced with the default at the next measure, and values below 1 are
        // not adjusted here the way init adjusts them.
        this.thumbRangeRatio = thumbRangeRatio
        ready = false
        requestLayout()
    }

    /**
     * Sets the thumb width and height.
     *
     * @param width  Thumb width, in pixels
     * @param height Thumb height, in pixels
     */
    fun setThumbSize(width: Int, height: Int) {
        // A size of 0 makes the next measure derive it from the drawable, the exact spec or the
        // default.
        thumbWidth = width
        thumbHeight = height
        ready = false
        requestLayout()
    }

    /**
     * Sets the text adjust, in pixels.
     */
    fun setTextAdjust(textAdjust: Int) {
        this.textAdjust = textAdjust
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * Sets the extra width reserved for the on and off text.
     *
     * @param textExtra The text extra in pixels, only useful when text is shown
     */
    fun setTextExtra(textExtra: Int) {
        this.textExtra = textExtra
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * Sets the inset between the switch text and the thumb (in pixels),
     * taken into account when the width is not measured exactly.
     *
     * @param textThumbInset Insets of the switch text (in pixels)
     */
    fun setTextThumbInset(textThumbInset: Int) {
        this.textThumbInset = textThumbInset
        ready = false
        requestLayout()
        invalidate()
    }

    /**
     * Loading complete.
     * Call after the status of the slider is reported.
     */
    fun loadingComplete() {
        // Does nothing unless loading. needLoading is cleared so later programmatic changes do not
        // enter loading again.
        if (!isLoading()) {
            return
        }
        needLoading = false
        animateToState()
    }

    /**
     * Loading fail.
     * Restores the previous check state of the slider.
     */
    fun loadingFail() {
        if (!isLoading()) {
            return
        }
        needLoading = false
        // The state is set back first, so isLoading turns false and setChecked below is no longer
        // blocked. Example: a user checks, the state is CHECKING and isChecked is true. On failure
        // the state becomes UNCHECKED and isChecked false.
        if (isChecked) {
            setState(CheckState.STATE_UNCHECKED)
        } else {
            setState(CheckState.STATE_CHECKED)
        }
        // Goes through setChecked, so the thumb animates back and the OnCheckedChangeListener
        // fires. With needLoading cleared, the end of that animation does not reload.
        isChecked = !isChecked
    }

    /**
     * needLoading must be set before super.toggle, whose setChecked starts the thumb animation
     * whose end decides on loading. performClick reaches this as well.
     */
    override fun toggle() {
        needLoading = true
        super.toggle()
    }

    /**
     * Toggle slider without event
     */
    fun toggleNoEvent() {
        // Detaches the listener only from super. childOnCheckedChangeListener keeps it so it can
        // be put back. needLoading is still set, so loading can still follow.
        childOnCheckedChangeListener?.let {
            super.setOnCheckedChangeListener(null)
            toggle()
            super.setOnCheckedChangeListener(it)
        } ?: run {
            toggle()
        }
    }

    /**
     * Same detach and reattach around isChecked, which goes through setChecked and so is ignored
     * while loading.
     */
    fun setCheckedNoEvent(checked: Boolean) {
        childOnCheckedChangeListener?.let {
            super.setOnCheckedChangeListener(null)
            isChecked = checked
            super.setOnCheckedChangeListener(it)
        } ?: run {
            isChecked = checked
        }
    }

    fun setCheckedImmediatelyNoEvent(checked: Boolean) {
        childOnCheckedChangeListener?.let {
            super.setOnCheckedChangeListener(null)
            setCheckedImmediately(checked)
            super.setOnCheckedChangeListener(it)
        } ?: run {
            setCheckedImmediately(checked)
        }
    }

    /**
     * Toggle slider immediately
     */
    fun toggleImmediately() {
        setCheckedImmediately(!isChecked)
    }

    /**
     * Keeps its own copy, because super offers no getter for the listener.
     */
    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener(listener)
        childOnCheckedChangeListener = listener
    }

    /**
     * Toggle slider immediately without event
     */
    fun toggleImmediatelyNoEvent() {
        childOnCheckedChangeListener?.let {
            super.setOnCheckedChangeListener(null)
            toggleImmediately()
            super.setOnCheckedChangeListener(it)
        } ?: run {
            toggleImmediately()
        }
    }

    /**
     * Calls super.setChecked directly, so this class's setChecked logic is skipped: no state
     * change, no loading and no animation. Thumb and colors jump to the end value.
     */
    fun setCheckedImmediately(checked: Boolean) {
        if (isLoading()) {
            return
        }
        // Checked before the animator is cancelled, so the listener and drawable-state update see
        // the new value.
        super.setChecked(checked)
        thumbProgressAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        setProgress(if (checked) 1f else 0f)
        setColorProgress(if (checked) 1f else 0f, false)
        invalidate()
    }

    /**
     * Only the two in-between states count, so the initial STATE_CHECKED value blocks nothing.
     */
    private fun isLoading(): Boolean {
        return state == CheckState.STATE_UNCHECKING || state == CheckState.STATE_CHECKING
    }

    /**
     * The pressed look is cleared on the next message-loop turn. When post fails, as it can
     * without a window, the runnable runs right away so the view never stays pressed.
     */
    private fun handlePressEvent() {
        if (isPressed) {
            if (unsetPressedState == null) {
                unsetPressedState = UnsetPressedRunnable()
            }
            if (!post(unsetPressedState)) {
                unsetPressedState?.run()
            }
        }
    }

    /**
     * Vibration, click sound and needLoading happen only when the release lands on the other side
     * of the middle. Otherwise the thumb springs back to where it was.
     */
    private fun handleSwipeSwitch() {
        val willBeChecked = getStatusBasedOnPos()
        if (willBeChecked != isChecked) {
            if (vibration) {
                startVibrator()
            }
            playSoundEffect(SoundEffectConstants.CLICK)
            needLoading = true
            setChecked(willBeChecked)
        } else {
            animateToStateProgress(willBeChecked, false)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Any of these conditions makes the view skip the gesture entirely, including before setup
        // has run.
        if (!isEnabled || !isClickable || !isFocusable || !ready) {
            return false
        }

        val action = ev.action
        // Measured from the last down position. On ACTION_DOWN these values are stale and unused.
        val diffX = ev.x - startX
        val diffY = ev.y - startY

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                lastX = startX
                isPressed = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (isLoading()) {
                    return false
                }
                val x = ev.x

                // Drag pixels become progress through the travel width. With 60 px of travel, a 15
                // px move adds 0.25, and setProgress clamps the sum to 0..1.
                setProgress(progress + (x - lastX) / safeRectF.width())

                lastX = x

                if (!touchCaught) {
                    // After half the touch slop, a mostly horizontal move claims the gesture from
                    // the parent, and a mostly vertical one returns false so scrolling parents can
                    // take it.
                    if (abs(diffX) > touchSlop / 2f || abs(diffY) > touchSlop / 2f) {
                        if (diffY == 0f || abs(diffX) > abs(diffY)) {
                            catchView()
                        } else if (abs(diffY) > abs(diffX)) {
                            return false
                        }
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // While loading, the view only clears its pressed look and makes no state change.
                if (isLoading()) {
                    handlePressEvent()
                    return false
                }
                touchCaught = false
                val duration = (ev.eventTime - ev.downTime).toFloat()
                // Short and still means a tap and goes through performClick, which toggles.
                // Anything else is treated as a swipe decided by the thumb's position.
                if (abs(diffX) < touchSlop && abs(diffY) < touchSlop && duration < clickTimeout) {
                    performClick()
                } else {
                    handleSwipeSwitch()
                }
                handlePressEvent()
            }

            else -> {
            }
        }
        return true
    }

    /**
     * Vibrates before the superclass click handling, which toggles and plays its own feedback.
     */
    override fun performClick(): Boolean {
        if (vibration) {
            startVibrator()
        }
        return super.performClick()
    }

    /**
     * Keeps ancestors from stealing the rest of the horizontal drag.
     */
    private fun catchView() {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        touchCaught = true
    }

    fun getBackDrawable(): Drawable? {
        return backDrawable
    }

    /**
     * Zero until setup has run.
     */
    val backSizeF: PointF
        get() = PointF(trackRectF.width(), trackRectF.height())

    fun getThumbWidth(): Float {
        return thumbWidth.toFloat()
    }

    fun getThumbHeight(): Float {
        return thumbHeight.toFloat()
    }

    fun getThumbRangeRatio(): Float {
        return thumbRangeRatio
    }

    override fun getThumbDrawable(): Drawable? {
        return normalThumbDrawable
    }

    /**
     * Returns the internal RectF itself. Changing it changes the margins without a new layout.
     */
    fun getThumbMargin(): RectF {
        return thumbMargin
    }

    /**
     * Clears the layouts so the next measure rebuilds them or leaves them null, and the track is
     * resized to match.
     */
    override fun setShowText(showText: Boolean) {
        if (this.showText != showText) {
            this.showText = showText
            onLayout = null
            offLayout = null
            ready = false
            requestLayout()
        }
    }

    override fun getShowText(): Boolean {
        return showText
    }

    override fun getTextOn(): CharSequence? {
        return textOn
    }

    override fun getTextOff(): CharSequence? {
        return textOff
    }

    /**
     * Either text may be null or empty, and then no layout is made for it.
     */
    fun setText(textOn: CharSequence?, textOff: CharSequence?) {
        this.textOn = textOn
        this.textOff = textOff
        onLayout = null
        offLayout = null
        ready = false
        requestLayout()
        invalidate()
    }

    fun isFadeBack(): Boolean {
        return fadeBack
    }

    fun setFadeBack(fadeBack: Boolean) {
        this.fadeBack = fadeBack
    }

    fun isLoadingSwitchEnable(): Boolean {
        return loadingSwitch
    }

    fun setLoadingSwitchEnable(loadingSwitch: Boolean) {
        this.loadingSwitch = loadingSwitch
    }

    fun getAnimationDuration(): Long {
        return progressAnimationDuration
    }

    fun setAnimationDuration(animationDuration: Long) {
        // The thumb animator got its duration in initAnimation, so it is updated here as well.
        this.progressAnimationDuration = animationDuration
        thumbProgressAnimator?.duration = animationDuration
    }

    class SavedState : BaseSavedState {
        var onText: CharSequence? = null
        var offText: CharSequence? = null

        constructor(superState: Parcelable?) : super(superState)
        /**
         * Reads in the same order writeToParcel writes: superclass data, then the on text, then
         * the off text.
         */
        private constructor(indate: Parcel) : super(indate) {
            onText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(indate)
            offText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(indate)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            TextUtils.writeToParcel(onText, dest, flags)
            TextUtils.writeToParcel(offText, dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(indate: Parcel): SavedState {
                        return SavedState(indate)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Posted by handlePressEvent so the pressed look is cleared after the current event.
     */
    inner class UnsetPressedRunnable : Runnable {
        override fun run() {
            isPressed = false
        }
    }

    /**
     * Fetches the manager on first use. The cast yields null when the service is unavailable, and
     * then nothing vibrates.
     */
    private fun startVibrator() {
        if (vibratorManager == null) {
            initVibrator()
        }
        vibratorManager?.let {
            // Any running vibration is cancelled first, so rapid toggles give one click each
            // instead of stacking.
            if (it.defaultVibrator != null && it.defaultVibrator.hasVibrator()) {
                vibratorManager?.cancel()
                val effect = VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_CLICK
                )
                val combinedEffect = CombinedVibration.createParallel(effect)
                vibratorManager?.vibrate(combinedEffect)
            }
        }
    }

    private fun initVibrator() {
        if (vibratorManager == null) {
            vibratorManager = context.getSystemService(
                Context.VIBRATOR_MANAGER_SERVICE
            ) as? VibratorManager
        }
    }

    /**
     * Each call schedules loadingFail after loadingTimeOut milliseconds. stopLoading removes it.
     */
    private fun startLoading() {
        startLoadingAnimation()
        postDelayed(loadingTimeOutRunnable, loadingTimeOut)
    }

    /**
     * Called again at the end of each vibration-drawable run. Once the state is no longer loading,
     * the loop stops by removing the pending start.
     */
    private fun startLoadingAnimation() {
        if (!isLoading()) {
            removeCallbacks(loadingRunnable)
            return
        }
        currentThumbDrawable = loadingThumbDrawable
        // Starting is posted to the message queue, not run inline.
        post(loadingRunnable)
    }

    /**
     * Kept in one field so removeCallbacks can find the same instance that postDelayed queued.
     */
    private val loadingTimeOutRunnable = Runnable { loadingFail() }

    private val loadingRunnable = Runnable {
        loadingThumbDrawable?.start()
        loadingInvalidateAnimator?.start()
        invalidate()
    }

    /**
     * Restores the normal thumb and cancels everything startLoading and startLoadingAnimation
     * queued or started.
     */
    private fun stopLoading() {
        currentThumbDrawable = normalThumbDrawable
        removeCallbacks(loadingTimeOutRunnable)
        loadingThumbDrawable?.stop()
        loadingInvalidateAnimator?.cancel()
        removeCallbacks(loadingRunnable)
        invalidate()
    }

    companion object {
        /**
         * Checked, enabled and pressed, and its unchecked twin. They are used to look up on and
         * off text colors and the opposite back drawable.
         */
        private val CHECKED_PRESSED_STATE =
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled, android.R.attr.state_pressed)
        private val UNCHECKED_PRESSED_STATE =
            intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled, android.R.attr.state_pressed)

        /**
         * Alpha values on a 0–255 scale. 77 is about 30 percent opacity.
         */
        private const val DISABLE_ALPHA = 77
        private const val ENABLE_ALPHA = 255

        private const val MIDDLE_PROGRESS = 0.5f
        private const val RIGHT_PROGRESS_THRESHOLD = 0.75f
        private const val LEFT_PROGRESS_THRESHOLD = 0.25f

        private const val DEFAULT_LOADING_TIME_OUT = 5000L
        private const val DEFAULT_PROGRESS_ANIMATION_DURATION = 250L
        private const val DEFAULT_COLOR_ANIMATION_DURATION = 200L
        private const val DEFAULT_THUMB_SIZE_DP = 20
        private const val DEFAULT_THUMB_RANGE_RATIO = 2f
    }
}
