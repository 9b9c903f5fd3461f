/*
 * Renders a FileBean as a grid or list cell, and one listener receives both debounced clicks and
 * long clicks. Binding fills in size and icon, then the ellipsized name with optional search-text
 * processing, then corners and padding computed from the bean.
 */
package com.solmevia.filemanager.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmevia.commonadapter.item.IMultiSelectItem
import com.solmevia.commonadapter.item.IProxyItem
import com.solmevia.commonadapter.item.ISpanItem
import com.solmevia.commonadapter.longClickListener
import com.solmevia.commonadapter.noDoubleClickListener
import com.solmevia.commonadapter.vh.CommonVh
import com.solmevia.filemanager.R
import com.solmevia.filemanager.item.LocalFileItemProxyKt.getCorner
import com.solmevia.filemanager.item.LocalFileItemProxyKt.getFilePadding
import com.solmevia.filemanager.util.FileItemProxyUtil
import com.solmevia.skydesign.round.interfaces.IRoundCircleView

/**
 * spanSize is returned unchanged as this item's span, and it defaults to one column.
 */
class FileItemProxy constructor(private val spanSize: Int = 1) : IProxyItem<FileBean>, ISpanItem, IMultiSelectItem {

    override fun getSpanSizeInner(): Int = spanSize

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, listener: ((Any) -> Any?)?): CommonVh {
        val vh = CommonVh(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false))
        // Without a listener the row gets no click or long-click handling.
        listener?.let {
            // 点击item
            vh.noDoubleClickListener(500L, it)
            // 长按item
            vh.longClickListener(action = it)
        }
        return vh
    }

    override fun onBindViewHolder(
        holder: CommonVh, data: FileBean, position: Int, payloads: MutableList<Any>, listener: ((Any) -> Any?)?
    ) {
        val context = holder.itemView.context
        val localFileInfo = data.file

        FileItemProxyUtil.bindSizeAndIcon(holder, localFileInfo)

        holder.getTextView(R.id.tvName).apply {
            // This is posted so ellipsizing runs after the TextView is laid out. The search branch
            // then passes that ellipsized text and extra to matcherSearchText.
            post {
                if (data.extra.isEmpty()) {
                    FileItemProxyUtil.ellipsizeFile(localFileInfo.name, this)
                } else {
                    FileItemProxyUtil.ellipsizeFile(localFileInfo.name, this)
                    text = FileItemProxyUtil.matcherSearchText(context, text.toString(), data.extra)
                }
            }
        }

        // 处理圆角背景
        val corner = getCorner(data)
        (holder.itemView as IRoundCircleView).setRadius(corner.left, corner.top, corner.right, corner.bottom)

        // Padding is recomputed from the bean on every bind, like the corners above. The corner
        // step requires the item root to implement IRoundCircleView.
        val padding = getFilePadding(data, holder.itemView)
        holder.itemView.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    override fun onSelectChange(vh: CommonVh, position: Int) {
    }
}
