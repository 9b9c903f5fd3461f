/*
 * Gives a framework ScrollView rounded corners and a stroke by forwarding all shape calls to one
 * RoundCircleViewFacadeImpl. Construction feeds the XML attributes to the facade. onSizeChanged
 * passes each new size to the facade once ScrollView has updated. draw brackets the base drawing
 * with the facade's preDraw and onDraw. The facade is the only holder of radius, type and stroke
 * values, and every setter here goes straight through to it.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ScrollView
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

open class SkyRoundCircleScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.scrollViewStyle
) : ScrollView(context, attrs, defStyleAttr), IRoundCircleView {

    /**
     * The init block is the first reader, so the facade is built during construction. Moving this
     * declaration below that block would leave the delegate null when init runs.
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
     * Values run clockwise: top-left, top-right, bottom-right, bottom-left.
     */
    override fun setRadius(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        roundCircleViewImpl.setRadius(leftTop, rightTop, rightBottom, leftBottom)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }

    /**
     * The base class handles the resize first, then the facade gets the new width and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundCircleViewImpl.onSizeChanged(w, h)
    }

    /**
     * preDraw runs before ScrollView paints its background and child, and onDraw after, so
     * onDraw's output sits on top.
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
