/*
 * Builds and shows a popup holding a scrollable list of menu entries, plus an optional second list
 * of function entries beneath a divider line, sized to its content and placed next to an anchor
 * view. Callers set the item lists, listeners, sizes and offsets, then call build or show. Both
 * run configListView, configRect and measurePopupWindow in that order, because measuring reads the
 * adapter chosen by the first and the visible frame captured by the second. When the combined item
 * count exceeds ITEM_MAX_COUNT, the first and last main items become ListView header and footer
 * views, and the list height is capped to a fixed number of rows, with fading masks hinting at
 * hidden rows. The window listens to layout changes on the anchor's root view and dismisses itself
 * when those bounds change; dismiss removes the header, footer and listener again.
 */
package com.solmevia.skydesign.menu

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener

open class SkyListPopupWindow(private val mContext: Context) : SkyPopupWindow(mContext),
    View.OnLayoutChangeListener {
    /**
     * 锚点 View
     */
    var anchorView: View? = null
    /**
     * Explicit content height; when nonzero it replaces the whole measured height in
     * measurePopupWindow, the function list and divider included.
     */
    private var mPopupHeight = 0

    /**
     * 获取列表总数据
     */
    val itemList: List<SkyPopupListItem>?
        get() = mItemList

    /**
     * Keeps the full list for the header and footer, but in header/footer mode hands the adapter
     * only the middle items, e.g. 12 items give the adapter indices 1 through 10. Because
     * isAddHeaderFooterView also counts function items, set functionItemList before this, or the
     * split is decided on a smaller total than build later sees. A null list is ignored and the
     * previous adapter stays.
     */
    fun setItemList(itemList: List<SkyPopupListItem>?) {
            if (itemList != null) {
                mItemList = itemList
                var tempItemList: MutableList<SkyPopupListItem> = ArrayList()
                // 如果添加了 header footer就要对其进行去重的操作
                if (isAddHeaderFooterView) {
                    // For size n this copies indices 1 to n-2, leaving index 0 for the header and
                    // n-1 for the footer.
                    for (i in 1 until itemList.size - 1) {
                        tempItemList.add(itemList[i])
                    }
                } else {
                    tempItemList = ArrayList(itemList)
                }
                mDefaultAdapter = SkyDefaultAdapter(mContext, tempItemList, isAddHeaderFooterView,  /*isFunction*/false)
            }
        }

    /**
     * 获取功能FooterView数据
     */
    var functionItemList: List<SkyPopupListItem>?
        get() = mFunctionItemList
        set(itemList) {
            // A null list is ignored, leaving the previous function items and adapter in place.
            if (itemList != null) {
                mFunctionItemList = itemList
                mFunctionAdapter = SkyDefaultAdapter(mContext, itemList,  /*isHeaderFooter*/false,  /*isFunction*/true)
            }
        }

    // 最大高度,一般是屏幕高度减去距离头部、尾部距离
    var popupMaxHeight = 0
    /**
     * configRect recreates these three rectangles on every build or show, so they hold values only
     * after one of those has run.
     */
    private lateinit var mAnchorRect: Rect
    private lateinit var mParentRectOnScreen: Rect
    private lateinit var mDecorViewRect: Rect
    fun setContentHeight(height: Int) {
        mPopupHeight = height
    }

    /**
     * This sets the minimum width; measurePopupWindow still caps the result at the maximum width
     * read from resources.
     */
    fun setContentWidth(width: Int) {
        mPopupListWindowMinWidth = width
    }

    /**
     * 设置弹窗相对锚点的偏移量
     */
    fun setOffset(xoff: Int, yoff: Int) {
        // These feed showAsDropDown; in top-menu mode configRect overwrites the x offset.
        mPopupWindowOffsetX = xoff
        mPopupWindowOffsetY = yoff
    }

    /**
     * When true, configRect recomputes the x offset from the frame's right edge, and the plain
     * show path shifts the popup left by its own width.
     */
    fun setTopMenuOffset(isAddSubWindowMenu: Boolean) {
        mIsTopMenu = isAddSubWindowMenu
    }

    /**
     * configListView applies this only when non-null, so passing null afterwards does not clear a
     * listener already set on listView.
     */
    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Passed to the default adapter and called by the header and footer click handlers; a custom
     * adapter never receives it.
     */
    fun setOnPopupItemClickListener(onPopupItemClickListener: OnPopupItemClickListener) {
        mOnPopupItemClickListener = onPopupItemClickListener
    }

    /**
     * 设置点击功能item 监听事件
     *
     * @param functionPopupItemClickListener 监听
     */
    fun setFunctionItemClickListener(functionPopupItemClickListener: OnPopupItemClickListener) {
        // Reaches mFunctionAdapter only on the default-adapter path of configListView.
        this.functionPopupItemClickListener = functionPopupItemClickListener
    }

    /**
     * When true, showAsMeasure checks the room to the right of and below the anchor and moves the
     * popup left or above as needed; when false it drops down at the plain offsets.
     */
    var isAutoShowByLocation = false
    /**
     * A non-null adapter replaces the default one and skips header/footer handling and the popup
     * item listeners.
     */
    fun setAdapter(adapter: BaseAdapter?) {
        mCustomAdapter = adapter
    }

    /**
     * 锚点根布局的边界发生变化时自动dismiss
     */
    override fun onLayoutChange(
        paramView: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        paramInt5: Int,
        paramInt6: Int,
        paramInt7: Int,
        paramInt8: Int
    ) {
        // The first four values are the new bounds and the last four the old ones, per the
        // listener contract; any difference while showing closes the popup because its measured
        // size and position no longer match the layout.
        val currentBounds = Rect(left, top, right, bottom)
        val originBounds = Rect(paramInt5, paramInt6, paramInt7, paramInt8)
        if (isShowing && currentBounds != originBounds) {
            dismiss()
        }
    }

    override fun dismiss() {
        // remove 添加到listview中的header footer
        if (isAddHeaderFooterView) {
            // Removing them here lets the next addHeader and addFooter attach fresh views without
            // earlier ones staying in the ListView.
            if (::headView.isInitialized) listView.removeHeaderView(headView)
            if (::footView.isInitialized) listView.removeFooterView(footView)
        }
        // 移除监听器
        anchorView?.rootView?.removeOnLayoutChangeListener(this)
        // Detaches mContentView before the base dismiss; build and show set it again.
        contentView = null
        super.dismiss()
    }

    private var mIsTopMenu = false
    private var mPopupWindowOffsetX = 0
    private var mPopupWindowOffsetY = 0
    /**
     * Read from dimensions in init; setContentWidth replaces the minimum.
     */
    private var mPopupListWindowMinWidth: Int
    private var mPopupListWindowMaxWidth: Int
    /**
     * Off-screen ListView used only as the parent argument when asking adapters for item views to
     * measure.
     */
    private val mListViewUsedToMeasure: ListView
    /**
     * Inflated once in init and reused for every show.
     */
    private val mContentView: View
    lateinit var listView: ListView
    lateinit var functionListView: ListView

    /**
     * Running totals filled by listViewMeasure: the width keeps the widest item, the height sums
     * item heights.
     */
    private var popupWindowWidth = 0

    private var popupWindowHeight = 0
    private lateinit var footView: View
    private lateinit var headView: View

    // 添加了HeaderFooterView后用于计算popupWindow可显示高度的单个item高度
    private var tempItemHeight = 0
    /**
     * Extra padding added above the header and below the footer, and counted twice in the capped
     * height.
     */
    private var mDistance = 0
    /**
     * The adapter actually attached to listView, either the default or the custom one.
     */
    private lateinit var mAdapter: BaseAdapter
    private lateinit var mDefaultAdapter: BaseAdapter
    private var mCustomAdapter: BaseAdapter? = null
    private lateinit var mFunctionAdapter: BaseAdapter
    private var mItemList: List<SkyPopupListItem> = ArrayList()
    private var mFunctionItemList: List<SkyPopupListItem> = ArrayList()
    private var mOnItemClickListener: AdapterView.OnItemClickListener? = null
    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null
    private var functionPopupItemClickListener: OnPopupItemClickListener? = null
    private lateinit var bottomMaskView: View
    private lateinit var topMaskView: View
    private lateinit var lineView: View
    /**
     * Width of the visible frame after configRect clamps it to the root view; it bounds item
     * measurement, so configRect must run before this is read.
     */
    private fun getPopupWindowMaxWidth(): Int {
        return mDecorViewRect.right - mDecorViewRect.left
    }

    /**
     * 列表项与功能项总数超过 ITEM_MAX_COUNT 时添加头尾View
     */
    private val isAddHeaderFooterView: Boolean
        get() = mItemList.size + mFunctionItemList.size > ITEM_MAX_COUNT

    /**
     * 添加头部View
     */
    private fun addHeader() {
        // Any earlier header is removed first, so repeated builds do not stack headers.
        if (::headView.isInitialized) listView.removeHeaderView(headView)
        // Uses the first item of the full list, which setItemList kept out of the adapter.
        headView = setHeaderOrFooterView(mItemList[0], 0)
        headView.setPadding(
            headView.paddingStart,
            headView.paddingTop + mDistance, headView.paddingEnd, headView.paddingBottom
        )
        // Passing the item as data with isSelectable true makes the header a clickable row; with a
        // header present, positions reported to an OnItemClickListener are one higher than adapter
        // indices.
        listView.addHeaderView(headView, mItemList[0], true)
    }

    /**
     * 添加尾View
     */
    private fun addFooter() {
        // Index of the last full-list item, used both to pick its data and as the position the
        // footer's click handler reports.
        val position = mItemList.size - 1
        if (::footView.isInitialized) listView.removeFooterView(footView)
        footView = setHeaderOrFooterView(mItemList[position], position)
        footView.setPadding(
            footView.paddingStart,
            footView.paddingTop, footView.paddingEnd, footView.paddingBottom + mDistance
        )
        listView.addFooterView(footView, mItemList[position], true)
    }

    /**
     * 配置List的视图
     */
    private fun configListView() {
        // Local copy lets the null check smart-cast the mutable property.
        val customAdapter = mCustomAdapter
        if (customAdapter == null) {
            // setItemList must have run before build, since mDefaultAdapter is lateinit.
            mAdapter = mDefaultAdapter
            if (mOnPopupItemClickListener != null) {
                (mDefaultAdapter as SkyDefaultAdapter).setItemViewClickListener(
                    mOnPopupItemClickListener!!)
            }
            if (functionPopupItemClickListener != null) {
                (mFunctionAdapter as SkyDefaultAdapter).setFunctionItemClickListener(
                    functionPopupItemClickListener!!)
            }
            // 是否需要创建headerFooterView
            if (isAddHeaderFooterView) {
                // For example 8 list items plus 3 function items make 11, above 10, so this branch
                // runs.
                addHeader()
                addFooter()
                // 如果添加了 headerFooterView 则显示底部遮罩
                bottomMaskView.visibility = View.VISIBLE
            } else {
                // 没有添加 headerFooterView 则不出现底部遮罩
                bottomMaskView.visibility = View.GONE
            }
        } else {
            // 自定义适配器
            mAdapter = customAdapter
        }

        // 配置 ListView Adapter
        listView.adapter = mAdapter
        // Without function items the function list gets no adapter, and measurePopupWindow hides
        // the divider line.
        if (mFunctionItemList.isNotEmpty()) {
            functionListView.adapter = mFunctionAdapter
        }

        // 配置 ItemClickListener
        if (mOnItemClickListener != null) {
            listView.onItemClickListener = mOnItemClickListener
        }
    }

    /**
     * Captures the window's visible display frame, the anchor's on-screen rectangle and the root
     * view's rectangle, then clamps the frame into the root's rectangle so it describes the usable
     * area.
     */
    private fun configRect(anchorView: View) {
        // 获取全局的位置
        mDecorViewRect = Rect()
        mAnchorRect = Rect()
        mParentRectOnScreen = Rect()
        this.anchorView = anchorView
        // Removing before adding keeps a single registration when show is called repeatedly for
        // the same anchor.
        anchorView.rootView.removeOnLayoutChangeListener(this)
        anchorView.rootView.addOnLayoutChangeListener(this)
        anchorView.getWindowVisibleDisplayFrame(mDecorViewRect)
        anchorView.getGlobalVisibleRect(mAnchorRect)
        anchorView.rootView.getGlobalVisibleRect(mParentRectOnScreen)
        if (mIsTopMenu) {
            // Example: frame right 1080, anchor left 900 and a dimension of 24 give an offset of
            // 156; the drop-down later subtracts the popup width, so a 300-wide popup spans 756 to
            // 1056, ending 24 pixels from the frame's right edge.
            mPopupWindowOffsetX =
                (mDecorViewRect.right - mAnchorRect.left - mContext.resources.getDimensionPixelOffset(
                    R.dimen.solmevia_popup_window_xoff))
        }
        // The four checks intersect the frame with the root view's rectangle, e.g. a frame top of
        // 0 under a root starting at 63 becomes 63.
        if (mDecorViewRect.left < mParentRectOnScreen.left) {
            mDecorViewRect.left = mParentRectOnScreen.left
        }
        if (mDecorViewRect.top < mParentRectOnScreen.top) {
            mDecorViewRect.top = mParentRectOnScreen.top
        }
        if (mDecorViewRect.right > mParentRectOnScreen.right) {
            mDecorViewRect.right = mParentRectOnScreen.right
        }
        if (mDecorViewRect.bottom > mParentRectOnScreen.bottom) {
            mDecorViewRect.bottom = mParentRectOnScreen.bottom
        }
    }

    private fun createContentView(context: Context): View {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.sky_popup_list_window_layout, null)
        listView = contentView.findViewById(R.id.popup_list_view)
        functionListView = contentView.findViewById(R.id.function_list_view)
        lineView = contentView.findViewById(R.id.function_line)
        bottomMaskView = contentView.findViewById(R.id.alpha_view_bottom)
        topMaskView = contentView.findViewById(R.id.alpha_view_top)
        // Updates the fading masks on every scroll, so each edge mask shows while content
        // continues past that edge.
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // 当在最底部的时候
                if (view?.bottom == view?.getChildAt(view.childCount - 1)?.bottom) {
                    bottomMaskView.visibility = View.GONE
                } else {
                    bottomMaskView.visibility = View.VISIBLE
                }
                // 当滚动到最顶部的时候
                if (view?.getChildAt(0)?.top == 0) {
                    topMaskView.visibility = View.GONE
                } else {
                    topMaskView.visibility = View.VISIBLE
                }
            }
        })
        return contentView
    }

    /**
     * 对 ListView 进行 measure，以便于我们获取 ListView 的宽高
     *
     * @param adapter  为listview建立好的适配器
     * @param maxCount 预期measure的item数量
     */
    private fun listViewMeasure(adapter: BaseAdapter, maxCount: Int) {
        // Width is bounded by the visible frame, while height starts unbounded so each item
        // reports its natural height.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(
            getPopupWindowMaxWidth(), MeasureSpec.AT_MOST)
        var heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            0, MeasureSpec.UNSPECIFIED)
        for (i in 0 until maxCount) {
            val listItem = adapter.getView(i, null, mListViewUsedToMeasure)
            // The cast needs each item view to carry AbsListView.LayoutParams, or it throws.
            val layoutParams = listItem.layoutParams as AbsListView.LayoutParams
            val height = layoutParams.height
            // Items with a fixed layout height are measured exactly at that height.
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }
            listItem.measure(widthMeasureSpec, heightMeasureSpec)
            var itemWidth = listItem.measuredWidth
            val itemHeight = listItem.measuredHeight
            // Keeps the larger of this item and the widest so far, so after the loop
            // popupWindowWidth holds the widest item.
            itemWidth = if (itemWidth > popupWindowWidth) itemWidth else popupWindowWidth
            // In header/footer mode the last measured item's height becomes the row height for the
            // capped list.
            if (isAddHeaderFooterView) {
                tempItemHeight = itemHeight
            }
            popupWindowHeight += itemHeight
            popupWindowWidth = itemWidth
        }
    }

    /**
     * 测量 PopupWindow 的宽高和布局
     */
    private fun measurePopupWindow() {
        // 初始化宽高为0，以便我们计算
        popupWindowWidth = 0
        // Reset so repeated builds start from zero, since listViewMeasure only adds to these
        // totals.
        popupWindowHeight = 0
        tempItemHeight = 0
        // 测量主菜单Listview
        val count = mAdapter.count
        if (count > 0) {
            listViewMeasure(mAdapter, count)
        }
        // 是否需要创建headerFooterView
        if (isAddHeaderFooterView) {
            // 可显示高度为 (ITEM_MAX_COUNT - 功能项数) 个 item 的高度加上头尾间距
            val tempPopupWindowHeight =
                tempItemHeight * (ITEM_MAX_COUNT - mFunctionItemList.size)
            // Example: 8 list items, 3 function items, row height 48 and distance 8 give 48 × 7 +
            // 16 = 352, replacing the summed height so about seven rows show and the rest scroll.
            popupWindowHeight = tempPopupWindowHeight + mDistance * 2
        }
        // 设置了最大高度时限制高度
        if (popupMaxHeight != 0) {
            if (popupWindowHeight > popupMaxHeight) {
                popupWindowHeight = popupMaxHeight
            }
        }
        // 重新设置 listView 的高度
        var layoutParams = listView.layoutParams
        layoutParams.height = popupWindowHeight
        listView.layoutParams = layoutParams

        // 测量功能菜单Listview
        if (mFunctionItemList.isNotEmpty()) {
            // listViewMeasure keeps adding to popupWindowHeight and may widen popupWindowWidth, so
            // the window covers both lists while listView keeps the height set above.
            listViewMeasure(mFunctionAdapter, mFunctionItemList.size)
            lineView.visibility = View.VISIBLE
            // Adds the divider line's height between the two lists.
            popupWindowHeight += mContext.resources.getDimensionPixelOffset(
                R.dimen.solmevia_popup_list_item_function_line_height)
        } else {
            lineView.visibility = View.GONE
        }

        // 设置popupWindow的大小
        popupWindowHeight = if (mPopupHeight != 0) mPopupHeight else popupWindowHeight
        var popupWindowWidth = popupWindowWidth
        // Clamps the width into the minimum and maximum, e.g. with 200 and 400 a measured 150
        // becomes 200 and 450 becomes 400.
        popupWindowWidth =
            if (popupWindowWidth < mPopupListWindowMinWidth) mPopupListWindowMinWidth else popupWindowWidth
        popupWindowWidth =
            if (popupWindowWidth > mPopupListWindowMaxWidth) mPopupListWindowMaxWidth else popupWindowWidth
        // Applies the final size to the PopupWindow itself.
        width = popupWindowWidth
        height = popupWindowHeight
    }

    /**
     * 设置prarentview HeaderFooter 列表项
     *
     * @param itemData  列表数据
     * @param position item 位置
     */
    private fun setHeaderOrFooterView(
        itemData: SkyPopupListItem,
        position: Int
    ): View {
        // Inflates one row for the header or footer outside the adapter and fills it from the item
        // data.
        val layoutInflater = LayoutInflater.from(mContext)
        val parent = listView
        val item =
            layoutInflater.inflate(R.layout.sky_popup_list_window_item, parent, false)
        val skyImageView: ImageView = item.findViewById(R.id.sky_menu_list_item_icon)
        val listItemContent: TextView = item.findViewById(R.id.sky_menu_list_item_content)
        val skyRadioButton: SkyRadioButton = item.findViewById(R.id.sky_menu_list_item_check)

        // listView的数据刷新
        listItemContent.text = itemData.content
        // A spannable, when present, replaces the plain content text.
        if (itemData.contentSpannable != null) {
            listItemContent.text = itemData.contentSpannable
        }
        listItemContent.setTextColor(mContext.getColor(itemData.contentResColor))
        val drawable = itemData.icon
        // A drawable wins over iconId; without a drawable, an iconId of 0 hides the image.
        if (drawable != null) {
            skyImageView.background = drawable
        } else {
            skyImageView.setBackgroundResource(itemData.iconId)
            skyImageView.visibility = if (itemData.iconId == 0) View.GONE else View.VISIBLE
        }
        skyRadioButton.visibility = if (itemData.isCheckable) View.VISIBLE else View.GONE
        skyRadioButton.isChecked = itemData.isChecked
        // The click reports the row view and its full-list position to the popup listener, then
        // toggles the radio button even when no listener is set.
        item.setOnClickListener { v: View? ->
            if (mOnPopupItemClickListener != null) {
                mOnPopupItemClickListener!!.onItemClick(item, position)
            }
            skyRadioButton.toggle()
        }
        item.isEnabled = itemData.enabled

        // 通过是否有icon和checkBox来设置 content的最大宽度
        if (skyImageView.visibility == View.VISIBLE && skyRadioButton.visibility == View.VISIBLE) {
            listItemContent.maxWidth =
                mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_item_width_max_with_icon_check)
        } else if (skyImageView.visibility != View.VISIBLE && skyRadioButton.visibility != View.VISIBLE) {
            listItemContent.maxWidth =
                mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_item_content_max_width)
        } else {
            listItemContent.maxWidth =
                mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_item_width_max)
        }
        return item
    }

    /**
     * Prepares the popup without showing it; a null anchor leaves everything unconfigured and
     * returns this unchanged.
     */
    fun build(anchorView: View?): SkyListPopupWindow {
        // 判断view是否存在
        if (anchorView != null) {
            // 配置 List 相关的信息
            configListView()
            // 配置 区域边框
            configRect(anchorView)
            // 测量出各个控件宽高
            measurePopupWindow()
            // 设置内容
            contentView = mContentView
        }
        return this
    }

    fun show() {
        // Uses the anchor stored by an earlier build or show, and does nothing before either has
        // run.
        anchorView?.let { show(it) }
    }

    fun show(anchorView: View?) {
        if (anchorView != null) {
            // A visible popup is left untouched; otherwise the full configure and measure sequence
            // runs again so changed lists or sizes take effect.
            if (isShowing) return
            configListView()
            configRect(anchorView)
            measurePopupWindow()
            contentView = mContentView
            showAsMeasure()
        }
    }

    fun showAsMeasure() {
        showAsMeasure(Gravity.NO_GRAVITY)
    }

    fun showAsMeasure(gravity: Int) {
        // Does nothing without a stored anchor; width and popupWindowHeight must already come from
        // measurePopupWindow.
        anchorView?.let { anchorView ->
            if (isAutoShowByLocation) {
                // 获取 view 在窗口（如果view 所在的 activity 是全屏的，那么就相当于屏幕上的位置）的位置
                val locations = IntArray(2)
                anchorView.getLocationInWindow(locations)
                val space = mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)
                // 锚点横向是否够用
                val objWidthFlag =
                    locations[0] + mPopupWindowOffsetX + width < mDecorViewRect.right - space
                val heightFlag = locations[1] + mPopupWindowOffsetY + popupWindowHeight < mDecorViewRect.bottom - space
                val pivotXOffset: Int
                val pivotYOffset: Int
                if (objWidthFlag) {
                    // 横向够用
                    if (heightFlag) {
                        // 纵向够用
                        // 无显示方位变化
                        setPivotType(100)
                        // showAsDropDown measures yoff from the anchor's bottom, so subtracting
                        // the anchor height puts the popup's top at the anchor's top plus the y
                        // offset.
                        pivotYOffset = -(anchorView.height - mPopupWindowOffsetY)
                        pivotXOffset = mPopupWindowOffsetX
                    } else {
                        // 纵向不够用
                        setPivotType(102)
                        // Subtracting the popup height too moves it up so it ends at that line and
                        // opens above it.
                        pivotYOffset =
                            -(anchorView.height - mPopupWindowOffsetY) - popupWindowHeight
                        pivotXOffset = mPopupWindowOffsetX
                    }
                } else {
                    // 横向不够用
                    if (heightFlag) {
                        // 纵向够用
                        setPivotType(101)
                        pivotYOffset = -(anchorView.height - mPopupWindowOffsetY)
                        // Shifts left by the popup width, but never to an x offset below the
                        // margin.
                        pivotXOffset =
                            if (mPopupWindowOffsetX - width >= space) mPopupWindowOffsetX - width else space
                    } else {
                        // 纵向不够用
                        setPivotType(103)
                        pivotYOffset =
                            -(anchorView.height - mPopupWindowOffsetY) - popupWindowHeight
                        pivotXOffset =
                            if (mPopupWindowOffsetX - width >= space) mPopupWindowOffsetX - width else space
                    }
                }
                showAsDropDown(
                    anchorView, pivotXOffset, pivotYOffset, gravity
                )
            } else {
                // Plain path: offsets as set, with the popup shifted left by its width in top-menu
                // mode.
                showAsDropDown(
                    anchorView,
                    if (mIsTopMenu) mPopupWindowOffsetX - width else mPopupWindowOffsetX,
                    mPopupWindowOffsetY,
                    gravity)
            }
        }
    }

    /**
     * With a header or footer added, ListView returns its wrapping adapter rather than mAdapter.
     */
    fun getAdapter(): ListAdapter? {
        return listView.adapter
    }

    companion object {
        // Item 最大显示数量
        private const val ITEM_MAX_COUNT = 10
    }

    /**
     * Runs after the property initializers above, since Kotlin runs them in textual order.
     */
    init {
        // 初始化参数
        mPopupListWindowMinWidth =
            mContext.resources.getDimensionPixelSize(R.dimen.solmevia_popup_list_window_min_width)
        mPopupListWindowMaxWidth =
            mContext.resources.getDimensionPixelSize(R.dimen.solmevia_popup_list_window_max_width)
        mListViewUsedToMeasure = ListView(mContext)
        mListViewUsedToMeasure.setDivider(null)
        mListViewUsedToMeasure.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        mContentView = createContentView(mContext)
        // Null transitions make the popup appear and disappear without animation.
        exitTransition = null
        enterTransition = null
        mDistance = mContext.resources
            .getDimensionPixelOffset(R.dimen.solmevia_popup_listview_padding_distance)
    }
}
