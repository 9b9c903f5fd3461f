/*
 * Creates a CommonVh for one view type and binds an item of type T into it, each with an optional
 * callback.
 */
package com.solmevia.commonadapter.item

import android.view.ViewGroup
import com.solmevia.commonadapter.vh.CommonVh

interface IProxyItem<T> {
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int, callback: ((Any) -> Any?)? = null): CommonVh

    fun onBindViewHolder(holder: CommonVh, item: T, position: Int, payloads: MutableList<Any>, callback: ((Any) -> Any?)? = null)
}
