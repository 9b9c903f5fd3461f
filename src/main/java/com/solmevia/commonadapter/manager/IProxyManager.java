/*
 * Registry of IProxyItem instances: adds and removes proxies, maps data to a proxy index, and
 * returns the proxy at a position.
 */
package com.solmevia.commonadapter.manager;

import com.solmevia.commonadapter.item.IProxyItem;

/**
 * 内部管理Proxy的管理类
 */
public interface IProxyManager {
    /**
     * @param obj 用于与IProxyItem的泛型匹配
     */
    int getItemIndexFromProxyData(Object obj);

    IProxyItem<Object> getProxyItem(int position);

    <T> void addProxy(IProxyItem<T> iProxyItem);

    <T> void removeProxy(IProxyItem<T> iProxyItem);
}
