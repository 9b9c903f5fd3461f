/*
 * Button whose rounded corners and stroke are handled by one RoundCircleViewFacadeImpl. The
 * constructor passes the context, this view and the XML attributes to that helper once. After
 * that, every radius, stroke and round-type setter goes to it unchanged, and so does every size
 * change. Drawing is wrapped between the helper's preDraw and onDraw calls. The button keeps no
 * corner state of its own.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.solmevia.skydesign.round.interfaces.IRoundCircleView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import com.solmevia.skydesign.round.layout.view.RoundCircleViewFacadeImpl

/**
 *  圆角按钮
 *
 */
open class SkyRoundCircleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr), IRoundCircleView {
    /**
     * This is declared above the init block, so the lazy delegate already exists when init runs,
     * and the first access there builds the facade.
     */
    private val roundCircleViewImpl by lazy {
        RoundCircleViewFacadeImpl()
    }

    init {
        init(attrs)
    }

    /**
     * Order matters: preDraw gets the canvas before the button draws itself and onDraw gets it
     * afterwards, so the facade's work surrounds the whole button output.
     */
    override fun draw(canvas: Canvas) {
        roundCircleViewImpl.preDraw(canvas)
        super.draw(canvas)
        roundCircleViewImpl.onDraw(canvas)
    }


    override fun setRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundCircleViewImpl.setRadius(topLeft, topRight, bottomRight, bottomLeft)
    }

    override fun setRadius(radius: Float) {
        roundCircleViewImpl.setRadius(radius)
    }

    private fun init(attrs: AttributeSet?) {
        roundCircleViewImpl.init(context, this, attrs)
    }

    /**
     * Only the new width and height are passed on; the previous size is dropped.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.onSizeChanged(w, h)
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
}
