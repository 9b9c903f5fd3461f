/*
 * Keeps an ordered list of proxies with no duplicates, and each proxy's index in that list serves
 * as its item type for lookup.
 */
package com.solmevia.commonadapter.manager

import com.solmevia.commonadapter.item.IProxyItem

abstract class AbsProxyManager : IProxyManager {
    private val _proxyList = ArrayList<IProxyItem<*>>()

    override fun <T> addProxy(item: IProxyItem<T>) {
        if (!_proxyList.contains(item)) {
            _proxyList.add(item)
        }
    }

    /**
     * Throws for a negative or out-of-range type; after removeProxy the later proxies shift down
     * one index, so earlier type numbers point to other proxies.
     */
    override fun getProxyItem(itemType: Int): IProxyItem<Any> {
        if (itemType < 0 || itemType >= _proxyList.size) {
            throw UnsupportedOperationException(" AbsProxyManager getProxyItem error itemType $itemType")
        }
        @Suppress("UNCHECKED_CAST")
        return _proxyList[itemType] as IProxyItem<Any>
    }

    override fun <T> removeProxy(item: IProxyItem<T>) {
        if (_proxyList.contains(item)) {
            _proxyList.remove(item)
        }
    }

    fun getProxyList(): List<IProxyItem<*>> {
        return _proxyList
    }
}
