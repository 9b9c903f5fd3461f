/*
 * Wraps a RelativeLayout so that its corner radii, round type and stroke are managed by one
 * RoundCircleViewFacadeImpl. The facade reads the XML attributes during construction and is told
 * each new size. Its preDraw and onDraw bracket the layout's own drawing. Setters only forward to
 * the facade. The four-argument RelativeLayout constructor is used, so defStyleRes is passed
 * through as well.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

open class SkyRoundCircleRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), IRoundCircleView {

    /**
     * The facade is created when init first reads it. This declaration must come before the init
     * block, because Kotlin runs initializers in source order.
     */
    private val roundCircleViewImpl by lazy {
        RoundCircleViewFacadeImpl()
    }

    init {
        init(attrs)
    }

    override fun setRadius(radius: Float) {
        roundCircleViewImpl.setRadius(radius)
    }

    /**
     * Corner order runs clockwise from top-left, so the last argument is bottom-left.
     */
    override fun setRadius(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        roundCircleViewImpl.setRadius(leftTop, rightTop, rightBottom, leftBottom)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }

    /**
     * Only the new width and height reach the facade; oldw and oldh are dropped.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }

    /**
     * The facade acts on the canvas both before and after the children are drawn, so whatever
     * onDraw paints covers the child views.
     */
    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }

    override fun setBottomLeftRadius(radius: Float) {
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    override fun setBottomRightRadius(radius: Float) {
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    override fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    override fun setStrokeColor(color: Int) {
        roundCircleViewImpl.setStrokeColor(color)
    }

    override fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }

    override fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    override fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }

}
