/*
 * Declares the operations a title bar implementation exposes. These cover title and subtitle text,
 * color, size and ellipsizing, and configuring navigation, positive, extend and action buttons and
 * text views from strings, image or resource ids, with optional click listeners. Several setters
 * pair with a show method that controls visibility, and the add methods take caller-built views
 * instead. The interface holds no state, so all behaviour, including how null arguments are
 * handled, comes from the implementing class.
 */
package com.solmevia.skydesign.titlebar.interfaces

import android.text.TextUtils
import android.view.View

interface ITitleBar {

    fun setTitleMaxWidth(maxWidth: Int)

    fun setTitleText(text: CharSequence)

    fun setTitleText(resId: Int)

    fun showTitleImage(showEnable: Boolean)

    /**
     * Both parameters default to null, so a caller can pass only the image, only the listener, or
     * neither.
     */
    fun setTitleImage(imgResId: Int? = null, listener: View.OnClickListener? = null)

    /**
     * Both overloads give every parameter a default, so a call must name or type its first
     * argument to pick between them.
     */
    fun setNavigationActionTextView(text: String? = null, listener: View.OnClickListener? = null)

    fun setNavigationActionTextView(resId: Int? = null, listener: View.OnClickListener? = null)

    fun showActionTextView()

    fun setPositiveActionTextView(text: String? = null, listener: View.OnClickListener? = null)

    fun setPositiveActionTextView(resId: Int? = null, listener: View.OnClickListener? = null)

    fun setPositiveActionButtonClickable(isClickable: Boolean)

    fun showActionButtonView()

    fun showPositiveActionButton()

    fun setNavigationActionButton(imgResId: Int? = null, listener: View.OnClickListener? = null)

    fun showNavigationActionButton()

    fun setPositiveActionButton(imgResId: Int? = null, listener: View.OnClickListener? = null)

    fun setSubTitleText(resId: Int)

    fun setSubTitleText(text: CharSequence)

    fun setSubTitleColor(color: Int)

    fun setTitleColor(color: Int)

    fun setTitleEllipsize(where: TextUtils.TruncateAt)

    fun setEditTextViewColor(color: Int)

    /**
     * The unit travels with the size, so the caller decides how the integer size is read.
     */
    fun setTitleSize(unit: Int, size: Int)

    fun setTitleBig(isBig: Boolean)

    fun setTitleCenter()

    fun showCommonViews()

    fun showBottomLine(isShowBottomLine: Boolean)

    fun setPositiveButton(imgResId: Int? = null, listener: View.OnClickListener? = null)

    fun showPositiveButton(isShow: Boolean)

    fun setNavigationButton(imgResId: Int? = null, listener: View.OnClickListener? = null)

    fun showNavigationButton(isShow: Boolean)

    fun setPositiveExtendButton(imgResId: Int? = null, listener: View.OnClickListener? = null)

    fun showPositiveExtendButton(isShow: Boolean)

    fun setNavigationExtendButton(imgResId: Int? = null, listener: View.OnClickListener? = null)

    fun showNavigationExtendButton(isShow: Boolean)

    /**
     * Turning the press effect on or off is set separately from the pressed and unpressed alpha
     * levels below.
     */
    fun setButtonPressEffectEnable(enable: Boolean)

    fun setButtonPressAlpha(alpha: Float)

    fun setButtonUnPressAlpha(alpha: Float)

    /**
     * Takes a view built by the caller rather than a resource id, with an optional listener.
     */
    fun addPositiveButton(view: View, listener: View.OnClickListener? = null)

    fun addNavigationButton(view: View, listener: View.OnClickListener? = null)

    fun addPositiveExtendButton(view: View, listener: View.OnClickListener? = null)

    fun addNavigationExtendButton(view: View, listener: View.OnClickListener? = null)

    fun addPositiveActionButton(view: View, listener: View.OnClickListener? = null)
}
