/*
 * Adds rounded corners and an optional stroke to a RecyclerView through a single
 * RoundCircleViewFacadeImpl that owns the shape state. Construction passes the XML attributes to
 * the facade. onSizeChanged forwards the new size after RecyclerView has processed it. draw lets
 * the facade act on the canvas before and after RecyclerView paints. The public setters keep no
 * state of their own and only forward to the facade.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

open class SkyRoundCircleRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr), IRoundCircleView {

    /**
     * The init block below is the first access, so the facade exists from construction on. Keep
     * this declaration above that block, since initializers run in source order.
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
     * The order is clockwise: top-left, top-right, bottom-right, bottom-left.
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

    /**
     * preDraw receives the canvas before RecyclerView draws itself and its items, and onDraw
     * receives it afterwards, so anything onDraw paints lies above the items.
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
