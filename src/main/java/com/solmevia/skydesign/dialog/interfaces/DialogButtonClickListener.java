package com.solmevia.skydesign.dialog.interfaces;

import com.solmevia.skydesign.dialog.SkyDialog;

/**
 * One listener type serves all three buttons, and type tells them apart.
 */
public interface DialogButtonClickListener {
    /**
     * 当按钮点击时触发此回调
     * @param dialog - 触发事件的dialog标识
     * @param type - 按钮类型（Positive/Negative/Neutral）
     */
    void onButtonClick(SkyDialog dialog, int type);
}
