/*
 * Moves a SkyTitleBar inside a CoordinatorLayout in step with a SkyTitleBarHeader, which is an
 * AppBarLayout. Each header move reaches onDependentViewChanged, which turns the header's offset
 * into a rate from 0 (expanded) to 1 (collapsed) and then either shrinks and lifts the title (mode
 * 0) or only moves it (any other mode). When the header is fully collapsed but the title sits
 * below its recorded initial Y, upward nested pre-scrolls first push the title up to minOffset and
 * then snap it to the collapsed layout. The first top computed is stored on the title as its
 * initial Y.
 */
package com.solmevia.skydesign.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.solmevia.skydesign.R

import kotlin.math.abs

open class SkyTitleBarScrollBehavior(context: Context, attributeSet: AttributeSet?) : CoordinatorLayout.Behavior<SkyTitleBar>() {
    private val mContext: Context
    var mChild: SkyTitleBar? = null
    var mDependency: SkyTitleBarHeader? = null
    /**
     * True only while the header is fully collapsed and the title is below its initial Y;
     * onNestedPreScroll then consumes upward scrolls until the title reaches minOffset.
     */
    var mNeedScroll = false
    var mHasInit = false
    /**
     * Mirrors the header's getMode(); 0 selects the scaling layout, any other value the move-only
     * layout.
     */
    var mCurMode = 0
    /**
     * Full top padding of the title text at rate 1; zero means not yet computed, so it is
     * recomputed on each call while it stays zero.
     */
    var mPaddingTopTotal = 0f
    /**
     * Lowest Y the title may be pushed to during pre-scroll; holds the same value as
     * FINAL_POSITION_Y.
     */
    var minOffset = 39.84375f

