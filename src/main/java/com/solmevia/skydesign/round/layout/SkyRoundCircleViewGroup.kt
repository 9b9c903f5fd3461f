/*
 * A ViewGroup variant of the rounded view that passes drawing, size changes and every
 * IRoundCircleView setter to its own RoundCircleViewFacadeImpl, keeping the same preDraw,
 * super.draw, onDraw order around the group's drawing. The facade is initialised from the
 * constructor with the context, this group and the XML attributes. The class is open, but onLayout
 * places no children, so any child views are positioned only by a subclass that overrides it.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

open class SkyRoundCircleViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes), IRoundCircleView {

    /**
     * Declared ahead of the init block because init(attrs) reads it during construction, and the
     * lazy delegate itself is assigned in declaration order.
     */
    private val roundCircleViewImpl by lazy { RoundCircleViewFacadeImpl() }

    init {
        init(attrs)
    }

    /**
     * Left empty, so this class never positions children; subclasses that hold child views need
     * their own layout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = Unit

    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }

    private fun init(attrs: AttributeSet?) = roundCircleViewImpl.init(context, this, attrs)

    override fun setRoundType(type: RoundCircleType) = roundCircleViewImpl.setRoundType(type)

    override fun setRadius(radius: Float) = roundCircleViewImpl.setRadius(radius)

    override fun setTopLeftRadius(radius: Float) = roundCircleViewImpl.setTopLeftRadius(radius)

    override fun setTopRightRadius(radius: Float) = roundCircleViewImpl.setTopRightRadius(radius)

    override fun setBottomLeftRadius(radius: Float) = roundCircleViewImpl.setBottomLeftRadius(radius)

    override fun setBottomRightRadius(radius: Float) =
        roundCircleViewImpl.setBottomRightRadius(radius)

    override fun setRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) = roundCircleViewImpl.setRadius(
        topLeft,
        topRight,
        bottomRight,
        bottomLeft
    )

    override fun setStrokeColor(color: Int) = roundCircleViewImpl.setStrokeColor(color)

    override fun setStrokeWidth(width: Int) = roundCircleViewImpl.setStrokeWidth(width)
}
