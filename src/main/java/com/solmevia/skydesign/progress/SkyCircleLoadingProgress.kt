/*
 * Shows an animated vector drawable in an image, an optional caption below or beside it, and a
 * second view whose alpha fades from 0 to 1 each second. Construction inflates the layout and
 * reads XML attributes into fields. initCircleAnim then lays out the views and builds the
 * drawable. Playback starts through a posted Runnable that calls onStartAnim, both on attach and,
 * when repeat is on, from the drawable's end callback, so it loops while isStart stays true.
 * Detaching drops the callback, Runnable, drawable and animator, and the next onStartAnim rebuilds
 * them.
 */
package com.solmevia.skydesign.progress

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.solmevia.skydesign.R
import com.solmevia.skydesign.utils.DisplayUtilKt

class SkyCircleLoadingProgress : ConstraintLayout {
    private lateinit var img: ImageView
    private lateinit var tvText: TextView
    private lateinit var view: View
    private lateinit var content: ConstraintLayout
    /**
     * isRepeat decides in initCircleAnim whether the end callback is registered; isStart gates
     * both the start on attach and each restart from that callback.
     */
    private var isRepeat = false
    private var isStart = false

    /**
     * Pixel sizes for the four bundled spinner drawables; getAnimDrawableId compares the requested
     * image size against them.
     */
    private val size14 = DisplayUtilKt.dp2px(14f)
    private val size16 = DisplayUtilKt.dp2px(16f)
    private val size21 = DisplayUtilKt.dp2px(21f)
    private val size24 = DisplayUtilKt.dp2px(24f)
    private var loadingText: String? = null
    /**
     * Image width and height in pixels; it stays 0 when the attribute is absent, which also
     * selects the 24 drawable.
     */
    private var imgHeightOrWidth = 0
    private var textSize = 0
    private var textColor = 0
    /**
     * A non-zero value overrides the size-based drawable choice.
     */
    private var drawableId = 0
    private var textMargin = 0
    private var alphaAnimator: ObjectAnimator? = null
    private var animDrawable: AnimatedVectorDrawableCompat? = null
    /**
     * Set by initCircleAnim and onAttachedToWindow and nulled on detach; the end callback only
     * reposts it while it is non-null.
     */
    private var run: Runnable? = null
    private var callback: Animatable2Compat.AnimationCallback? = null

    private var textGravity = 0

    /**
     * Skips initAttrs, so every field keeps its Kotlin default: isStart and isRepeat are false,
     * image and text size are 0, and there is no caption or custom drawable.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.sky_circle_loading_progress, this)
        img = findViewById(R.id.ivAnim)
        tvText = findViewById(R.id.tvText)
        view = findViewById(R.id.view)
        content = findViewById(R.id.content)
        initCircleAnim()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs) {
        View.inflate(context, R.layout.sky_circle_loading_progress, this)
        img = findViewById(R.id.ivAnim)
        tvText = findViewById(R.id.tvText)
        view = findViewById(R.id.view)
        content = findViewById(R.id.content)
        initAttrs(attrs, defStyleAttr, null)
        initCircleAnim()
    }

    /**
     * Same as the three-argument form, but it also passes defStyleRes to obtainStyledAttributes.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs
    ) {
        View.inflate(context, R.layout.sky_circle_loading_progress, this)
        img = findViewById(R.id.ivAnim)
        tvText = findViewById(R.id.tvText)
        view = findViewById(R.id.view)
        content = findViewById(R.id.content)
        initAttrs(attrs, defStyleAttr, defStyleRes)
        initCircleAnim()
    }

    /**
     * Takes the first branch whose size is within one pixel of the requested size. For example, if
     * dp2px(16f) gives 32, an image size of 31 to 33 selects the 16 drawable, while 0 or any
     * unmatched size falls back to the 24 one.
     */
    @DrawableRes
    private fun getAnimDrawableId(): Int {
        return when {
            drawableId != 0 -> drawableId

            imgHeightOrWidth <= size14 + 1 && imgHeightOrWidth >= size14 - 1 -> R.drawable.sky_circle_progress14

            imgHeightOrWidth <= size16 + 1 && imgHeightOrWidth >= size16 - 1 -> R.drawable.sky_circle_progress16

            imgHeightOrWidth <= size21 + 1 && imgHeightOrWidth >= size21 - 1 -> R.drawable.sky_circle_progress21

            imgHeightOrWidth <= size24 + 1 && imgHeightOrWidth >= size24 - 1 -> R.drawable.sky_circle_progress24

            else -> R.drawable.sky_circle_progress24
        }
    }

