/*
 * Grows a child's touch target by setting a TouchDelegate on its parent inside a posted task, so
 * the hit rect is read later rather than at call time.
 */
package com.solmevia.skydesign.indicator.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ViewUtil {

    // 通过设置view的parent的延时任务(post Runnable to延长hit区域)
    fun expandTouchArea(view: View, extraPadding: Int): View {
        // 获取触摸子view的parent
        val parentView = (view.parent as View)

        // parentView和子view处于同一个Window，否则post不成功
        parentView.post {
            val rect = Rect()
            view.getHitRect(rect)
            // Each edge moves out by extraPadding; a hit rect of (10,10,50,50) with padding 8
            // becomes (2,2,58,58).
            rect.top -= extraPadding
            rect.bottom += extraPadding
            rect.left -= extraPadding
            rect.right += extraPadding
            // A parent holds one delegate, so a later call for a sibling replaces this one.
            parentView.touchDelegate = TouchDelegate(rect, view)
        }
        return parentView
    }
}
