/*
 * Callback for items that update their view when the multi-select state changes.
 */
package com.solmevia.commonadapter.item;

import com.solmevia.commonadapter.vh.CommonVh;

public interface IMultiSelectItem {
    /**
     * 在列表有多选操作时，会收到该回调
     * 提供选中态的更新回调
     */
    void onSelectChange(CommonVh commonVh, int mode);
}
