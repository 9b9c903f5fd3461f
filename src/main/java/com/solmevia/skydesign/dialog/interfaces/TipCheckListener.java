package com.solmevia.skydesign.dialog.interfaces;

/**
 * Only the new checked state is passed, not the checkbox or the dialog.
 */
public interface TipCheckListener {
    /**
     * 当复选框复选状态改变时触发此回调
     * @param isChecked 表明当前复选框的状态
     */
    void onTipCheckChanged(boolean isChecked);
}