    /**
     * Defaults when an attribute is absent: start and repeat true, no caption, transparent text
     * colour, bottom gravity, text and image size 0, a 12dp gap and the current drawableId.
     */
    private fun initAttrs(
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int?,
    ) {
        val typeArray: TypedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.SkyCircleLoadingProgress,
                defStyleAttr,
                defStyleRes ?: 0
            )
        //是否开启进场动画
        isStart = typeArray.getBoolean(R.styleable.SkyCircleLoadingProgress_sky_anim_start, true)
        //是否循环播放
        isRepeat = typeArray.getBoolean(R.styleable.SkyCircleLoadingProgress_sky_anim_repeat, true)
        //默认提示文案
        loadingText = typeArray.getString(R.styleable.SkyCircleLoadingProgress_sky_anim_text)
        //进度文案color
        textColor =
            typeArray.getColor(R.styleable.SkyCircleLoadingProgress_sky_anim_text_color, Color.TRANSPARENT)

        //进度文案的start位置
        textGravity = typeArray.getInt(R.styleable.SkyCircleLoadingProgress_sky_anim_text_gravity, TEXT_GRAVITY_BOTTOM)

        //进度文案size
        textSize =
            typeArray.getDimension(R.styleable.SkyCircleLoadingProgress_sky_anim_text_size, 0f).toInt()
        //动画载体的长=宽
        imgHeightOrWidth =
            typeArray.getDimension(R.styleable.SkyCircleLoadingProgress_sky_anim_res_width_height, 0f)
                .toInt()
        //文字和图片间的间距
        textMargin =
            typeArray.getDimension(
                R.styleable.SkyCircleLoadingProgress_sky_anim_text_margin,
                DisplayUtilKt.dp2px(12f).toFloat()
            ).toInt()
        drawableId =
            typeArray.getResourceId(R.styleable.SkyCircleLoadingProgress_sky_circle_drawable, drawableId)
        // Recycling returns the array to the pool, so no reads may follow.
        typeArray.recycle()
    }

    /**
     * Re-applies the layout and replaces the displayed drawable with a fresh one, which is not
     * started here.
     */
    private fun initCircleAnim() {
        resetLayout()
        callback = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                super.onAnimationEnd(drawable)
                // When the drawable finishes, the Runnable is posted rather than run inline, so
                // the restart happens after this callback returns; clearing isStart through
                // onStopAnim ends the loop.
                run?.let {
                    if (isStart) {
                        this@SkyCircleLoadingProgress.post(it)
                    }
                }
            }

            override fun onAnimationStart(drawable: Drawable) {
                super.onAnimationStart(drawable)
            }
        }
        // Creation can return null, which clears the image and skips the callback registration
        // below.
        animDrawable = AnimatedVectorDrawableCompat.create(context, getAnimDrawableId())
        img.setImageDrawable(animDrawable)
        run = Runnable {
            onStartAnim()
        }
        // Without repeat the drawable plays once per start call, since nothing restarts it.
        if (!isRepeat || null == animDrawable || null == callback) {
            return
        }
        animDrawable?.registerAnimationCallback(callback!!)
    }

    /**
     * Fades view from transparent to opaque over one second, forever, jumping back to 0 each
     * cycle; it is built once and kept until detach.
     */
    private fun initViewRotationAnim() {
        alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        if (null != alphaAnimator) {
            alphaAnimator?.duration = 1000
        }
        if (null != alphaAnimator) {
            alphaAnimator?.repeatCount = ValueAnimator.INFINITE
        }
        if (null != alphaAnimator) {
            alphaAnimator?.interpolator = LinearInterpolator()
        }
        alphaAnimator?.start()
    }

    /**
     * Posting defers the start until the message queue runs, after attach completes; run is
     * rebuilt here because detach clears it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isStart) {
            if (null == run) {
                run = Runnable {
                    onStartAnim()
                }
            }
            post(run)
        }
    }

    /**
     * Releases everything the animation holds; animDrawable becomes null, so the next onStartAnim
     * goes back through initCircleAnim.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback?.let { animDrawable?.unregisterAnimationCallback(it) }
        callback = null
        run = null
        animDrawable?.clearAnimationCallbacks()
        animDrawable = null
        alphaAnimator?.cancel()
        alphaAnimator = null
    }

    /**
     * Sets isStart first so the end callback keeps looping. The drawable is rebuilt if detach
     * dropped it, and the fade animator is created only on the first call after construction or
     * detach.
     */
    fun onStartAnim() {
        isStart = true
        if (null == animDrawable) {
            initCircleAnim()
        }
        animDrawable?.start()
        if (alphaAnimator == null) {
            initViewRotationAnim()
        }
    }

    /**
     * Stops the drawable and clears isStart so no restart is posted; the fade animator keeps
     * running until detach. With no drawable, isStart is left as is.
     */
    fun onStopAnim() {
        if (null != animDrawable) {
            isStart = false
            animDrawable!!.stop()
        }
    }

    /**
     * Passing 0 returns to the size-based choice in getAnimDrawableId; the rebuilt drawable is not
     * started, so onStartAnim must be called to play it.
     */
    fun resetBackgroundResId(@DrawableRes drawableId: Int) {
        this.drawableId = drawableId
        initCircleAnim()
    }

    /**
     * Rebuilds the drawable so the end callback is registered or left off according to the new
     * flag.
     */
    fun setRepeat(isRepeat: Boolean) {
        this.isRepeat = isRepeat
        initCircleAnim()
    }

    /**
     * Sizes the image, shows or hides the caption, then re-anchors both views inside content
     * according to textGravity.
     */
    private fun resetLayout() {
        //设置宽高
        img.layoutParams?.let {
            it.width = imgHeightOrWidth
            it.height = imgHeightOrWidth
        }

        //文案处理
        val margin = if (loadingText == null) 0 else textMargin
        if (loadingText == null) {
            // With no text, the gap is dropped so nothing is offset for the hidden view. The field
            // keeps its value for later rebuilds.
            tvText.visibility = GONE
        } else {
            tvText.visibility = VISIBLE
        }
        tvText.text = loadingText ?: ""
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        tvText.setTextColor(textColor)

        //位置处理
        (tvText.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Every constraint the branches below may set is cleared first, so switching gravity
            // leaves no stale anchor; -1 means unset.
            setMargins(0, 0, 0, 0)
            topToBottom = -1
            startToEnd = -1
            startToStart = -1
            bottomToBottom = -1
            endToEnd = -1
        }
        (img.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = -1
            startToStart = -1
            bottomToBottom = -1
            endToEnd = -1
        }
        // Any other gravity value leaves both views with no constraints.
        when (textGravity) {
            TEXT_GRAVITY_BOTTOM -> {
                (img.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = content.id
                    startToStart = content.id
                    endToEnd = content.id
                }
                (tvText.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Bottom gravity places the caption textMargin below the image and centres it
                    // horizontally, for example with a 12dp top gap by default.
                    setMargins(0, margin, 0, 0)
                    topToBottom = img.id
                    startToStart = content.id
                    endToEnd = content.id
                }
            }
            TEXT_GRAVITY_END -> {
                (img.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = content.id
                    startToStart = content.id
                    bottomToBottom = content.id
                }
                (tvText.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // End gravity applies the gap as a left margin and centres the caption
                    // vertically beside the image.
                    setMargins(margin, 0, 0, 0)
                    startToEnd = img.id
                    topToTop = content.id
                    bottomToBottom = content.id
                }
            }
        }
    }

    /**
     * Refreshes only the caption and layout, leaving the running animation untouched; a non-null
     * string always makes the caption visible.
     */
    fun refreshText(str: String) {
        loadingText = str
        resetLayout()
    }

    companion object {
        /**
         * Mutable values that resetLayout matches against the gravity attribute's integer.
         */
        var TEXT_GRAVITY_BOTTOM = 0
        var TEXT_GRAVITY_END = 1
    }
}
