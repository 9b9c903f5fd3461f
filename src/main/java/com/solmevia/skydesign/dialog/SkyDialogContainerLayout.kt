/*
 * Caps the height of a dialog body so that title, content and button panel fit under a maximum
 * height, and keeps the dividers in step with scrolling. Child views are found by id once
 * inflation finishes. The first measure pass reads their heights, sizes the scroll view, sets
 * divider visibility and margins, then measures again. Scroll listeners show the title divider
 * only while the content is scrolled away from its top.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout
import kotlin.math.min

class SkyDialogContainerLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null
) : SkyRoundCircleLinearLayout(context, set) {

    private val maxHeight by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_max_height).toInt()
    }

    private val topMarginGap by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_background_inset_top)
            .toInt()
    }

    /**
     * Height shared by the stacked children, e.g. 600 - 40 = 560 px; lazy, so resources are read
     * on first measure.
     */
    private val maxScrollHeight by lazy {
        maxHeight - topMarginGap
    }

    private var buttonPanel: View? = null
    private var scrollView: NestedScrollView? = null
    private var dialogTitle: View? = null
    private var dialogContentLayout: LinearLayout? = null
    private var titleDivider: View? = null
    private var btnLayoutDivider: View? = null
    private var recyclerScrollDistance = 0
    /**
     * Cleared on the first measure, so the adjustment runs once per view and later measures keep
     * the sizes set then.
     */
    private var needAdjustHeight: Boolean = true

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These lookups must run before the first onMeasure; a view not found stays null and
        // counts as height 0 there.
        dialogTitle = findViewById(R.id.dialogTitleScrollView)
        buttonPanel = findViewById<View>(R.id.buttonPanel)
        scrollView = findViewById<NestedScrollView>(R.id.scrollView)
        scrollView?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            titleDivider?.visibility = if (scrollY <= 0) View.GONE else View.VISIBLE
        }
        dialogContentLayout = findViewById<LinearLayout>(R.id.dialogContentLayout)
        titleDivider = findViewById(R.id.titleDivider)
        btnLayoutDivider = findViewById(R.id.btnLayoutDivider)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Gives the children natural measured heights for the adjustment below to read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (needAdjustHeight) {
            needAdjustHeight = false
            val titleHeight = dialogTitle?.measuredHeight ?: 0
            val buttonHeight = buttonPanel?.measuredHeight ?: 0
            val contentHeight = dialogContentLayout?.measuredHeight ?: 0

            // e.g. 560 - (100 + 120) = 340; content of 500 gets 340 and scrolls, content of 200
            // keeps 200.
            val availableHeight = maxScrollHeight - (titleHeight + buttonHeight)
            var adjustedHeight = min(availableHeight, contentHeight)

            adjustedHeight = handleRecyclerView(adjustedHeight, availableHeight)
            handleDivider(titleHeight, contentHeight, buttonHeight)
            handleDialogChildLayout(availableHeight, adjustedHeight)
            handleScrollViewHeight(adjustedHeight)
            // Measures again because the scroll view height and divider margins changed after the
            // first pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun handleDialogChildLayout(
        availableHeight: Int,
        adjustedHeight: Int
    ) {
        dialogContentLayout?.let { layout ->
            val list = layout.children.firstOrNull { it is RecyclerView }
            // A list handles its own spacing and title divider; otherwise, when content fills the
            // available height, the divider's top margin is dropped and the last content child
            // gets a bottom margin instead.
            if (list is RecyclerView) {
                handleDivider(list)
            } else if (adjustedHeight >= availableHeight) {
                (btnLayoutDivider?.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.topMargin = 0
                if (layout.childCount > 0) {
                    val container = layout.getChildAt(layout.childCount - 1)
                    val param = container.layoutParams as? ViewGroup.MarginLayoutParams
                    param?.bottomMargin =
                        layout.resources
                            .getDimension(R.dimen.sky_dialog_button_panel_divider_margin_top)
                            .toInt()
                }
            }
        }
    }

    private fun handleScrollViewHeight(adjustedHeight: Int) {
        scrollView?.apply {
            // No requestLayout here; the second super.onMeasure in onMeasure picks up the new
            // height.
            layoutParams?.height = adjustedHeight
        }
    }

    private fun handleDivider(
        titleHeight: Int,
        contentHeight: Int,
        buttonHeight: Int
    ) {
        // The divider shows when a title or content sits above the buttons.
        if (titleHeight != 0 || contentHeight != 0) {
            btnLayoutDivider?.visibility = VISIBLE
        } else {
            btnLayoutDivider?.visibility = GONE
        }

        // Without buttons the divider stays INVISIBLE so it still takes space, and its bottom
        // margin of the top inset pads the dialog bottom.
        if (buttonHeight == 0) {
            (btnLayoutDivider?.layoutParams as? LayoutParams)
                ?.bottomMargin = topMarginGap
            btnLayoutDivider?.visibility = INVISIBLE
        }
    }

    // A list with more items than are laid out takes all the available height
    private fun handleRecyclerView(adjustedHeight: Int, availableHeight: Int): Int {
        var adjustedHeight1 = adjustedHeight
        val child = dialogContentLayout?.children?.firstOrNull { it is RecyclerView }
        if (child is RecyclerView && child.layoutManager is LinearLayoutManager) {
            val itemCount = child.adapter?.itemCount ?: 0
            // More adapter items than laid-out children, e.g. 30 against 8, means the list is
            // clipped, so it takes all of availableHeight.
            if (itemCount > child.layoutManager!!.childCount) {
                adjustedHeight1 = availableHeight
            }
        }
        return adjustedHeight1
    }

    private fun handleDivider(recyclerView: RecyclerView) {
        // Read once, so the extra offset stays on the item that was last at this call.
        val totalCount = recyclerView.adapter?.itemCount ?: 0
        (btnLayoutDivider?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == totalCount - 1) {
                    outRect.bottom = recyclerView.resources.getDimension(
                        R.dimen.sky_dialog_button_panel_divider_margin_top
                    ).toInt()
                }
            }
        })

        recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The running sum of dy tracks the list offset; the title divider shows only while
                // it is above zero.
                recyclerScrollDistance += dy
                titleDivider?.visibility =
                    if (recyclerScrollDistance <= 0) GONE else VISIBLE
            }
        })
    }
}
