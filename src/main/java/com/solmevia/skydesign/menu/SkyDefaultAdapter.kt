/*
 * Builds the rows of a popup list from a list of SkyPopupListItem, each with text, an optional
 * icon and an optional check mark. Android's list machinery calls getView for each visible
 * position and recycles row views through a ViewHolder stored in the view tag. The constructor
 * flags choose the first and last row padding, whether click positions shift by one, and whether
 * check marks are hidden. Click callbacks are registered after construction and read when a row is
 * tapped, so a listener set later still applies to rows already on screen.
 */
package com.solmevia.skydesign.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener

internal open class SkyDefaultAdapter (private val mContext: Context, var mItemList: List<SkyPopupListItem>, private val isAddHeaderFooterView: Boolean, private val isBottomView: Boolean) : BaseAdapter() {
    /**
     * Pixel sizes are read once here; only the content width used when neither icon nor check
     * shows is fetched again on each bind.
     */
    private val mDistance: Int = mContext.resources.getDimensionPixelOffset(
        R.dimen.solmevia_popup_listview_padding_distance)
    private val bottomDistance: Int = mContext.resources.getDimensionPixelOffset(
        R.dimen.solmevia_popup_list_window_padding)
    private val maxWidthWithIconCheck: Int = mContext.resources.getDimensionPixelOffset(
        R.dimen.solmevia_popup_list_item_width_max_with_icon_check)
    private val maxWidthWithOne: Int = mContext.resources.getDimensionPixelOffset(
        R.dimen.solmevia_popup_list_item_width_max)
    //弹窗点击监听回调
    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null
    //自定义功能点击监听回调
    private var functionPopupItemClickListener: OnPopupItemClickListener? = null

    override fun getCount(): Int {
        return mItemList.size
    }

    override fun getItem(position: Int): Any {
        return mItemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * A new row is inflated only when no recycled view is given; otherwise the holder is read back
     * from the tag, so every bound field below must be set again on each call to clear what the
     * previous item left.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertViews = convertView
        val holder: ViewHolder
        if (convertViews == null) {
            holder = ViewHolder()
            convertViews = LayoutInflater.from(mContext).inflate(
                R.layout.sky_popup_list_window_item, parent, false)
            holder.mContent = convertViews.findViewById(R.id.sky_menu_list_item_content)
            holder.mIcon = convertViews.findViewById(R.id.sky_menu_list_item_icon)
            holder.mCheckView = convertViews.findViewById(R.id.sky_menu_list_item_check)
            convertViews.tag = holder
        } else {
            holder = convertViews.tag as ViewHolder
        }

        if (!isAddHeaderFooterView){
            // Top and bottom padding are cleared first because a recycled view may have been the
            // first or last row before.
            convertViews.setPadding(convertViews.paddingStart, 0, convertViews.paddingEnd, 0)
            // With one item, position 0 is also the last position, so that row gets both the top
            // padding and the bottom padding mDistance.
            if (position == 0) {
                convertViews.setPadding(convertViews.paddingStart, if (isBottomView) bottomDistance else mDistance, convertViews.paddingEnd, 0)
            }
            if (position == count - 1) {
                convertViews.setPadding(convertViews.paddingStart, convertViews.paddingTop, convertViews.paddingEnd, mDistance)
            }
        }
        holder.mContent.text = mItemList[position].content
        // A non-null spannable replaces the plain content set just above.
        val contentSpannable = mItemList[position].contentSpannable
        if (contentSpannable != null){
            holder.mContent.text = contentSpannable
        }
        val contentColor = mContext.getColor(mItemList[position].contentResColor)
        holder.mContent.setTextColor(contentColor)
        // With no drawable, iconId 0 hides the icon; any other id is set as the background and
        // shown.
        if (mItemList[position].icon == null) {
            holder.mIcon.setBackgroundResource(mItemList[position].iconId)
            val iconId = mItemList[position].iconId
            holder.mIcon.visibility = if (iconId == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            holder.mIcon.background = mItemList[position].icon
            holder.mIcon.visibility = View.VISIBLE
        }
        holder.mCheckView.visibility = if (mItemList[position].isCheckable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.mCheckView.isChecked = mItemList[position].isChecked

        convertViews.setOnClickListener {
            // The main listener gets position + 1 when header and footer views are added, so the
            // index counts the header row; the function listener always gets the raw position.
            mOnPopupItemClickListener?.onItemClick(it, if (isAddHeaderFooterView) position + 1 else position)
            functionPopupItemClickListener?.onItemClick(it, position)
            // The toggle changes only the view; the next bind sets the check from the item's
            // isChecked again.
            holder.mCheckView.toggle()
        }
        // This runs after the checkable test, so bottom views never show a check mark, and the
        // width choice below sees it as hidden.
        if (isBottomView) {
            holder.mCheckView.visibility = View.GONE
        }
        convertViews.isEnabled = mItemList[position].enabled

        // Width follows how many extras show: both icon and check give maxWidthWithIconCheck,
        // neither gives the content max width, and exactly one gives maxWidthWithOne.
        holder.mContent.maxWidth = if((holder.mIcon.visibility== View.VISIBLE) and
                                      (holder.mCheckView.visibility == View.VISIBLE)) {
            maxWidthWithIconCheck
        } else if ((holder.mIcon.visibility != View.VISIBLE) and
                                      (holder.mCheckView.visibility != View.VISIBLE)) {
            mContext.resources.getDimensionPixelOffset(
                R.dimen.solmevia_popup_list_item_content_max_width)
        } else {
            maxWidthWithOne
        }
        return convertViews
    }

    /**
     * Caches the three child views of one inflated row so recycling skips the findViewById calls.
     */
    internal class ViewHolder {
        lateinit var mIcon: ImageView
        lateinit var mContent: TextView
        lateinit var mCheckView: SkyRadioButton
    }

    fun setItemViewClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemClickListener = onPopupItemClickListener
    }

    /**
     * 自定义功能item点击
     */
    fun setFunctionItemClickListener(functionPopupItemClickListener: OnPopupItemClickListener?) {
        this.functionPopupItemClickListener = functionPopupItemClickListener
    }
}
