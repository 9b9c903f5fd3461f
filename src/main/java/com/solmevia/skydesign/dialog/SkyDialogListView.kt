/*
 * This ListView caps its height and acts as a nested scrolling child. onMeasure replaces the
 * parent's height constraint with an AT_MOST limit of maxHeight. Every NestedScrollingChild method
 * hands off to one NestedScrollingChildHelper, so an enclosing nested scrolling parent receives
 * the list's scroll and fling events.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import com.solmevia.skydesign.R

/**
 * A custom ListView for displaying a list in a dialog.
 *
 * This list supports nested scrolling and has a max height limit.
 * Divider is disabled by default.
 */
class SkyDialogListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ListView(context, attrs), NestedScrollingChild {

    /**
     * The helper is created on its first use in init and holds all nested scrolling state for this
     * view.
     */
    private val scrollingChildHelper by lazy { NestedScrollingChildHelper(this) }

    /**
     * This stays 0 until init reads the dimension resource, after the ListView constructor has
     * run.
     */
    private var maxHeight: Int = 0

    /**
     * The incoming height spec is discarded. If maxHeight is 600 px and the items need 900 px, the
     * list measures at most 600 px and scrolls the rest.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        )
    }

    init {
        maxHeight =
            resources.getDimension(R.dimen.sky_alert_dialog_list_view_max_height).toInt()
        // A divider height of zero hides the dividers between rows.
        dividerHeight = 0
        // 允许子view之间嵌套滚动
        scrollingChildHelper.isNestedScrollingEnabled = true
    }

    /**
     * Each dispatch method returns the helper's answer, which is whether a nested scrolling parent
     * consumed or handled the event.
     */
    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean =
        scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean =
        scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean = scrollingChildHelper.dispatchNestedScroll(
        dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow
    )

    override fun hasNestedScrollingParent(): Boolean =
        scrollingChildHelper.hasNestedScrollingParent()

    fun initAdapter(
        adapter: ListAdapter,
        checkedItem: Int,
        clickListener: DialogInterface.OnClickListener?
    ) {
        setAdapter(adapter)
    }

    override fun isNestedScrollingEnabled(): Boolean =
        scrollingChildHelper.isNestedScrollingEnabled

    /**
     * This writes the same helper flag that init sets directly, so both paths share one state.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        scrollingChildHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean =
        scrollingChildHelper.startNestedScroll(axes)

    override fun stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll()
    }
}
