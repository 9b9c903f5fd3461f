/*
 * Shows a full-width popup pinned to the bottom of the window that hosts a menu layout and an
 * optional divider. The menu object is created once with the bar and survives dismissals. The
 * popup, layout and divider are built lazily by show and all dropped by dismiss, so the next show
 * inflates them again. Calls that touch the divider, layout or dismiss listener only take effect
 * between a show and the following dismiss.
 */
package com.solmevia.skydesign.editbar

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.solmevia.skydesign.R
import com.solmevia.skydesign.editbar.api.ISkyMenu
import com.solmevia.skydesign.editbar.api.ISkyMenuItem
import com.solmevia.skydesign.editbar.api.ISkyMenuLayout

/**
 *@Description: 可编辑的SkyEditBar， 管理点击事件
 */
open class SkyEditBar(val mContext: Context) {

    private var mPopWindow: PopupWindow? = null
    private var mMenuLayout: ISkyMenuLayout? = null
    private var mDivider: View? = null

    /**
     * Read only when show builds the popup and handed to the layout then, so assigning it later
     * has no effect until after dismiss and the next show.
     */
    var mMenuItemClick: ((ISkyMenuItem) -> Boolean)? = null

    /**
     * Created with the bar and never replaced, so items added through it persist across dismiss
     * and later shows.
     */
    val mMenu: ISkyMenu = SkyMenu(mContext)

    fun dismiss() {
        mPopWindow?.dismiss()
        // Clearing all three references makes the next show inflate a fresh layout, which also
        // drops any dismiss listener or divider settings applied before.
        mPopWindow = null
        mMenuLayout = null
        mDivider = null
    }

    /**
     * 菜单是否已经显示
     */
    fun isShowing() = mPopWindow?.isShowing ?: false

    /**
     * 监听销毁
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        // Does nothing before the first show or after dismiss, because no popup exists then.
        mPopWindow?.setOnDismissListener(listener)
    }

    /**
     * 菜单列表更新
     */
    fun updateMenu() {
        // Rebinds the layout from mMenu, so call it after changing items while the bar is shown;
        // before show it does nothing.
        mMenuLayout?.updateMenu()
    }

    /**
     * 是否显示分割线
     */
    fun showDivider(visible: Boolean) {
        mDivider?.isVisible = visible
    }

    /**
     * 分割线是否显示
     */
    fun isDividerShow() = mDivider != null && mDivider!!.isVisible

    /**
     * 设置分割线背景
     */
    fun setDividerBackground(@ColorRes color: Int = R.color.sky_control_color_dn_alpha3) {
        mDivider?.apply {
            setBackgroundColor(context.getColor(color))
        }
    }

    /**
     * 显示菜单
     */
    fun show(@LayoutRes layout: Int = R.layout.sky_edit_bar_layout) {
        // Built only when no popup exists; repeated calls reuse the existing one and ignore the
        // layout argument.
        if (mPopWindow == null) {
            mPopWindow = PopupWindow()
            val view = LayoutInflater.from(mContext).inflate(layout, null,false)
            val menuLayout = view.findViewById<View>(R.id.skyEditLayout)
            // The inflated layout must contain a view with id skyEditLayout that implements
            // ISkyMenuLayout, otherwise show throws.
            if (menuLayout !is ISkyMenuLayout) {
                throw UnsupportedOperationException(" SkyEditBar show error, layout must implements ISkyMenuLayout interface ")
            }
            menuLayout.setMenuItemClickListener(mMenuItemClick)
            menuLayout.setMenu(mMenu)
            // Listener and menu are set first because updateMenu binds the item views from them.
            menuLayout.updateMenu()


            mMenuLayout = menuLayout
            mDivider = view.findViewById(R.id.vDivider)
            mPopWindow!!.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                contentView = view
            }
        }
        mPopWindow?.apply {
            // Falls back to the popup's own content view when the context is not an Activity.
            val anchor = (mContext as? Activity)?.window?.decorView ?: contentView
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        }

    }
}
