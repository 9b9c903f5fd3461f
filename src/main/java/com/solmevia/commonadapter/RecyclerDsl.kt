/*
 * DSL that sets up a RecyclerView. setup runs a block on RecyclerDsl, which creates a
 * CommonAdapter or a MultiSelectAdapter and sets decorations, the animator and the layout manager;
 * a LinearLayoutManager is the fallback. Items stored by dataSource only reach the adapter when
 * adapter or multiAdapter runs, so dataSource has to come first to show initial data. The click
 * helpers on CommonVh offer each event to the selection handling first.
 */
package com.solmevia.commonadapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.select.ISelectView
import com.solmevia.commonadapter.select.MultiSelectAdapter
import com.solmevia.commonadapter.vh.CommonVh
import kotlinx.coroutines.CoroutineScope

/**RecyclerView的DSL*/
class RecyclerDsl(private val rv: RecyclerView) {

    var adapter: CommonAdapter? = null

    //数据集
    var items = mutableListOf<Any>()

    fun adapter(
        scope: CoroutineScope,
        init: CommonAdapter.() -> Unit,
    ) {
        val ada = CommonAdapter(scope)
        adapter = ada
        rv.adapter = ada
        adapter?.apply {
            init()
            // Assigning dataList submits the items only after init has registered the proxies.
            dataList = items
        }
    }

    fun dataSource(list: List<Any>) {
        this.items.clear()
        this.items.addAll(list)
    }

    /**
     * 多选模式的列表
     */
    fun multiAdapter(
        scope: CoroutineScope,
        view: ISelectView? = null,
        init: MultiSelectAdapter.() -> Unit,
    ) {
        val ada = MultiSelectAdapter(scope, view)
        adapter = ada
        // Unlike adapter, this runs init before the adapter is attached to the RecyclerView.
        ada.init()
        rv.adapter = ada

        adapter?.dataList = items
    }

    fun submitList(list: List<Any>) {
        this.items.clear()
        this.items.addAll(list)
        // The same mutable items list is cleared, refilled and submitted each time.
        adapter?.dataList = this.items
    }


    /**添加分隔线*/
    fun divider(init: RecyclerDsl.() -> RecyclerView.ItemDecoration) {
        rv.addItemDecoration(init())
    }

    /**item动画*/
    fun itemAnim(init: RecyclerDsl.() -> RecyclerView.ItemAnimator?) {
        rv.itemAnimator = init()
    }

    /**布局方式*/
    fun layoutManager(init: RecyclerDsl.() -> RecyclerView.LayoutManager) {
        rv.layoutManager = init()
    }
}

fun CommonVh.longClickListener(action: (ItemAction) -> Any?) {
    var icX = 0f
    var icY = 0f
    // 记录最后一次触摸的坐标，供长按事件使用
    itemView.setOnTouchListener { _, event ->
        icX = event.x
        icY = event.y
        // Returning false leaves the touch unconsumed, so click and long-click handling still run.
        false
    }
    itemView.setOnLongClickListener {
        val position = absoluteAdapterPosition
        var handled = handleSelectItemLongClick(position)
        if (!handled) {
            val result = action(ItemAction(ItemAction.TYPE_LONG_CLICK, position, it, icX, icY))
            // A result that is not a Boolean counts as not handled.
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
        // The action runs only when the selection handling does not consume the click.
        if (!handleSelectItemClick(position)) {
            action(ItemAction(ItemAction.TYPE_CLICK, position, it))
        }
    }
    itemView.setOnClickListener(listener)
}

fun CommonVh.clickListener(action: (ItemAction) -> Any?) {
    itemView.setOnClickListener {
        val position = absoluteAdapterPosition
        if (!handleSelectItemClick(position)) {
            action(ItemAction(ItemAction.TYPE_CLICK, position, it))
        }
    }
}

/**
 * ### RecyclerView扩展
 */
fun RecyclerView.setup(block: RecyclerDsl.() -> Unit): RecyclerDsl {
    val dsl = RecyclerDsl(this)
    dsl.block()
    // The block runs first, so a layout manager set inside it is kept.
    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }
    return dsl
}

fun RecyclerView.submitList(items: List<Any>) {
    (adapter as? CommonAdapter)?.dataList = items
}

/**
 * Unlike the overload above, this passes the force flag and the commit callback on; adapters that
 * are not a CommonAdapter are ignored.
 */
fun RecyclerView.submitList(list: List<Any>, isForce: Boolean = false, commitCallback: (() -> Unit)? = null) {
    (adapter as? CommonAdapter)?.submitList(list, isForce, commitCallback)
}
