/*
 * FrameLayout that hands its rounded-corner and stroke settings to a single
 * RoundCircleViewFacadeImpl. The init block sets up that helper with the context, this view and
 * the attributes. From then on, size changes and every IRoundCircleView setter are passed through
 * without change. The helper's preDraw and onDraw calls wrap the normal drawing of the layout and
 * its children.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

/**
 *  帧布局
 *
 */
open class SkyRoundCircleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), IRoundCircleView {
    /**
     * Declaration order matters: the lazy delegate has to exist before the init block below first
     * reads it and creates the facade.
     */
    private val roundCircleViewImpl by lazy {
        RoundCircleViewFacadeImpl()
    }

    init {
        init(attrs)
    }

    /**
     * preDraw sees the canvas before the frame and its children are drawn, and onDraw sees it
     * afterwards, so both hooks cover the full content.
     */
    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    override fun setRadius(radius: Float) {
        roundCircleViewImpl.setRadius(radius)
    }

    override fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundCircleViewImpl.setRadius(topLeft, topRight, bottomRight, bottomLeft)
    }

    override fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    override fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }


    override fun setBottomRightRadius(radius: Float) {
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    override fun setBottomLeftRadius(radius: Float) {
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    override fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }

    override fun setStrokeColor(color: Int) {
        roundCircleViewImpl.setStrokeColor(color)
    }

    override fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }


    /**
     * Just the new dimensions are passed on; the old ones are dropped.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }


}
