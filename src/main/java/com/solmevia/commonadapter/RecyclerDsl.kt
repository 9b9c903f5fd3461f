package com.solmevia.commonadapter

import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.select.ISelectView
import com.solmevia.commonadapter.select.MultiSelectAdapter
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
            // init runs before the first submit, so proxies are registered before items need view
            // types.
            init()
            dataList = items
        }
    }

    /**
     * This only fills items. Call it before adapter or multiAdapter, or use submitList to refresh.
     */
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
        // Here init runs before the adapter is attached, unlike adapter().
        ada.init()
        rv.adapter = ada

        adapter?.dataList = items
    }

    fun submitList(list: List<Any>) {
        this.items.clear()
        this.items.addAll(list)
        adapter?.dataList = this.items
    }


    /**添加分隔线*/
    fun divider(init: RecyclerDsl.() -> RecyclerView.ItemDecoration) {
        // Each call adds another decoration; earlier ones stay.
        rv.addItemDecoration(init())
    }

    /**item动画*/
    fun itemAnim(init: RecyclerDsl.() -> RecyclerView.ItemAnimator) {
        rv.itemAnimator = init()
    }

    /**布局方式*/
    fun layoutManager(init: RecyclerDsl.() -> RecyclerView.LayoutManager) {
        rv.layoutManager = init()
    }
}
