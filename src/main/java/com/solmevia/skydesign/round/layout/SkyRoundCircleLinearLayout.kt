/*
 * LinearLayout that passes its corner radii, stroke width and color and round type to one
 * RoundCircleViewFacadeImpl. The init block sets up the facade with the context, this layout and
 * the XML attributes. Every later setter and size change is handed over unchanged. Drawing of the
 * layout and its children is wrapped between the facade's preDraw and onDraw calls, and the layout
 * keeps no copy of these settings.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

/**
 *  线性布局
 *
 */
open class SkyRoundCircleLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), IRoundCircleView {
    /**
     * The lazy delegate must be declared before the init block; the first access from init creates
     * the facade.
     */
    private val roundCircleViewImpl by lazy {
        RoundCircleViewFacadeImpl()
    }

    init {
        init(attrs)
    }

    /**
     * Because draw is overridden, preDraw comes before and onDraw after all content, children
     * included, that super.draw produces.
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
     * The facade receives only the new width and height; the previous values are discarded.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }


}
