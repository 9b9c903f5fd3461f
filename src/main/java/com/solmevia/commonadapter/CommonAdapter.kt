/*
 * RecyclerView adapter that hands view types, holder creation and binding to proxy items
 * registered in CommonProxyManager. The list contents live in an AsyncDiffer that runs on the
 * given coroutine scope. Reading dataList returns the differ's oldList, and writing it submits a
 * new list for diffing. Every position passes through the overridable getIndexFromPosition before
 * the code indexes the data.
 */
package com.solmevia.commonadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.diff.AsyncDiffer
import com.solmevia.commonadapter.diff.CommonListUpdateCallback
import com.solmevia.commonadapter.item.IProxyItem
import com.solmevia.commonadapter.item.ISpanItem
import com.solmevia.commonadapter.manager.CommonProxyManager
import com.solmevia.commonadapter.vh.CommonVh
import kotlinx.coroutines.CoroutineScope

//列表适配器
open class CommonAdapter(val diffScope: CoroutineScope) : RecyclerView.Adapter<CommonVh>() {
    val mProxyManager = CommonProxyManager()

    /**计算列表差距*/
    val mDiffer by lazy {
        getDiffer()
    }

    //旧数据
    fun getList(): List<Any> {
        return mDiffer.oldList
    }

    /**
     * 当前数据，赋值时提交新列表
     */
    var dataList: List<Any>
        get() {
            return getList()
        }
        set(value) {
            submitList(value)
        }

    /**
     * 创建
     */
    var createAction: ((Any) -> Any?)? = null

    /**
     * 改变
     */
    var bindAction: ((Any) -> Any?)? = null

    open fun getIndexFromPosition(position: Int): Int {
        return position
    }

    /**获取对应位置的data数据*/
    fun getItem(viewPosition: Int): Any? {
        val index = getIndexFromPosition(viewPosition)
        // An index out of range gives null here, while getItemViewType and onBindViewHolder index
        // dataList without this check.
        return if (index >= dataList.size || index < 0) {
            null
        } else {
            dataList[index]
        }
    }


    /**
     * 通过数据类型，获取当前对应的viewType
     */
    private fun getViewTypeFromProxyData(bean: Any): Int {
        //获取到对应的index
        val itemIndex = mProxyManager.getItemIndexFromProxyData(bean)
        // The view type is the index that the proxy manager returns for this bean, and
        // onCreateViewHolder uses the same number to look the proxy up again.
        return itemIndex
    }


    //根据对应外部索引，来决定使用哪个ViewType
    override fun getItemViewType(position: Int): Int {
        //通过viewposition，获取到真实索引数据
        val index = getIndexFromPosition(position)
        val bean = dataList[index]
        val getViewType = getViewTypeFromProxyData(bean)
        return getViewType
    }

    /**
     * 返回position对应的代理item
     */
    fun getProxyItemFromIndex(position: Int): IProxyItem<Any> {
        // Works the view type out again from the current data at this position.
        val viewType = getItemViewType(position)
        return mProxyManager.getProxyItem(viewType)
    }

    /**
     * 设置网格布局的列表，需要使用到的占比，在这里可以根据position,自己设置每个item的布局占比
     */
    fun getSpanSize(viewPosition: Int): Int {
        val item = getProxyItemFromIndex(viewPosition)
        if (item is ISpanItem) {
            return item.getSpanSizeInner()
        }
        // A proxy that is not an ISpanItem takes one span.
        return 1
    }

    /**创建viewholder 这里就直接跳给代理item了
     *
     * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonVh {
        val vh = mProxyManager.getProxyItem(viewType)
            .onCreateViewHolder(parent, viewType, createAction)
        return vh
    }


    /**
     * 设置新数据的时候，默认没有payload
     */
    override fun onBindViewHolder(holder: CommonVh, position: Int) {
        // An empty payload list tells the proxy to do a full bind.
        onBindViewHolder(holder, position, mutableListOf<Any>())
    }

    /**
     * 设置显示，这里凑到对应的item的代理
     */
    override fun onBindViewHolder(
        holder: CommonVh,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        //获取viewPosition 直接使用的position，在普通列表中，和数据索引是一致的。但是在折叠列表中不一致
        val viewPosition = getIndexFromPosition(position)
        //获取bindView需要使用对应的item的索引，可能和viewType 不是一个值~
        val curViewType = getItemViewType(position)
        // The data is looked up through the mapped index, but the proxy still receives the raw
        // adapter position.
        mProxyManager.getProxyItem(curViewType).onBindViewHolder(
            holder, this.dataList[viewPosition], position, payloads, bindAction
        )
    }

    /**
     * 添加新的代理
     */
    fun <T : Any> addProxy(item: IProxyItem<T>) {
        mProxyManager.addProxy(item)
    }

    /**
     * 删除代理
     */
    fun <T : Any> removeProxy(item: IProxyItem<T>) {
        mProxyManager.removeProxy(item)
    }

    /**列表乱序判断计算差异，这里可以自定义判断更新的方法 默认为协程策略*/
    open fun getDiffer() = AsyncDiffer(CommonListUpdateCallback(this@CommonAdapter), diffScope)

    override fun getItemCount(): Int {
        // Counts data entries, so with an overridden index mapping the number of rows still equals
        // the size of dataList.
        return this.dataList.size
    }

    /**
     * 外部写入列表数据调用此方法，确保更新视图
     *
     * @param list 需要转换的列表
     * @param forceUpdate 是否强制更新
     * @param onCommitted 调用完毕后，视图刷新完毕后的回调
     */
    fun submitList(
        list: List<Any>, forceUpdate: Boolean = false,
        onCommitted: (() -> Unit)? = null,
    ) {
        // The differ reports its changes back to this adapter through the CommonListUpdateCallback
        // built in getDiffer.
        mDiffer.submitList(list, forceUpdate, onCommitted)
    }
}
