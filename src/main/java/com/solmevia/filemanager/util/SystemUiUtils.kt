package com.solmevia.filemanager.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object SystemUiUtils {

    /**
     * The content is laid out behind the system bars; the root view pads itself from the insets.
     */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Light means dark status bar icons, for a light background.
     */
    @JvmStatic
    fun setStatusBarsAppearanceLight(activity: Activity, light: Boolean) {
        insetsController(activity.window).isAppearanceLightStatusBars = light
    }

    /**
     * Without a colour the navigation bar is transparent and the content shows through it.
     */
    @JvmStatic
    fun setNavigationBarColor(window: Window, @ColorInt color: Int = Color.TRANSPARENT) {
        window.navigationBarColor = color
    }

    @JvmStatic
    fun setNavigationBarsAppearanceLight(activity: Activity, light: Boolean) {
        insetsController(activity.window).isAppearanceLightNavigationBars = light
    }

    /**
     * Does nothing while the view is not attached to a window.
     */
    @JvmStatic
    fun showKeyboard(view: View) {
        ViewCompat.getWindowInsetsController(view)?.show(WindowInsetsCompat.Type.ime())
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
    }

    private fun insetsController(window: Window) =
        WindowInsetsControllerCompat(window, window.decorView)
}
