/*
 * Holds the list an adapter currently shows and applies each submitted list to it. Forced or first
 * lists replace it at once; other lists are diffed on a background dispatcher and applied on Main.
 * A submission counter acts as a generation stamp, so a diff is only applied if no later submit
 * arrived meanwhile.
 */
package com.solmevia.commonadapter.diff

import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncDiffer(
    val listUpdateCallback: CommonListUpdateCallback,
    private val scope: CoroutineScope
) {

    var oldList = listOf<Any>()
    /**
     * Generation counter; for example, lists A then B get 1 and 2, so A's late result sees 1 ≠ 2
     * and is dropped.
     */
    private var mSubmitCount: Int = 0

    fun submitList(
        newList: List<Any>,
        isForce: Boolean = false,
        commitCallback: (() -> Unit)? = null
    ) {
        // Copying means later changes by the caller to newList cannot alter the diff or the held
        // list.
        val list = newList.toList()
        if (isForce) {
            // Bumping the counter here also cancels the effect of any pending background diff.
            mSubmitCount++
            oldList = list
            listUpdateCallback.forceUpdate()
            commitCallback?.invoke()
        } else {
            val runGeneration = ++mSubmitCount
            // With nothing shown yet, every item is simply inserted from position 0, without
            // diffing.
            if (oldList.isEmpty()) {
                oldList = list
                listUpdateCallback.onInserted(0, list.size)
                commitCallback?.invoke()
            } else {
                scope.launch(Dispatchers.Default) {
                    // 通过DiffUtil在后台线程计算，然后切换到主线程进行更新
                    val result = DiffUtil.calculateDiff(DifferCallback(oldList, list))
                    withContext(Dispatchers.Main) {
                        // 仅在期间没有新的提交时才应用结果
                        if (runGeneration == mSubmitCount) {
                            oldList = list
                            // 将计算结果通知给Adapter更新
                            result.dispatchUpdatesTo(listUpdateCallback)
                            commitCallback?.invoke()
                        }
                    }
                }
            }
        }
    }
}
