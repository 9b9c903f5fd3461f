/*
 * Event data passed to item callbacks: the type (click or long click), the adapter position, the
 * view, and touch coordinates that default to 0.
 */
package com.solmevia.commonadapter

import android.view.View

//用于事件的透传
data class ItemAction(
    val type: Int,
    val pos: Int,
    val view: View,
    val x: Float = 0f,
    val y: Float = 0f,
) {
    companion object {
        //点击类型
        const val TYPE_CLICK = 1

        //长按
        const val TYPE_LONG_CLICK = 2
    }
}
