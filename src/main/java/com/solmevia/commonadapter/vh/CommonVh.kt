/*
 * Holds one RecyclerView item view and caches its child views by id, so repeated lookups skip
 * findViewById. The typed getters and the text and image setters all go through getView. The two
 * select handlers pass a position to the bound adapter when it implements ISelectControl.
 */
package com.solmevia.commonadapter.vh

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.commonadapter.select.ISelectControl

class CommonVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mViews: SparseArray<View> = SparseArray()
    /**
     * Checks the cache first and calls findViewById only on a miss, storing the result under
     * viewId; the cast to V is unchecked, so a wrong type surfaces at the caller.
     */
    fun <V : View> getView(viewId: Int): V {
        var view = mViews[viewId]
        if (view == null) {
            view = itemView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as V
    }

    /**
     * The position defaults to bindingAdapterPosition at call time; returns false when no adapter
     * is bound or it is not an ISelectControl.
     */
    fun handleSelectItemClick(position: Int = bindingAdapterPosition): Boolean {
        val adapter = bindingAdapter
        return if (adapter is ISelectControl) {
            return adapter.onSelectItemClick(position)
        } else {
            false
        }
    }

    fun handleSelectItemLongClick(position: Int = bindingAdapterPosition): Boolean {
        val adapter = bindingAdapter
        return if (adapter is ISelectControl) {
            adapter.onSelectItemLongClick(position)
        } else {
            false
        }
    }

    fun setImageRes(viewId: Int, resId: Int) {
        getImageView(viewId).setImageResource(resId)
    }

    fun setText(viewId: Int, text: CharSequence) {
        val tv = getTextView(viewId)
        tv.text = text
    }

    fun setTextColor(viewId: Int, color: Int) {
        getTextView(viewId).setTextColor(color)
    }

    fun setTextSize(viewId: Int, size: Float) {
        getTextView(viewId).textSize = size
    }

    /**
     * Overload of setImageRes that takes a Bitmap instead of a resource id.
     */
    fun setImageRes(viewId: Int, bitmap: Bitmap) {
        val imageView = getImageView(viewId)
        imageView.setImageBitmap(bitmap)
    }

    fun getCommonView(viewId: Int): View {
        return getView(viewId)
    }

    fun getImageView(viewId: Int): ImageView {
        return getView(viewId)
    }

    fun getTextView(viewId: Int): TextView {
        return getView(viewId)
    }
}
