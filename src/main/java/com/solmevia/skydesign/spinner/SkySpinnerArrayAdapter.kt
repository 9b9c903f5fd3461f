/*
 * Backs a spinner with a list of items whose checked flags hold the selection. getView draws the
 * closed spinner: the first checked item's selContent or content, or a prompt text and colour when
 * nothing is checked. getDropDownView draws each popup row with content, icon and radio check. A
 * row click clears every flag, checks that row's item, refreshes the adapter and calls the
 * internal listener, then the external one. The refresh makes getView redraw the closed view with
 * the new selection.
 */
package com.solmevia.skydesign.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.checkbox.SkyRadioButton
import com.solmevia.skydesign.menu.SkyPopupListItem
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener

@Suppress("StaticFieldLeak")
open class SkySpinnerArrayAdapter(private val mContext: Context, itemList: MutableList<out SkySpinnerListItem>) :
    BaseAdapter(), SkySpinnerItemClick {

    /**
     * Held by reference, so the isChecked flags set in the click handler are what getCheckedItem
     * later reads.
     */
    private val mItemList: MutableList<out SkySpinnerListItem>
    private var mOnPopupItemClickListener: OnPopupItemClickListener? = null
    private var mOnPopupItemInternalClickListener: OnPopupItemClickListener? = null

    private val mDistance: Int
    init {
        mItemList = itemList
        // Extra padding added above the first and below the last popup row.
        mDistance = mContext.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_list_window_padding)
    }

    /**
     * Returns the first checked item, or null when the list is empty or nothing is checked.
     */
    private fun getCheckedItem(): SkySpinnerListItem? {
        if (count > 0) {
            for (i in 0 until count) {
                if (getItem(i).item().isChecked) {
                    return getItem(i)
                }
            }
        }
        return null
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: ViewHolder
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(
                R.layout.sky_spinner_dialog_list_item,
                parent,
                false
            )
            holder.mContent = view.findViewById(R.id.sky_menu_list_item_content)
            holder.mIcon = view.findViewById(R.id.sky_menu_list_item_icon)
            holder.mCheckView = view.findViewById(R.id.sky_menu_list_item_check)
            // The layout's own padding is saved once at inflation because setPadding below
            // overwrites it; without this, a recycled row would carry mDistance into positions
            // that should not have it.
            holder.mPaddingTop = view.paddingTop
            holder.mPaddingBottom = view.paddingBottom
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        view?.let {
            it.setPadding(
                it.paddingStart,
                holder.mPaddingTop + if (position == 0) mDistance else 0,
                it.paddingEnd,
                holder.mPaddingBottom + if (position == count - 1) mDistance else 0
            )
        }

        val item = getItem(position).item()
        holder.mContent.text = item.content
        // A Drawable icon takes precedence over iconId, and an iconId of 0 hides the icon.
        if (item.icon == null) {
            holder.mIcon.setBackgroundResource(item.iconId)
            holder.mIcon.visibility = if (item.iconId == 0) View.GONE else View.VISIBLE
        } else {
            holder.mIcon.background = item.icon
            holder.mIcon.visibility = View.VISIBLE
        }
        holder.mCheckView.visibility = if (!item.isCheckable) View.GONE else View.VISIBLE
        holder.mCheckView.isChecked = item.isChecked
        // Set on every bind, so a recycled view's listener captures the current item and position.
        view.setOnClickListener {
            holder.mCheckView.toggle()

            //set only one item checked
            for (i in 0 until count) {
                getItem(i).item().isChecked = false
            }
            // Set after clearing all flags, so clicking the already checked row leaves it checked.
            item.isChecked = true
            // Rebinds the popup rows and the closed view so both show the new selection.
            notifyDataSetChanged()
            mOnPopupItemInternalClickListener?.onItemClick(it, position)
            mOnPopupItemClickListener?.onItemClick(it, position)
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: ViewHolder
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(
                R.layout.sky_spinner_item,
                parent,
                false
            )
            holder.mContent = view.findViewById(R.id.sky_menu_list_item_content)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // position is not used, so the closed view always shows the current selection.
        val checkedItem = getCheckedItem()
        if (checkedItem == null) {
            holder.mContent.text = getChooseTipText()
            holder.mContent.setTextColor(getChooseTipTextColor())
        } else {
            holder.mContent.text = if (checkedItem.selContent() != null)
                checkedItem.selContent() else
                    checkedItem.item().content
            holder.mContent.setTextColor(mContext.getColor(R.color.sky_text_color_dn_secondary))
        }
        return view
    }

    override fun getItem(position: Int): SkySpinnerListItem {
        return mItemList[position]
    }

    /**
     * Open so a subclass can replace the prompt shown when no item is checked.
     */
    open fun getChooseTipText(): String {
        return mContext.getString(R.string.sky_spinner_choose)
    }

    open fun getChooseTipTextColor(): Int {
        return mContext.getColor(R.color.sky_text_color_dn_secondary)
    }

    override fun getCount(): Int {
        return mItemList.size
    }

    /**
     * Ids are positions, so an item's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setItemViewClickListener(listener: OnPopupItemClickListener?) {
        mOnPopupItemClickListener = listener
    }

    /**
     * Required by SkySpinnerItemClick and called before the external listener on each click.
     */
    override fun setItemViewInternalClickListener(listener: OnPopupItemClickListener?) {
        mOnPopupItemInternalClickListener = listener
    }

    /**
     * Closed-spinner views fill only mContent, while popup rows fill all fields and the saved
     * paddings.
     */
    class ViewHolder {
        lateinit var mContent: TextView
        lateinit var mIcon: ImageView
        lateinit var mCheckView: SkyRadioButton
        var mPaddingTop = 0
        var mPaddingBottom = 0
    }
}
