/*
 * Declares the spring overscroll state an implementing view holds, with default bodies that build
 * and tune two springs on that view. Call initAttributes first, since it fills the stiffness and
 * damping fields that initAnimation then copies into a drag spring and a fling spring. Each update
 * method first cancels both springs, then changes the live spring or ratio. A non-positive value
 * falls back to a default.
 */
package com.solmevia.skydesign.overscroll.api

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import androidx.dynamicanimation.animation.SpringAnimation
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.IntPropertyAnimationKt

/**
 * Spring overscroll contract, with the shared bodies as default methods.
 */
interface IOverScroll {
    var dragOverScrollAnim: SpringAnimation?
    var flingOverScrollAnim: SpringAnimation?
    var maxOffset: Float
    var forwardRatio: Float
    val touchDragRatioBack: Float
    var velocityRatio: Float
    var orientation: Int
    var enableOverScroll: Boolean
    var enableFlingOverScroll: Boolean
    var dragStiffness: Float
    var dragDampingRatio: Float
    var flingStiffness: Float
    var flingDampingRatio: Float

    fun addOverScrollListener(listener: ISkyOverScrollListener)

    fun removeOverScrollListener(listener: ISkyOverScrollListener)

    fun initAnimation(view: View) {
        // Orientation 0 moves the view along X; any other value moves it along Y. Both springs
        // come to rest at 0, the untranslated position.
        val property = if (orientation == 0) IntPropertyAnimationKt.getTRANSLATION_X() else IntPropertyAnimationKt.getTRANSLATION_Y()
        dragOverScrollAnim = SpringAnimation(view, property, 0.0f).apply {
            spring.stiffness = dragStiffness
            spring.dampingRatio = dragDampingRatio
        }
        flingOverScrollAnim = SpringAnimation(view, property, 0.0f).apply {
            spring.stiffness = flingStiffness
            spring.dampingRatio = flingDampingRatio
        }
    }

    fun initAttributes(attrs: AttributeSet?, context: Context) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SkySpringScrollView)
        // Without the attribute, each spring gets stiffness 200 and damping ratio 0.9. These are
        // the same fallbacks the update methods use.
        dragStiffness = a.getFloat(R.styleable.SkySpringScrollView_skyDragSpringScrollStiffness, 200.0f)
        dragDampingRatio = a.getFloat(R.styleable.SkySpringScrollView_skyDragSpringScrollDampingRatio, 0.9f)
        flingStiffness = a.getFloat(R.styleable.SkySpringScrollView_skyFlingSpringScrollStiffness, 200.0f)
        flingDampingRatio = a.getFloat(R.styleable.SkySpringScrollView_skyFlingSpringScrollDampingRatio, 0.9f)
        enableOverScroll = a.getBoolean(R.styleable.SkySpringScrollView_skySpringScrollEnable, true)
        enableFlingOverScroll = a.getBoolean(R.styleable.SkySpringScrollView_skyFlingOverEnable, true)
        a.recycle()
    }

    fun setFlingVelocityRatio(value: Float) {
        cancelAnimAndTransition()
        // Zero or a negative value such as -2 gives 1.0.
        velocityRatio = if (value > 0.0f) value else 1.0f
    }

    fun updateDragDampingRatio(@FloatRange(from = 0.0) value: Float) {
        cancelAnimAndTransition()
        // Written as !(value > 0) so that NaN also falls back to 0.9, along with zero and
        // negatives. This does nothing before initAnimation, while the spring is still null. It
        // also leaves dragDampingRatio unchanged.
        dragOverScrollAnim?.spring?.dampingRatio = if (!(value > 0.0f)) 0.9f else value
    }

    fun updateDragStiffness(@FloatRange(from = 0.0, fromInclusive = false) value: Float) {
        cancelAnimAndTransition()
        dragOverScrollAnim?.spring?.stiffness = if (!(value > 0.0f)) 200.0f else value
    }

    fun updateFlingDampingRatio(@FloatRange(from = 0.0) value: Float) {
        cancelAnimAndTransition()
        flingOverScrollAnim?.spring?.dampingRatio = if (!(value > 0.0f)) 0.9f else value
    }

    fun updateFlingStiffness(@FloatRange(from = 0.0, fromInclusive = false) value: Float) {
        cancelAnimAndTransition()
        // For example, 0 or NaN gives stiffness 200.
        flingOverScrollAnim?.spring?.stiffness = if (!(value > 0.0f)) 200.0f else value
    }

    fun updateForwardRatio(value: Float) {
        cancelAnimAndTransition()
        // A value that is not positive gives 0.5.
        forwardRatio = if (value > 0.0f) value else 0.5f
    }

    fun cancelAnimAndTransition() {
        // A null spring, before initAnimation, is skipped.
        dragOverScrollAnim?.cancel()
        flingOverScrollAnim?.cancel()
    }
}
