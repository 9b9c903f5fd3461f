package com.solmevia.skydesign.dialog.interfaces;

import com.solmevia.skydesign.dialog.SkyDialog;

/**
 * Single-method callback, so a lambda can implement it.
 */
public interface DialogShowListener {
    /**
     * 对话框显示后触发该回调
     */
    void onShow(SkyDialog dialog);
}
