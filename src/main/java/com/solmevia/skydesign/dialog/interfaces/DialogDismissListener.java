/*
 * Single-method callback, so a lambda or method reference can implement it.
 */
package com.solmevia.skydesign.dialog.interfaces;

import com.solmevia.skydesign.dialog.SkyDialog;

public interface DialogDismissListener {
    /**
     * 当对话框关闭时触发此回调
     * @param dialog - 触发事件的dialog标识
     */
    void onDismiss(SkyDialog dialog);
}
