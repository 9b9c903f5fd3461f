/*
 * Gives a NestedScrollView rounded corners and an optional stroke by handing all shape state to
 * one RoundCircleViewFacadeImpl. XML attributes reach the facade once, during construction. Size
 * changes reach it after the base view has handled them. Each draw call wraps the base drawing
 * between the facade's preDraw and onDraw. Every radius, round-type and stroke setter only
 * forwards to that facade.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

open class SkyRoundCircleNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.core.R.attr.nestedScrollViewStyle
) : NestedScrollView(context, attrs, defStyleAttr), IRoundCircleView {

    /**
     * Built on first access, which is the init block below. Kotlin runs initializers in source
     * order, so the delegate must stay declared above that block or it is still null there.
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
     * The arguments go clockwise from the top-left corner, so the third value is bottom-right, not
     * bottom-left.
     */
    override fun setRadius(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        roundCircleViewImpl.setRadius(leftTop, rightTop, rightBottom, leftBottom)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundCircleViewImpl.onSizeChanged(w, h)
    }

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
