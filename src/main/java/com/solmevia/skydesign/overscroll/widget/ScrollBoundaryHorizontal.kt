package com.solmevia.skydesign.overscroll.widget

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Horizontal drag bounds of a content view. A view group that cannot scroll sideways itself
 * defers to its visible child under the touch point.
 */
object ScrollBoundaryHorizontal {

    /**
     * At the right end the content can be dragged left; content too short to scroll counts only
     * when [enableWhenContentNotFull].
     */
    fun canDragLeft(targetView: View, event: MotionEvent?, enableWhenContentNotFull: Boolean): Boolean =
        canDragLeft(targetView, event?.x, event?.y, enableWhenContentNotFull)

    /**
     * At the left end the content can be dragged right.
     */
    fun canDragRight(targetView: View, event: MotionEvent?): Boolean = canDragRight(targetView, event?.x, event?.y)

    private fun canDragLeft(view: View, x: Float?, y: Float?, enableWhenContentNotFull: Boolean): Boolean {
        if (view.canScrollHorizontally(1) && view.visibility == View.VISIBLE) return false
        val child = childUnder(view, x, y)
        if (child != null) return canDragLeft(child, x!! - child.left, y!! - child.top, enableWhenContentNotFull)
        return enableWhenContentNotFull || view.canScrollHorizontally(-1)
    }

    private fun canDragRight(view: View, x: Float?, y: Float?): Boolean {
        if (view.canScrollHorizontally(-1) && view.visibility == View.VISIBLE) return false
        val child = childUnder(view, x, y) ?: return true
        return canDragRight(child, x!! - child.left, y!! - child.top)
    }

    private fun childUnder(view: View, x: Float?, y: Float?): View? {
        if (view !is ViewGroup || x == null || y == null || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)) return null
        for (i in view.childCount - 1 downTo 0) {
            val child = view.getChildAt(i)
            if (child.visibility == View.VISIBLE && x >= child.left && x < child.right && y >= child.top && y < child.bottom) {
                return child
            }
        }
        return null
    }
}
