/*
 * Image view with rounded corners whose corner, stroke and round-type settings are applied by one
 * RoundCircleViewFacadeImpl. It does not implement IRoundCircleView, so its setters are plain
 * methods. It also has Kotlin properties whose setters store a value and then call the matching
 * method. The facade is set up once from the constructor, gets each size change, and wraps the
 * image drawing with preDraw and onDraw.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

/**
 *  图片显示 支持圆角
 *
 */
open class SkyRoundCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * This sits above init so the lazy delegate exists when init first reads it and creates the
     * facade.
     */
    private val roundCircleViewImpl by lazy {
        RoundCircleViewFacadeImpl()
    }

    init {
        init(attrs)
    }

    /**
     * preDraw runs before the image is drawn and onDraw runs after it, so the facade's work
     * surrounds the whole picture.
     */
    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundCircleViewImpl.setRadius(topLeft, topRight, bottomRight, bottomLeft)
    }

    /**
     * Sets all four corners to the same value; for example, radius = 8f calls setRadius(8f, 8f,
     * 8f, 8f). It does not change topLeft, topRight, bottomRight or bottomLeft.
     */
    var radius = 0f
        set(value) {
            field = value
            setRadius(value, value, value, value)
        }

    fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }


    fun setBottomRightRadius(radius: Float) {
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    fun setBottomLeftRadius(radius: Float) {
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }

    fun setStrokeColor(color: Int) {
        roundCircleViewImpl.setStrokeColor(color)
    }

    fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    /**
     * Each corner property returns only the value last assigned through it; changes made with
     * setRadius, radius or setTopLeftRadius are not reflected here.
     */
    var topLeft = 0f
        set(value) {
            field = value
            setTopLeftRadius(value)
        }

    var topRight = 0f
        set(value) {
            field = value
            setTopRightRadius(value)
        }

    var bottomRight = 0f
        set(value) {
            field = value
            setBottomRightRadius(value)
        }

    var bottomLeft = 0f
        set(value) {
            field = value
            setBottomLeftRadius(value)
        }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }

    /**
     * Only w and h are passed on; oldw and oldh are not used.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }

}
