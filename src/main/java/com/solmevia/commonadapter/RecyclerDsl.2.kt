package com.solmevia.commonadapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.vh.CommonVh

fun CommonVh.longClickListener(action: (ItemAction) -> Any?) {
    var icX = 0f
    var icY = 0f
    // 记录最后一次触摸的坐标，供长按事件使用
    itemView.setOnTouchListener { _, event ->
        icX = event.x
        icY = event.y
        // Returning false leaves the touch unconsumed, so click and long-click detection still
        // run.
        false
    }
    itemView.setOnLongClickListener {
        val position = absoluteAdapterPosition
        var handled = handleSelectItemLongClick(position)
        if (!handled) {
            val result = action(ItemAction(2, position, it, icX, icY))
            // Only a Boolean true consumes the long press; any other result counts as unhandled.
            handled = if (result is Boolean) result else false
        }
        handled
    }
}

/**
 * 屏蔽重复点击
 */
fun CommonVh.noDoubleClickListener(interval: Long = 500L, action: (ItemAction) -> Any?) {
    val listener = NoDoubleClickListener(interval) {
        val position = absoluteAdapterPosition
        if (!handleSelectItemClick(position)) {
            action(ItemAction(1, position, it))
        }
    }
    itemView.setOnClickListener(listener)
}

fun CommonVh.clickListener(action: (ItemAction) -> Any?) {
    itemView.setOnClickListener {
        val position = absoluteAdapterPosition
        if (!handleSelectItemClick(position)) {
            action(ItemAction(1, position, it))
        }
    }
}

/**
 * ### RecyclerView扩展
 */
fun RecyclerView.setup(block: RecyclerDsl.() -> Unit): RecyclerDsl {
    val dsl = RecyclerDsl(this)
    dsl.block()
    // Checked after the block, so a layout manager set inside it is kept; otherwise it defaults to
    // a vertical list.
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }
    return dsl
}

fun RecyclerView.submitList(items: List<Any>) {
    (adapter as? CommonAdapter)?.setDataList(items)
}

fun RecyclerView.submitList(list: List<Any>, isForce: Boolean = false, commitCallback: (() -> Unit)? = null) {
    (adapter as? CommonAdapter)?.submitList(list, isForce, commitCallback)
}
