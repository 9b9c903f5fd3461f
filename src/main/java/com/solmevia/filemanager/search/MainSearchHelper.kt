/*
 * Animates the main screen into and out of search mode: entering fades out the title bar and its
 * header and slides the content from an offset into place, leaving brings them back and slides the
 * other way. Both directions also switch the content view's CoordinatorLayout scrolling behavior,
 * off while searching and back on afterwards. The other helpers load animation resources with the
 * application context and dim a view to show it disabled.
 */
package com.solmevia.filemanager.search

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.solmevia.base.AppContextUtil
import com.solmevia.filemanager.R

object MainSearchHelper {

    private const val TAG = "ViewUtils"

    private const val SEARCH_BAR_DURATION_MS = 300L

    private const val SEEK_BAR_DURATION_MS = 250L


    @JvmStatic
    fun mainSearchIn(titleBar: View, titleBarHeader: View, contentView: View, offsetY: Float) {
        // Dropping the behavior first detaches the content from the app bar's scrolling while the
        // search layout is shown.
        setSkyOverScrollLayout(contentView, false)
        // Hide TitleBar and TitleBarHeader
        titleBar.visibility = View.GONE
        titleBarHeader.visibility = View.GONE
        titleBar.startAnimation(loadAnimation(R.anim.main_title_alpha_out))
        titleBarHeader.startAnimation(loadAnimation(R.anim.main_title_alpha_out))
        // Slide the content view from offsetY back into place
        val translateAnimation = TranslateAnimation(0.0f, 0.0f, offsetY, 0.0f).apply {
            interpolator = loadInterpolator(R.interpolator.sky_standard_curve_interpolator)
            duration = SEARCH_BAR_DURATION_MS
        }
        contentView.startAnimation(translateAnimation)
    }


    @JvmStatic
    fun mainSearchOut(titleBar: View, titleBarHeader: View, contentView: View, offsetY: Float, onEndCall: (() -> Unit)? = null) {
        setSkyOverScrollLayout(contentView, true)
        // TitleBar appear
        titleBar.visibility = View.VISIBLE
        titleBarHeader.visibility = View.VISIBLE
        titleBar.startAnimation(loadAnimation(R.anim.main_title_alpha_in))
        titleBarHeader.startAnimation(loadAnimation(R.anim.main_title_alpha_in))
        // Slide the content view from -offsetY back into place
        val translateAnimation = TranslateAnimation(0.0f, 0.0f, -offsetY, 0.0f).apply {
            interpolator = loadInterpolator(R.interpolator.sky_standard_curve_interpolator)
            duration = SEARCH_BAR_DURATION_MS
            // A listener is attached only when a callback is given, and onEndCall fires when the
            // slide ends.
            if (onEndCall != null) {
                setAnimationListener(object : Animation.AnimationListener{
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        onEndCall.invoke()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }
        }
        contentView.startAnimation(translateAnimation)
    }

    @JvmStatic
    fun setSkyOverScrollLayout(view: View, enable: Boolean) {
        // The cast requires the view's parent to be a CoordinatorLayout, else it throws
        // ClassCastException; reassigning layoutParams requests a layout so the new behavior takes
        // effect.
        view.layoutParams = (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
            behavior = if (enable) AppBarLayout.ScrollingViewBehavior() else null
        }
    }

    @JvmStatic
    fun loadAnimation(resId: Int): Animation {
        return AnimationUtils.loadAnimation(AppContextUtil.getContext(), resId)
    }

    @JvmStatic
    fun loadInterpolator(resId: Int): Interpolator {
        return AnimationUtils.loadInterpolator(AppContextUtil.getContext(), resId)
    }

    @JvmStatic
    fun setEnabledStyle(view: View?, enable: Boolean) {
        view?.apply {
            // An alpha of 0.3 gives the disabled look, and a null view is ignored.
            alpha = if (enable) 1f else 0.3f
        }
    }
}
