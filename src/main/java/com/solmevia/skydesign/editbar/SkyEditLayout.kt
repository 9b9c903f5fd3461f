/*
 * Lays out a horizontal row of item views for a one-level menu, capped at a maximum count. Visible
 * items beyond the cap go into a floating list popup that a "more" item opens and closes. The
 * owner sets a menu and click callback, then calls updateMenu, which reuses or inflates child
 * views, binds them, removes extras and rebuilds the float list. The "more" item is built once in
 * the constructor from attributes or defaults.
 */
package com.solmevia.skydesign.editbar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.solmevia.skydesign.R
import com.solmevia.skydesign.editbar.api.ISkyItemView
import com.solmevia.skydesign.editbar.api.ISkyMenu
import com.solmevia.skydesign.editbar.api.ISkyMenuItem
import com.solmevia.skydesign.editbar.api.ISkyMenuLayout
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.skydesign.menu.SkyPopupListItem
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import com.solmevia.skydesign.utils.DisplayUtilKt.dp2px

/**
 *@Description: 用于处理编辑菜单+更多菜单，具有以下功能：
 * 1. 只处理 menu 为一级目录的情况
 * 2. 负责处理浮动菜单
 */
open class SkyEditLayout: LinearLayout,ISkyMenuLayout {


    /**
     * Reads no attributes, so max count and item layout keep their defaults and the more title
     * falls back to the string resource.
     */
    constructor(context: Context?) : super(context) {
        initMoreItem(R.drawable.sky_menu_more, "")
    }

    constructor(paramContext: Context, set: AttributeSet?) : super(paramContext, set) {
        initAttrs(set)
    }

    constructor(context: Context?, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        initAttrs(set)
    }

    private fun initAttrs(set: AttributeSet?) {
        // Missing attributes fall back to a count of DEFAULT_MAX_COUNT, the sky_edit_bar_item
        // layout and the sky_menu_more icon.
        val typeArray = context.obtainStyledAttributes(set, R.styleable.SkyEditBarLayout)
        mMaxCount = typeArray.getInteger(R.styleable.SkyEditBarLayout_edit_bar_max_count, DEFAULT_MAX_COUNT)
        mItemLayoutRes = typeArray.getResourceId(R.styleable.SkyEditBarLayout_edit_item_layout_id, R.layout.sky_edit_bar_item)
        initMoreItem(typeArray.getResourceId(R.styleable.SkyEditBarLayout_skyEditBarMoreIcon, R.drawable.sky_menu_more),
            typeArray.getString(R.styleable.SkyEditBarLayout_edit_bar_more_text))
        typeArray.recycle()
    }

    private fun initMoreItem(icon: Int, title: String?) {
        mItemMore = SkyMenuItem(context, MORE_ITEM_ID).apply {
            setIcon(icon)
            // A missing or empty text attribute uses the sky_menu_more string resource.
            if (title.isNullOrEmpty()) setTitle(R.string.sky_menu_more) else setTitle(title)
            isVisible = true
            isEnabled = true
        }
    }

    private val mInflater by lazy { LayoutInflater.from(context) }

    /**
     * item的最大数量
     */
    private var mMaxCount = DEFAULT_MAX_COUNT

    /**
     * item的布局
     */
    private var mItemLayoutRes = R.layout.sky_edit_bar_item

    /**
     * "更多"item
     */
    private var mItemMore: ISkyMenuItem? = null

    /**
     * 浮动菜单
     */
    private val mFloatList: MutableList<ISkyMenuItem> = mutableListOf()

    /**
     * 浮动菜单是否显示
     */
    private val isFloatMenuShowing: Boolean get() = mFlowMenu?.isShowing ?: false

    /**
     * Holds the last popup created, which isFloatMenuShowing checks to decide between opening and
     * closing.
     */
    private var mFlowMenu: SkyListPopupWindow? = null

    var mMenu: ISkyMenu? = null
    var mMenuItemClick: ((ISkyMenuItem) -> Boolean)? = null

    override fun setMenu(menu: ISkyMenu) {
        mMenu = menu
    }

    override fun setMenuItemClickListener(menuItemClick: ((ISkyMenuItem) -> Boolean)?) {
        mMenuItemClick = menuItemClick
    }

