/*
 * Holds one bottom tab as a title, an icon resource id and a text size, and builds its view
 * lazily. The view is inflated once, on the first getView or setOnClickListener call, and cached,
 * so name, icon and text size must be set before that call to show up in it.
 */
package com.solmevia.skydesign.tabbars.bottom

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solmevia.skydesign.R

open class SkyBarItem (val context: Context, var name: String?, private var drawableId: Int){

    private var textSize = 12
    var titleView: TextView? = null
    var imageView: ImageView? = null

    fun getDrawable(): Int {
        return drawableId
    }

    /**
     * Inflates only while rootView is null and returns the cached view afterwards; inflation and
     * resource lookup use the context argument, not the constructor's context.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("UseCompatLoadingForDrawables")
    fun getView(context: Context?): View? {
        if (rootView == null) {
            val root = LayoutInflater.from(context)
                .inflate(
                    R.layout.sky_bar_item_layout,
                    null
                )
            val titleTv = root.findViewById<TextView>(R.id.bar_item_name)
//            这里设置TextView的布局风格
            titleTv.gravity = Gravity.CENTER
            titleTv.setSingleLine(true)
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            titleTv.text = name

            val imageView = root.findViewById<ImageView>(R.id.bar_item_image)
            // The icon comes from the open getDrawable(context, false), so a subclass can supply
            // another resource; it is set as the image's background, not its source.
            val drawableRes = getDrawable(context, false)
            imageView.background = context?.getResources()?.getDrawable(drawableRes, null)

            titleView = titleTv
            this.imageView = imageView
            rootView = root
        }
        return rootView
    }


    open fun setOnClickListener(listener: View.OnClickListener?) {
        // Builds the view with the constructor's context if no view exists yet, so the listener
        // always has a target.
        getView(context)?.setOnClickListener(listener)
    }

    private var rootView: View? = null

    fun setTextName(name: String?) {
        this.name = name
    }

    fun setTextName(resId: Int) {
        name = context?.resources?.getString(resId)
    }

    /**
     * Returns the id just stored; an already built view keeps its old icon.
     */
    fun setDrawable(drawable: Int): Int {
        this.drawableId = drawable
        return this.drawableId
    }

    /**
     * The base version ignores both arguments and returns the stored resource id.
     */
    open fun getDrawable(context: Context?, isResetNightMode: Boolean): Int {
        return drawableId
    }

    fun setTextSize(textSize: Int) {
        this.textSize = textSize
    }

}
