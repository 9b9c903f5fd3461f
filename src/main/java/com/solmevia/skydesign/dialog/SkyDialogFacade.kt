/*
 * Describes a dialog wrapper that can be shown with an optional tag, dismissed, queried, given
 * listeners, and asked for its underlying platform Dialog. Two default helpers configure a Window:
 * one lets content lay out past screen limits when keyboard adaptation is disabled, the other
 * applies a bottom-anchored, full-width, dimmed style.
 */
package com.solmevia.skydesign.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener

interface SkyDialogFacade {

    /**
     * 显示弹窗
     */
    fun show(tag: String? = null)

    /**
     * 消失弹窗
     */
    fun dismissDialog()

    /**
     * 获取弹窗展示状态
     */
    fun isShowing(): Boolean

    /**
     * 设置弹窗消失监听器
     */
    fun setOnDismissListener(listener: DialogDismissListener?)

    /**
     * 设置弹窗展示监听器
     */
    fun setOnShowListener(listener: DialogShowListener?)

    /**
     * 设置弹框返回键点击回调
     */
    fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?)

    /**
     * 获取原生弹窗对象
     */
    fun getOriginDialog(): Dialog?

    /**
     * 使弹窗自适应键盘弹出动画
     */
    fun adaptKeyboardAnimIfNeed(window: Window?, disableAdaptKeyboard: Boolean?) {
        // Only an explicit true adds the flag; false or null leaves the window unchanged.
        if (disableAdaptKeyboard == true) {
            window?.addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
    }

    /**
     * 设置默认的弹窗样式
     */
    fun setDialogWindow(window: Window?) {
        window?.let {
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.dimAmount = 0.4f
            // Reassigning the attributes applies the changed values to the window.
            window.attributes = layoutParams
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // Removes the window's default background drawable.
            window.setBackgroundDrawable(null)
        }
    }
}
