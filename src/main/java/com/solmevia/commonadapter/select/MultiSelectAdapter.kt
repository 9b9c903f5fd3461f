/*
 * Extends CommonAdapter with a multi-select mode tracked per position. One map holds each
 * position's select mode and another holds the view holder last bound there, so mode changes reach
 * visible rows through IMultiSelectItem.onSelectChange and rebinding reapplies them. The optional
 * ISelectView hears about the selection count only when it changes. A data observer shifts both
 * maps on insert, remove and move, so that modes follow their items.
 */
package com.solmevia.commonadapter.select

import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.diff.AsyncDiffer
import com.solmevia.commonadapter.diff.CommonListUpdateCallback
import com.solmevia.commonadapter.item.IMultiSelectItem
import com.solmevia.commonadapter.vh.CommonVh
import kotlinx.coroutines.CoroutineScope

class MultiSelectAdapter(
    scope: CoroutineScope,
    val mSelectView: ISelectView? = null,
    ) :
    CommonAdapter(scope),ISelectControl {
    private var mSelectState = SelectState.DEFAULT//0:非多选态，1：多选态
    // key == position, value == selectMode
    // selectMode: 0 outside select state, 1 selected, 2 not selected
    private val mSelectModeMap = hashMapOf<Int,Int>()
    /**
     * Last count sent to mSelectView; updateSelectViewNum compares against it, so an unchanged
     * count triggers no callback.
     */
    private var mSelectNum = 0
    private val mViewHolderMap = hashMapOf<Int,CommonVh>()

    /**
     * Returns at once outside the select state. Sets every selectable row to selectMode, and the
     * reported count is the number of such rows for SELECT and 0 otherwise: with five selectable
     * rows, selectAll reports 5 and selectNone reports 0.
     */
    private fun changeAllSelect(selectMode:Int, updateView:Boolean = true){
        if(mSelectState != SelectState.SELECT){
            return
        }
        var selectNum = 0
        forEachSelectItem { index, item ->
            selectModeChange(index,item,selectMode)
            if(selectMode == SelectItemMode.SELECT){
                selectNum++
            }
        }
        if(updateView){
            updateSelectViewNum(selectNum)
        }

    }

    /**
     * Reapplies the stored mode to a freshly bound row; a position with no stored mode keeps
     * whatever the normal bind produced.
     */
    private fun bindSelect(vh:CommonVh,position: Int) {
        var item = getProxyItemFromIndex(position)
        if(item is IMultiSelectItem){
            mSelectModeMap[position]?.also {
                selectModeChange(position,item,it)
            }

        }
    }

    /**
     * Visits only positions whose item from getProxyItemFromIndex is an IMultiSelectItem.
     */
    private fun forEachSelectItem(action: (Int, IMultiSelectItem) -> Unit){
        for (i in 0 until itemCount) {
            var item = getProxyItemFromIndex(i)
            if(item is IMultiSelectItem){
                action(i,item)
            }
        }
    }

    private fun getSelectTotalCount():Int{
        var totalCount = 0
        forEachSelectItem{_,_->
            totalCount++
        }
        return totalCount
    }

    /**
     * Always records the mode, but notifies the item only when a holder is stored for that
     * position.
     */
    private fun selectModeChange(position: Int,item:IMultiSelectItem,selectMode:Int){
        mSelectModeMap[position] = selectMode
        mViewHolderMap[position]?.also {
            item.onSelectChange(it,selectMode)
        }
    }

    /**
     * getSelectTotalCount and getSelectList both scan every row, so they run only when a callback
     * is actually sent.
     */
    private fun updateSelectViewNum(selectNum:Int){
        if(selectNum!=mSelectNum){
            mSelectNum = selectNum
            mSelectView?.onSelectNumChange(selectNum,getSelectTotalCount(),getSelectList())
        }
    }

    override fun onBindViewHolder(holder: CommonVh, position: Int,payloads:MutableList<Any>) {
        super.onBindViewHolder(holder, position,payloads)
        // A recycled holder may still be stored under its previous position; removing it by value
        // first stops a later mode change at that old position from restyling this row.
        mViewHolderMap.values.remove(holder)
        mViewHolderMap[position] = holder
        bindSelect(holder, position)
    }

    /**
     * Toggles one row. A stored SELECT becomes UN_SELECT and the count drops by one; any other
     * mode, or no entry, becomes SELECT and the count rises by one. Returns false outside the
     * select state or for non-selectable rows, so the caller can handle the click itself.
     */
    override fun onSelectItemClick(position: Int): Boolean {
        if(mSelectState == SelectState.DEFAULT){
            return false
        }
        var item = getProxyItemFromIndex(position)
        if(item is IMultiSelectItem){
            val selectMode = mSelectModeMap[position]
            var newSelectMode:Int
            var selectNum = mSelectNum
            if(selectMode!=null && selectMode == SelectItemMode.SELECT){
                newSelectMode = SelectItemMode.UN_SELECT
                selectNum--
            }else{
                newSelectMode = SelectItemMode.SELECT
                selectNum++
            }
            selectModeChange(position,item,newSelectMode)
            updateSelectViewNum(selectNum)
            return true
        }
        return false
    }

    /**
     * Consumes long clicks only while in the select state.
     */
    override fun onSelectItemLongClick(position: Int): Boolean {
        return mSelectState != SelectState.DEFAULT
    }

    override fun getDiffer(): AsyncDiffer {
        return AsyncDiffer(CommonListUpdateCallback(this),diffScope)
    }

    override fun selectAll() {
        changeAllSelect(SelectItemMode.SELECT)
    }

    override fun selectNone() {
        changeAllSelect(SelectItemMode.UN_SELECT)
    }

    /**
     * Clears old modes and reports 0 before switching state, then marks every row UN_SELECT
     * without a count callback. A non-negative position is then selected through
     * onSelectItemClick, which reports a count of 1.
     */
    override fun enterSelectState(position:Int) {
        if(mSelectState == SelectState.SELECT){
            return
        }
        mSelectModeMap.clear()
        updateSelectViewNum(0)
        mSelectState = SelectState.SELECT
        mSelectView?.enterSelectState()
        changeAllSelect(SelectItemMode.UN_SELECT,false)
        if(position>=0){
            onSelectItemClick(position)
        }
    }

    override fun exitSelectState() {
        if(mSelectState == SelectState.DEFAULT){
            return
        }
        // Rows are set to GONE before the state changes, because changeAllSelect returns early
        // outside the select state.
        changeAllSelect(SelectItemMode.GONE,false)
        mSelectModeMap.clear()
        updateSelectViewNum(0)
        mSelectState = SelectState.DEFAULT
        mSelectView?.exitSelectState()
    }

    override fun getSelectNum(): Int {
        return mSelectNum
    }

    /**
     * Scans positions in order, so the result is sorted by index; positions with any other mode,
     * or none, are skipped.
     */
    override fun getSelectList(): List<SelectData> {
        val selectList = ArrayList<SelectData>()
        for (position in 0 until itemCount) {
            val selectMode = mSelectModeMap[position]
            if(selectMode == SelectItemMode.SELECT){
                selectList.add(SelectData(dataList[position],position))
            }
        }
        return selectList

    }

    override fun getSelectState(): Int {
        return mSelectState
    }

    /**
     * Moves the stored modes and holders at or after start by delta; a negative delta drops the
     * removed positions before start.
     */
    private fun shiftPositions(start: Int, delta: Int) {
        mSelectModeMap.shiftKeys(start, delta)
        mViewHolderMap.shiftKeys(start, delta)
    }

    /**
     * Copies entries at or after start, deletes keys from start + min(delta, 0) onward, then
     * writes the copies back at key + delta. Removing two rows at 3 calls this with start 5 and
     * delta -2: keys 3 and 4 are dropped, and keys 5 and 6 move to 3 and 4.
     */
    private fun <V> HashMap<Int, V>.shiftKeys(start: Int, delta: Int) {
        val moved = filterKeys { it >= start }
        keys.removeAll { it >= start + minOf(delta, 0) }
        moved.forEach { (position, value) -> this[position + delta] = value }
    }

    init {
        // Gives the view this adapter so that it can drive the selection.
        mSelectView?.setSelectControl(this)
        // Selections are kept by position, so they follow their items when the list changes.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                shiftPositions(positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // The shift starts at the end of the removed range so the removed keys are
                // dropped; the SELECT entries are then recounted, since removed rows may have been
                // selected.
                shiftPositions(positionStart + itemCount, -itemCount)
                if (mSelectState == SelectState.SELECT) {
                    updateSelectViewNum(mSelectModeMap.values.count { it == SelectItemMode.SELECT })
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // The entry is taken out, its gap is closed, a gap is opened at the target and the
                // entry is put there. Moving 1 to 3: keys 2 and 3 become 1 and 2, and the old key
                // 1 lands at 3.
                val mode = mSelectModeMap.remove(fromPosition)
                val holder = mViewHolderMap.remove(fromPosition)
                shiftPositions(fromPosition + 1, -1)
                shiftPositions(toPosition, 1)
                mode?.also { mSelectModeMap[toPosition] = it }
                holder?.also { mViewHolderMap[toPosition] = it }
            }
        })
    }

}
