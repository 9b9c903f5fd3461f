/*
 * ConstraintLayout that hands its corner radii, stroke and round type to one
 * RoundCircleViewFacadeImpl. The constructor sets up that helper once with the context, this
 * layout and the XML attributes. Every size change and every setter call then goes straight to it.
 * Drawing, children included, happens between the helper's preDraw and onDraw calls. The layout
 * stores none of these values itself.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

/**
 *  约束布局
 *
 */
open class SkyRoundCircleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), IRoundCircleView {
    /**
     * This must stay above the init block; the lazy delegate is created in declaration order, and
     * init's first access builds the facade.
     */
    private val roundCircleViewImpl by lazy {
        RoundCircleViewFacadeImpl()
    }

    init {
        init(attrs)
    }

    /**
     * Overriding draw rather than onDraw means preDraw and onDraw surround everything super.draw
     * paints, including the child views.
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
     * Only the new width and height reach the facade; oldw and oldh are ignored.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
    }
}
