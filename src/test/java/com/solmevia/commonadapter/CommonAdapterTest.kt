/*
 * Robolectric tests of how the common adapter applies submitted lists and how the multi-select
 * adapter keeps its selection as the list changes. Row sets an item's identity by id and its
 * content by text, and RowProxy binds the newest payload string or else the row's text. A data
 * observer writes each notification as a string into events, which the tests compare with the
 * expected dispatch order. waitFor and shown pump the main looper and lay the list out, so the
 * test sees diffs that finish off the main thread.
 */
package com.solmevia.commonadapter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.item.IDiffData
import com.solmevia.commonadapter.item.IMultiSelectItem
import com.solmevia.commonadapter.item.IProxyItem
import com.solmevia.commonadapter.select.MultiSelectAdapter
import com.solmevia.commonadapter.vh.CommonVh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonAdapterTest {

    data class Row(val id: Int, val text: String) : IDiffData {
        /**
         * Identity is the id alone, so Row(3, "c") and Row(3, "C") count as one item that changed,
         * not as a removal plus an insert.
         */
        override fun itemSame(obj: Any?) = obj is Row && obj.id == id
        override fun contentSame(obj: Any?) = obj is Row && obj.text == text
        /**
         * The test expects the payload to be the new text: Row(3, "C") replacing Row(3, "c") gives
         * "change 2 1 C".
         */
        override fun changePayload(obj: Any?): Any = (obj as Row).text
    }

    class RowProxy : IProxyItem<Row> {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, callback: ((Any) -> Any?)?) =
            CommonVh(TextView(parent.context))

        /**
         * A payload bind shows the last payload string, so a partial rebind displays the new text
         * without reading the item.
         */
        override fun onBindViewHolder(
            holder: CommonVh, item: Row, position: Int, payloads: MutableList<Any>, callback: ((Any) -> Any?)?
        ) {
            (holder.itemView as TextView).text = payloads.lastOrNull() as? String ?: item.text
        }
    }

    /**
     * Each entry records one adapter notification, e.g. "insert 0 3" or "change 2 1 C".
     */
    private val events = mutableListOf<String>()

    /**
     * Up to 400 rounds of a 5 ms sleep, about 2 s: the sleep gives the background diff time to
     * finish, and idling runs the commit posted to the main looper.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        fail("the diff was never committed")
    }

    /**
     * Measures and lays the list out at exactly 1000 by 1000 so its children match the adapter,
     * then reads the text of every attached child.
     */
    private fun shown(rv: RecyclerView): List<String> {
        val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        rv.measure(spec, spec)
        rv.layout(0, 0, 1000, 1000)
        return (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun submitListDiffsAgainstTheShownList() {
        val rv = RecyclerView(RuntimeEnvironment.getApplication())
        rv.setup { adapter(CoroutineScope(SupervisorJob())) { addProxy(RowProxy()) } }
        // With no item animator, no removal animation keeps a departing row among the children
        // that shown reads.
        rv.itemAnimator = null
        val adapter = rv.adapter as CommonAdapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { events += "all" }
            override fun onItemRangeInserted(start: Int, count: Int) { events += "insert $start $count" }
            override fun onItemRangeRemoved(start: Int, count: Int) { events += "remove $start $count" }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { events += "change $start $count $payload" }
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) { events += "move $from $to" }
        })

        // an empty adapter takes the first list at once, all inserted
        rv.submitList(listOf(Row(1, "a"), Row(2, "b"), Row(3, "c")))
        // The first list goes into the empty adapter synchronously, as a single range insert.
        assertEquals(listOf("insert 0 3"), events)
        assertEquals(listOf("a", "b", "c"), shown(rv))

        // later lists are diffed off the main thread and applied item by item
        events.clear()
        var committed = false
        rv.submitList(listOf(Row(1, "a"), Row(3, "C"), Row(4, "d")), false) { committed = true }
        // Straight after a non-forced submit the old list is still in place, because the diff has
        // not been committed yet.
        assertEquals(listOf("a", "b", "c"), adapter.dataList.map { (it as Row).text })
        waitFor { committed }
        // Trace from [1a, 2b, 3c] to [1a, 3C, 4d]: d is inserted at 3, row 3 changes at 2 with
        // payload C, then row 2 is removed at 1.
        assertEquals(listOf("insert 3 1", "change 2 1 C", "remove 1 1"), events)
        assertEquals(listOf("a", "C", "d"), shown(rv))

        // a diff overtaken by a newer submit is dropped
        var stale = false
        var latest = false
        adapter.submitList(listOf(Row(9, "x")), false) { stale = true }
        // This submit overtakes the one above, so only its callback runs and "x" is never shown.
        adapter.submitList(listOf(Row(1, "z")), false) { latest = true }
        waitFor { latest }
        assertFalse(stale)
        assertEquals(listOf("z"), shown(rv))

        // a forced submit replaces the list at once
        events.clear()
        // Passing true skips the diff and sends one whole-data change ("all").
        adapter.submitList(listOf(Row(5, "e"), Row(6, "f")), true)
        assertEquals(listOf("all"), events)
        assertEquals(listOf("e", "f"), shown(rv))
    }

    /**
     * Delegates creating and binding to RowProxy and adds the multi-select contract. The selection
     * change callback does nothing.
     */
    class SelectRowProxy : IProxyItem<Row> by RowProxy(), IMultiSelectItem {
        override fun onSelectChange(commonVh: CommonVh, mode: Int) = Unit
    }

    @Test
    fun selectionsFollowTheirItemsWhenTheListChanges() {
        val rv = RecyclerView(RuntimeEnvironment.getApplication())
        rv.setup { multiAdapter(CoroutineScope(SupervisorJob())) { addProxy(SelectRowProxy()) } }
        val adapter = rv.adapter as MultiSelectAdapter
        rv.submitList(listOf(Row(1, "a"), Row(2, "b"), Row(3, "c")))
        // Selects position 2, row "c". After one row is prepended, the selection is expected to
        // follow "c" to index 3.
        adapter.enterSelectState(2)

        var committed = false
        rv.submitList(listOf(Row(0, "x"), Row(1, "a"), Row(2, "b"), Row(3, "c")), false) { committed = true }
        waitFor { committed }
        assertEquals(listOf("c" to 3), adapter.getSelectList().map { (it.data as Row).text to it.index })

        committed = false
        // Dropping row 3 is expected to clear the selection, so both the count and the list are
        // empty.
        rv.submitList(listOf(Row(0, "x"), Row(1, "a")), false) { committed = true }
        waitFor { committed }
        assertEquals(0, adapter.getSelectNum())
        assertEquals(emptyList<Any>(), adapter.getSelectList())
    }
}
