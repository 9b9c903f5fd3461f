/*
 * A vertical RecyclerView for dialog content that limits its own height and shows a choice adapter
 * unless another adapter replaces it. The three init*Data methods each set the choice adapter's
 * item mode, then share initAdapter to pass in the list, delegate, default checked indices and
 * click listener, and finally apply a height cap. setCustomAdapter swaps in another adapter.
 * setDialogMessage puts a message header in front of the custom adapter if one is set, otherwise
 * in front of the choice adapter, so setCustomAdapter must run first for the header to sit above
 * custom content.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate
import com.solmevia.skydesign.dialog.interfaces.MultiChoiceCallback

open class SkyDialogRecyclerview<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Created on first access in init, where it becomes the default adapter; the init*Data
     * methods, setChoiceLimit and setMultiChoiceCallback all configure this one instance, even
     * while another adapter is displayed.
     */
    private val choiceAdapter: SkyDialogChoiceAdapter<T> by lazy {
        SkyDialogChoiceAdapter()
    }

    private val horizontalMargin by lazy {
        resources.getDimension(R.dimen.sky_dialog_content_horizontal_margin).toInt()
    }

    /**
     * Kept so setDialogMessage can tell whether to place the header before this adapter or before
     * the choice adapter.
     */
    private var customAdapter: Adapter<SkyDialogCustomViewHolder>? = null

    /**
     * Height cap in pixels that onMeasure applies; it stays 0f when the view is built without
     * attrs until setMaxHeight or an init*Data call sets it.
     */
    private var maxHeight: Float = 0f

    init {
        attrs?.let {
            // If the XML attribute is absent, the sky_alert_dialog_list_view_max_height dimension
            // is used.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SkyDialogRecyclerview)
            maxHeight = typedArray.getDimension(
                R.styleable.SkyDialogRecyclerview_dialogRecyclerviewMaxHeight,
                typedArray.resources.getDimension(R.dimen.sky_alert_dialog_list_view_max_height)
            )
            typedArray.recycle()
        }
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        adapter = choiceAdapter
        overScrollMode = OVER_SCROLL_NEVER
        showScrollbar()
    }

    /**
     * Callers must set the item mode before calling this; the height cap is resolved last, after
     * all adapter data is in place.
     */
    private fun initAdapter(
        list: Collection<T>,
        defaultCheckedIndices: IntArray?,
        @DimenRes maxHeightRes: Int? = null,
        viewHolderDelegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>? = null
    ) {
        // Tells RecyclerView that adapter content changes do not change the view's own size.
        setHasFixedSize(true)
        choiceAdapter.setList(list)
        choiceAdapter.setViewHolderDelegate(viewHolderDelegate)
        choiceAdapter.setDefaultCheckedIndices(defaultCheckedIndices)
        choiceAdapter.setChoiceItemClickListener(choiceItemClickListener)
        // A null or 0 resource falls back to the default list max height.
        setMaxHeight(maxHeightRes)
    }

    private fun showScrollbar() {
        isScrollbarFadingEnabled = true

        scrollBarFadeDuration = 300

        scrollBarSize = resources.getDimension(R.dimen.sky_scroll_bar_size).toInt()

        // The scrollbar is drawn over the content at the view's outer edge and takes no layout
        // space.
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        isVerticalScrollBarEnabled = true

        // A transparent track means only the thumb drawable is visible.
        verticalScrollbarTrackDrawable = ColorDrawable(
            resources.getColor(
                R.color.sky_base_transparent,
                this.context.theme
            )
        )

        verticalScrollbarThumbDrawable = resources.getDrawable(
            R.drawable.sky_scroll_bar_thumb,
            this.context.theme
        )
    }

    /**
     * 只展示数据
     *
     */
    fun initItemData(
        list: Collection<T>,
        @DimenRes maxHeightRes: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>? = null
    ) {
        // Plain item mode has no checked state, so null is passed as the default indices.
        choiceAdapter.setItemMode(SkyDialogChoiceAdapter.ItemMode.ITEM)
        initAdapter(list, null, maxHeightRes, delegate, choiceItemClickListener)
    }

    fun initMultiChoiceData(
        list: Collection<T>,
        defaultCheckedIndices: IntArray?,
        @DimenRes maxHeightRes: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>? = null
    ) {
        choiceAdapter.setItemMode(SkyDialogChoiceAdapter.ItemMode.MULTI_CHOICE)
        initAdapter(list,defaultCheckedIndices, maxHeightRes, delegate, choiceItemClickListener)
    }

    fun initSingleChoiceData(
        list: Collection<T>,
        defaultCheckedIndex: Int?,
        @DimenRes maxHeightRes: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        choiceItemClickListener: ChoiceItemClickListener<T>? = null
    ) {
        choiceAdapter.setItemMode(SkyDialogChoiceAdapter.ItemMode.SINGLE_CHOICE)
        // A single index is wrapped in a one-element array: 2 becomes [2], and null becomes [-1].
        initAdapter(list, intArrayOf(defaultCheckedIndex ?: -1), maxHeightRes, delegate, choiceItemClickListener)
    }

    /**
     * The incoming height spec is always replaced. For example, with maxHeight 300.7f, toInt gives
     * 300, so the list can be shorter than 300 px but never taller.
     */
    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
            widthSpec,
            MeasureSpec.makeMeasureSpec(
                maxHeight.toInt(),
                MeasureSpec.AT_MOST
            )
        )
    }

    /**
     * Passing null leaves the view with no adapter and makes setDialogMessage fall back to the
     * choice adapter.
     */
    fun setCustomAdapter(adapter: Adapter<SkyDialogCustomViewHolder>?) {
        customAdapter = adapter
        this.adapter = adapter
    }

    fun setDialogMessage(tvMessage: TextView) {
        val header = SkyDialogMessageHeaderAdapter(tvMessage)
        // The header comes first, so the message scrolls together with the items below it.
        val concatAdapter = customAdapter?.let {
            ConcatAdapter(
                header,
                it
            )
        } ?: ConcatAdapter(
            header,
            choiceAdapter
        )

        this.adapter = concatAdapter
    }

    fun setMaxHeight(@DimenRes maxHeightRes: Int?) {
        maxHeight = if (maxHeightRes == null || maxHeightRes == 0) {
            resources.getDimension(R.dimen.sky_alert_dialog_list_view_max_height)
        } else {
            resources.getDimension(maxHeightRes)
        }
        // Measures again right away against the new cap; onMeasure replaces the height spec in any
        // case.
        onMeasure(-1, MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST))
    }

    fun setChoiceLimit(choiceLimit: Int) {
        choiceAdapter.setChoiceLimit(choiceLimit)
    }

    fun setMultiChoiceCallback(multiChoiceCallback: MultiChoiceCallback?) {
        choiceAdapter.setMultiChoiceCallback(multiChoiceCallback)
    }

    /**
     * Custom adapters passed to setCustomAdapter must use this view holder type.
     */
    open class SkyDialogCustomViewHolder(view: View) : ViewHolder(view)

}