    /**
     * 展示或隐藏浮动菜单
     */
    private fun showOrHideFloatMenu() {
        if (isFloatMenuShowing) {
            // 已显示则关闭
            dismissFloatMenu()
            return
        }
        // The popup reports only positions, so this map turns a tapped position back into the
        // matching item in mFloatList order.
        val map = HashMap<Int, ISkyMenuItem>()
        val items: MutableList<SkyPopupListItem> = mutableListOf()
        mFloatList.forEachIndexed { idx, menuItem ->
            map[idx] = menuItem
            items.add(menuItem.toPopupItem())
        }
        val popup = SkyListPopupWindow(context).apply {
           // Horizontal offset comes from windowOffsetX; the vertical offset is a fixed -16dp.
           setOffset(windowOffsetX,  dp2px(-16f))
            isFocusable = true
            isOutsideTouchable = true
            setItemList(items)
            setPivotType(103)
            setOnPopupItemClickListener (object : OnPopupItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The callback's return value is ignored, and the popup is dismissed after
                    // every tap.
                    map[position]?.also {
                        mMenuItemClick?.invoke(it)
                    }
                    dismiss()
                }
            })
            show(this@SkyEditLayout)
        }
        this@SkyEditLayout.mFlowMenu = popup
    }

    /**
     * 窗口偏移量
     */
    private val windowOffsetX: Int get() {
        // For example, a visible frame right edge of 1080, a layout left edge of 40 and a
        // dimension of 24 give 1080 - 40 - 24 = 1016.
        val r1 = Rect()
        val r2 = Rect()
        getWindowVisibleDisplayFrame(r1)
        getGlobalVisibleRect(r2)
        return r1.right - r2.left - context.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)
    }

    /**
     * 只处理一级目录，其余情况默认为无效情况
     */
    private fun updateMenuInner(menu: ISkyMenu) {
        val visibleItems = getVisibleItems(menu)
        val menuCount = visibleItems.size
        // For example, with 7 visible items and a max of 5: hasMoreItem is true and viewCount is
        // 5. Slots 0 to 3 show real items, slot 4 shows "more", and items 4 to 6 become float
        // candidates. With exactly 5 items, all five are shown and there is no "more".
        val hasMoreItem = menuCount > mMaxCount
        val viewCount = kotlin.math.min(menuCount, mMaxCount)
        for (idx in 0 until viewCount) {
            val item = visibleItems.getOrNull(idx) ?: continue

            // Existing children are reused by index and rebound; a view is inflated only when that
            // slot is empty.
            var itemView = getChildAt(idx)
            var needAdd = false
            if (itemView == null) {
                itemView = mInflater.inflate(mItemLayoutRes,this,false)
                needAdd = true
            }
            // Checked before addView, so an inflated view without ISkyItemView is never added.
            if (itemView !is ISkyItemView) {
                throw UnsupportedOperationException("SkyEditLayout child view must implements ISkyMenuItemBind interface $itemView")
            }
            if (needAdd) {
                addView(itemView)
            }

            // The last slot shows the "more" item, whose click toggles the float popup and reports
            // the click as handled.
            if (idx == viewCount - 1 && hasMoreItem) {
                // 最后一个
                mItemMore?.also {
                    itemView.bindMenuItem(it) {
                        // more item点击后悬浮
                        showOrHideFloatMenu()
                        true
                    }
                }
            } else {
                itemView.bindMenuItem(item, mMenuItemClick)
            }
        }
        // 删除多余的
        if (childCount > menuCount) {
            // Removing at index menuCount repeatedly shifts later children down. For example, 6
            // children and 4 items removes index 4 twice.
            for (idx in childCount - 1 downTo menuCount) {
                removeViewAt(menuCount)
            }
        }

        // 处理浮动菜单
        dismissFloatMenu()
        mFloatList.clear()
        if (!hasMoreItem) {
            return
        }
        // Starts at viewCount - 1, the slot taken over by "more", so that item moves into the
        // float list. Disabled items are left out of the popup.
        for (idx in viewCount - 1 until menuCount) {
            val item = visibleItems.getOrNull(idx) ?: continue
            if (!item.isEnabled) {
                continue
            }
            mFloatList.add(item)
        }
    }

    private fun dismissFloatMenu() {
        mFlowMenu?.dismiss()
    }


    /**
     * Does nothing until a menu has been set.
     */
    override fun updateMenu() {
        mMenu?.also {
            updateMenuInner(it)
        }
    }

    companion object {
        /**
         * Visible item count above which the last slot becomes the "more" item.
         */
        const val DEFAULT_MAX_COUNT = 5
        /**
         * Id given to the "more" item.
         */
        const val MORE_ITEM_ID = -9999
    }
}
