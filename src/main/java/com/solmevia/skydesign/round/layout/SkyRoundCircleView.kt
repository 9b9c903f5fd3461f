/*
 * Wraps a plain View so a RoundCircleViewFacadeImpl can act on its drawing: draw hands the canvas
 * to the facade's preDraw before the view's own drawing and to its onDraw afterwards, and size
 * changes go to the facade's onSizeChanged. The facade is set up once during construction with the
 * context, this view and the XML attributes. Every IRoundCircleView setter only forwards its
 * arguments to that same facade, so the radius, type and stroke settings live there rather than in
 * this class.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

class SkyRoundCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), IRoundCircleView {

    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in declaration order and init reaches this property through init(attrs); declared lower, the
     * lazy delegate would not yet be assigned at that point.
     */
    private val roundCircleViewImpl by lazy { RoundCircleViewFacadeImpl() }

    init {
        init(attrs)
    }

    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }

    private fun init(attrs: AttributeSet?) = roundCircleViewImpl.init(context, this, attrs)

    override fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    override fun setRadius(radius: Float) {
        roundCircleViewImpl.setRadius(radius)
    }

    override fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    override fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }

    override fun setBottomLeftRadius(radius: Float) {
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    override fun setBottomRightRadius(radius: Float) {
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    override fun setRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        roundCircleViewImpl.setRadius(
            topLeft,
            topRight,
            bottomRight,
            bottomLeft
        )
    }

    override fun setStrokeColor(color: Int) {
        roundCircleViewImpl.setStrokeColor(color)
    }

    override fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }
}
