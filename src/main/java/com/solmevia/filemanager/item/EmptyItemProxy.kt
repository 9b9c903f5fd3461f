/*
 * Inflates and binds the empty-state row for an EmptyBean. Only the parts that have a resource are
 * shown, and the icon is pushed down by the bean's top margin.
 */
package com.solmevia.filemanager.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.isVisible
import com.solmevia.commonadapter.item.IProxyItem
import com.solmevia.commonadapter.vh.CommonVh
import com.solmevia.filemanager.R

/**
 * 空页面
 */
class EmptyItemProxy : IProxyItem<EmptyBean> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, listener: ((Any) -> Any?)?) =
        CommonVh(LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view, parent, false))

    override fun onBindViewHolder(
        holder: CommonVh, data: EmptyBean, position: Int, payloads: MutableList<Any>, listener: ((Any) -> Any?)?
    ) {
        // Visibility is set on every bind, so a null resource hides its view rather than leaving
        // content from a recycled holder.
        holder.getView<View>(R.id.iv_empty).isVisible = data.icon != null
        holder.getView<View>(R.id.tv_empty).isVisible = data.text != null
        data.icon?.let { holder.setImageRes(R.id.iv_empty, it) }
        data.text?.let { holder.setText(R.id.tv_empty, holder.itemView.context.getString(it)) }
        holder.getImageView(R.id.iv_empty).apply {
            // This assumes the parent gives the icon margin-capable layout params, or the cast
            // throws.
            layoutParams = (layoutParams as MarginLayoutParams).apply { topMargin = data.marginTop }
        }
    }
}