    init {
        mContext = context
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: SkyTitleBar, dependency: View): Boolean {
        // Makes every AppBarLayout sibling a dependency, so its moves trigger
        // onDependentViewChanged.
        return dependency is AppBarLayout
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: SkyTitleBar, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts every nested scroll on any axis so onNestedPreScroll always gets a chance to
        // consume it.
        return true
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: SkyTitleBar, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        //dy < 0 往下拉的状态
        if (mNeedScroll && child.y > minOffset && dy > 0) {
            // scroll_Y = child_Y - minOffset即child滑到初始位置的距离
            // 若child经过本次滑动可以滑到初始位置,则dy指定为scroll_Y,否则为本次滑动距离
            // dy < 0手指往下拉,dy > 0 手指往上拉
            var finalDy = dy.toFloat()
            // Example: with child.y at 60, dy 30 and minOffset 39.84375, 60 - 30 = 30 is below the
            // limit, so finalDy becomes 20.15625 and the title lands exactly on minOffset.
            if (child.y - dy < minOffset) {
                finalDy = child.y - minOffset
            }
            child.y = maxOf(child.y - dy, minOffset)
            // Reports the vertical distance used so the scrolling view only gets the rest; toInt
            // drops the fraction.
            consumed[1] = finalDy.toInt()
            // 经过调整最终位置可能不为初始位置,所以再判定一次最终位置是否在初始位置
            if (child.y == minOffset) {
                // 滑到最顶端就停止滑动
                mNeedScroll = false
                // Rate 1.0 applies the fully collapsed layout for the current mode; mChild and
                // mDependency are set only once onDependentViewChanged has run.
                if (mCurMode == 0) {
                    if (null != mChild && null != mDependency) {
                        offsetViewModeTitleBar(1.0f, mChild!!, mDependency!!)
                    }
                } else {
                    if (null != mChild && null != mDependency) {
                        offsetEditModeTitleBar(1.0f, mChild!!, mDependency!!)
                    }
                }
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    /**
     * Left empty so scroll left over after the target has scrolled does not move the title.
     */
    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: SkyTitleBar, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {}

    /**
     * Interpolates the title between full size at rate 0 and 18/32 = 0.5625 of it at rate 1,
     * setting padding, Y, scale and left margins, and returns the new top. At rate 0.5,
     * currentRate = 1 - 0.4375 * 0.5 = 0.78125.
     */
    private fun offsetViewModeTitleBar(scrollRate: Float, child: SkyTitleBar, dependency: SkyTitleBarHeader): Float {
        // 计算padding
        if (mPaddingTopTotal == 0f) {
            // The halving is integer division before the 0.5625 factor: a toolbar of 56 and text
            // of 41 give 15 / 2 = 7, then 7 * 0.5625 = 3.9375.
            mPaddingTopTotal = if (null == child.mTitleTextView) {
                0f
            } else {
                (getToolbarHeight() - child.mTitleTextView!!.height) / 2 * (DEFAULT_SMALL_TITLE_SIZE / DEFAULT_BIG_TITLE_SIZE)
            }
        }
        // 得到当前的padding
        val currentPaddingTopTotal = mPaddingTopTotal * scrollRate
        if (null != child.mTitleTextView) {
            child.mTitleTextView!!.setPadding(0, currentPaddingTopTotal.toInt(), 0, 0)
        }
        // 计算当前缩放比例
        val currentRate = 1 - (1 - DEFAULT_SMALL_TITLE_SIZE / DEFAULT_BIG_TITLE_SIZE) * scrollRate
        // 放大倍数到0了，就不继续了。这里没有重新设置scale，上一步关闭了，就保持上一次的不变，而不是置默认的1
        if (currentRate == 0f) {
            return 0f
        }
        // 获取dependency中children的最大高度,即用于显示标题的view高度
        val startHeight = dependency.height.toFloat()
        // 当前的top
        val currentTitleBarTop = startHeight + dependency.y - child.layoutParams.height * currentRate - (getToolbarHeight() - child.layoutParams.height * currentRate) * scrollRate / 2
        
        // The top is the header's bottom edge (height + y) minus the scaled title height, raised
        // by half the gap between toolbar height and scaled title height as the rate grows.
        child.y = currentTitleBarTop
        // 放大原点重置
        child.pivotX = 0f
        child.pivotY = 0f
        child.scaleX = currentRate
        child.scaleY = currentRate
        // 在放大了children的同时,也把imageView放大了，所以这里要适当的缩小
        val imageScale = 1.0f / currentRate
        if (null != child.mTitleImageView) {
            child.mTitleImageView!!.scaleX = imageScale
        }
        if (null != child.mTitleImageView) {
            child.mTitleImageView!!.scaleY = imageScale
        }
        val paramsView = child.layoutParams as CoordinatorLayout.LayoutParams
        // The margin grows from 0 at full size to 43.75% of header_view_start_margin_left when
        // collapsed, since 1 - 0.5625 = 0.4375.
        paramsView.leftMargin = (mContext.resources.getDimensionPixelOffset(R.dimen.header_view_start_margin_left) * (1 - currentRate)).toInt()
        // 刷新layout
        child.layoutParams = paramsView
        var paramsTitleImageContainer: RelativeLayout.LayoutParams?
        val layoutParams = if (null != child.mTitleImageContainer) child.mTitleImageContainer!!.layoutParams else null
        // The margin is set only when the image container's params are RelativeLayout params.
        paramsTitleImageContainer = if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams
        } else {
            null
        }
        paramsTitleImageContainer?.let {
            it.leftMargin = (mContext.resources.getDimensionPixelOffset(R.dimen.title_right_margin) * (1 - currentRate)).toInt()
        }
        if (null != child.mTitleImageContainer) {
            child.mTitleImageContainer!!.layoutParams = paramsTitleImageContainer
        }
        return currentTitleBarTop
    }

    companion object {
        const val TAG = "SkyTitleBarScrollBehavior"
        const val DEFAULT_BIG_TITLE_SIZE = 32f
        const val DEFAULT_SMALL_TITLE_SIZE = 18f

        // 最终位置的Y值
        const val FINAL_POSITION_Y = 39.84375f
    }

    private fun getToolbarHeight(): Int {
        // Read from resources in pixels on every call.
        return mContext.resources.getDimensionPixelOffset(R.dimen.title_bar_default_height)
    }

    /**
     * Moves the title without scaling: its top follows the header's bottom edge and rises by half
     * the gap between toolbar and title height as the rate goes to 1, and the header shows its own
     * title only while lifted.
     */
    private fun offsetEditModeTitleBar(scrollRate: Float, child: SkyTitleBar, dependency: SkyTitleBarHeader): Float {
        // dependency即当前AppBarLayout高度,是变化的
        val startHeight = dependency.height
        val currentTitleBarTop = startHeight.toFloat() + dependency.y - child.layoutParams.height - (getToolbarHeight() - child.layoutParams.height) * scrollRate / 2
        child.y = currentTitleBarTop
        // 收起时在header中显示标题
        if (dependency.isLifted()) {
            dependency.showTitle(true)
        } else {
            dependency.showTitle(false)
        }
        return currentTitleBarTop
    }

    /**
     * Returns true only after repositioning the title; false for a dependency that is not a
     * SkyTitleBarHeader and while the title sits below its initial Y.
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: SkyTitleBar, dependency: View): Boolean {
        if (dependency !is SkyTitleBarHeader) {
            return false
        }
        // The first header and title seen are kept for onNestedPreScroll's final snap; later calls
        // never replace them.
        if (null == mDependency) {
            mDependency = dependency
        }
        if (null == mChild) {
            mChild = child
        }
        val appBarLayout = dependency as AppBarLayout

        val dependencyTotalTopRange = appBarLayout.totalScrollRange
        // While the title is below its initial Y the layout is left alone, and mNeedScroll turns
        // on only when the header has moved by exactly its full scroll range.
        if (child.y > child.mInitY) {
            mNeedScroll = dependencyTotalTopRange.toFloat() == abs(dependency.getY())
            return false
        }
        mNeedScroll = false
        // 滑动比例 = dependency已滑动的距离 / 可滑动距离, 0表示完全展开
        val scrollRate = abs(dependency.getY()) / dependencyTotalTopRange
        //兼容编辑模式
        val dependencyTitle = dependency as SkyTitleBarHeader
        if(dependencyTitle.getMode() != mCurMode) {
            mCurMode = dependencyTitle.getMode()
        }
        child.layoutParams?.let {
            // The height is forced to fixed_title_bar_height on each change, and the params are
            // reassigned so the new height is laid out.
            it.height = mContext.resources.getDimensionPixelSize(R.dimen.fixed_title_bar_height)
        }
        child.layoutParams = child.layoutParams

        var paramsTitleMain: RelativeLayout.LayoutParams?
        val layoutParams = if (null != child.mTitleContainer) child.mTitleContainer!!.layoutParams else null
        paramsTitleMain = if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams
        } else {
            null
        }
        paramsTitleMain?.let {
            // Removing CENTER_VERTICAL stops the title container from being centered vertically in
            // its parent.
            it.removeRule(RelativeLayout.CENTER_VERTICAL)
        }
        if (null != child.mTitleContainer) {
            child.mTitleContainer!!.layoutParams = paramsTitleMain
        }
        val currentTitleTop = when (mCurMode) {
            0 -> {
                offsetViewModeTitleBar(scrollRate, child, dependencyTitle)
            }
            else -> {
                offsetEditModeTitleBar(scrollRate, child, dependencyTitle)
            }
        }
        // Only the first top computed is stored as the title's initial Y, which the check above
        // compares against.
        if (!mHasInit) {
            child.setInitY(currentTitleTop)
            mHasInit = true
        }
        // The header's bottom line is shown only while the header is lifted.
        if (dependencyTitle.isLifted()) {
            dependencyTitle.showBottomLine(true)
        } else {
            dependencyTitle.showBottomLine(false)
        }
        return true
    }
}
