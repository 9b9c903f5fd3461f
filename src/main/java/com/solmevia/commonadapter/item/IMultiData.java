/*
 * Names the proxy class that must render this item, in Class.toString form.
 */
package com.solmevia.commonadapter.item;

/**
 * 检测响应的Item是否匹配
 */
public interface IMultiData {
    String getItemClassStr();
}
