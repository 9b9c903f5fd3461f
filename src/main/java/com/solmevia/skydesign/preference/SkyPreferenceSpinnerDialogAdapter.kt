/*
 * Backs a spinner in a preference screen with a mutable list of SkySpinnerListItem that allows one
 * checked item at a time. getView draws the closed spinner from the first checked item, or from a
 * prompt when none is checked. getDropDownView draws each choice with an icon and a check mark.
 * Tapping a choice unchecks every item, checks the one tapped, and calls notifyDataSetChanged so
 * both views show the new choice. After that it calls the internal listener and then the public
 * one.
 */
package com.solmevia.skydesign.preference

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
import com.solmevia.skydesign.spinner.SkySpinnerItemClick
import com.solmevia.skydesign.spinner.SkySpinnerListItem

/**
 * The adapter keeps the list passed in, so changes made through add or by a click also change the
 * caller's list.
 */
internal open class SkyPreferenceSpinnerDialogAdapter(private val mContext: Context, private val mItemList: MutableList<SkySpinnerListItem>) : BaseAdapter(), SkySpinnerItemClick {

    /**
     * The internal listener is set through the SkySpinnerItemClick interface and is always called
     * before the public one.
     */
    private var mOnPopupItemInternalClickListener: OnPopupItemClickListener? = null
    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null

    override fun getCount(): Int {
        return mItemList.size
    }

    override fun getItem(position: Int): SkySpinnerListItem {
        return mItemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Appends the item at the end and refreshes any attached views.
     */
    fun add(skySpinnerListItem: SkySpinnerListItem) {
        mItemList.add(skySpinnerListItem)
        notifyDataSetChanged()
    }

    /**
     * Returns the first checked item in list order, or null when the list is empty or nothing is
     * checked.
     */
    private fun getCheckedItem(): SkySpinnerListItem? {
        if (count > 0) {
            for (i in 0 until count) {
                val skySpinnerListItem = getItem(i)
                if (skySpinnerListItem.item().isChecked) {
                    return skySpinnerListItem
                }
            }
        }
        return null
    }

    /**
     * Drop-down rows use their own layout but share the ViewHolder type; all three child views are
     * bound here.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var convertViews = convertView
        if (convertViews == null) {
            holder = ViewHolder()
            convertViews = LayoutInflater.from(mContext).inflate(
                R.layout.sky_spinner_dialog_list_item, parent, false)
            holder.mContent = convertViews.findViewById(R.id.sky_menu_list_item_content)
            holder.mIcon = convertViews.findViewById(R.id.sky_menu_list_item_icon)
            holder.mCheckView = convertViews.findViewById(R.id.sky_menu_list_item_check)
            convertViews.tag = holder
        } else {
            holder = convertViews.tag as ViewHolder
        }
        // The icon and check are set on every bind because the row view may be recycled from
        // another position.
        val skySpinnerListItem = getItem(position)
        holder.mContent.text = skySpinnerListItem.item().content
        if (skySpinnerListItem.item().icon == null) {
            holder.mIcon.setBackgroundResource(skySpinnerListItem.item().iconId)
            val iconId = skySpinnerListItem.item().iconId
            holder.mIcon.visibility = if (iconId == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            holder.mIcon.background = skySpinnerListItem.item().icon
            holder.mIcon.visibility = View.VISIBLE
        }
        holder.mCheckView.visibility = if (skySpinnerListItem.item().isCheckable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.mCheckView.isChecked = skySpinnerListItem.item().isChecked
        // The click handler holds this row's item and position, so a recycled row gets a new
        // handler on each bind.
        convertViews.setOnClickListener { view ->
            holder.mCheckView.toggle()
            // Clearing every item first keeps at most one item checked. For example, if item 2 is
            // checked and item 0 is tapped, item 2 is cleared and only item 0 stays checked.
            for (j in 0 until count) {
                getItem(j).item().isChecked = false
            }
            skySpinnerListItem.item().isChecked = true
            notifyDataSetChanged()
            mOnPopupItemInternalClickListener?.onItemClick(view, position)
            mOnPopupItemClickListener?.onItemClick(view, position)
        }
        return convertViews
    }

    /**
     * The closed spinner ignores position and always shows the checked item. Only mContent is
     * bound here, because this layout's holder leaves mIcon and mCheckView unset.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var convertViews = convertView
        if (convertViews == null) {
            holder = ViewHolder()
            convertViews = LayoutInflater.from(mContext).inflate(
                R.layout.sky_preference_spinner_item, parent, false)
            holder.mContent = convertViews.findViewById(R.id.sky_menu_list_item_content)
            convertViews.tag = holder
        } else {
            holder = convertViews.tag as ViewHolder
        }
        // The prompt shows only while no item is checked.
        val skySpinnerListItem = getCheckedItem()
        if (skySpinnerListItem == null) {
            holder.mContent.text = chooseTipText
            holder.mContent.setTextColor(chooseTipTextColor)
        } else {
            // A non-null selContent is shown in place of the item's list content.
            holder.mContent.text = if (skySpinnerListItem.selContent() != null) {
                skySpinnerListItem.selContent()
            } else {
                skySpinnerListItem.item().content
            }
            // A checked item always uses this fixed color, while the prompt uses
            // chooseTipTextColor, which a subclass can override.
            holder.mContent.setTextColor(mContext.getColor(R.color.sky_text_color_dn_secondary))
        }

        return convertViews
    }

    /**
     * A subclass can override this to show a different prompt when nothing is checked.
     */
    open val chooseTipText: String
        get() {
            val chooseTip = mContext.getString(R.string.sky_spinner_choose)
            return chooseTip
        }

    open val chooseTipTextColor: Int
        get() = mContext.getColor(R.color.sky_text_color_dn_secondary)

    fun setItemViewClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemClickListener = onPopupItemClickListener
    }

    /**
     * Satisfies SkySpinnerItemClick; this listener runs before the one set through
     * setItemViewClickListener.
     */
    override fun setItemViewInternalClickListener(onPopupItemClickListener: OnPopupItemClickListener?) {
        mOnPopupItemInternalClickListener = onPopupItemClickListener
    }

    /**
     * The closed-spinner path fills only mContent, so code that reads mIcon or mCheckView must
     * come from drop-down rows.
     */
    internal class ViewHolder {
        lateinit var mIcon: ImageView
        lateinit var mContent: TextView
        lateinit var mCheckView: SkyRadioButton
    }
}
