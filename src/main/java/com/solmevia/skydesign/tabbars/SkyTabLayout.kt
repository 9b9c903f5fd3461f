/*
 * Styles a Material TabLayout from SkyTabLayoutAttrs: indicator drawable, indicator height and
 * minimum tab width. The bar's layout height follows the indicator height, so the indicator fills
 * the bar. Minimum width is written by reflection into TabLayout's private requestedTabMinWidth.
 * After setupWithViewPager, more than three tabs each get a fixed small width.
 */
package com.solmevia.skydesign.tabbars

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solmevia.skydesign.R
import java.lang.reflect.Field

@Suppress("DEPRECATION")
open class SkyTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : TabLayout(context, attrs, defStyleAttr), ISkyTabLayout {

    /**
     * Large width is the default minimum, and the small width is used when there are more than
     * three tabs.
     */
    private val tabItemMinWidth = resources.getDimensionPixelSize(R.dimen.tab_min_width_large)
    private val tabItemShotMinWidth = resources.getDimensionPixelSize(R.dimen.tab_min_width_small)
    private val tabBarHeight = resources.getDimensionPixelSize(R.dimen.tab_bar_height)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyTabLayoutAttrs)
        // Defaults to the full tab bar height when the attribute is absent.
        val indicatorHeight =
            typedArray.getDimensionPixelSize(R.styleable.SkyTabLayoutAttrs_skyTabIndicatorHeight, tabBarHeight)
        val indicatorDrawable =
            typedArray.getResourceId(
                R.styleable.SkyTabLayoutAttrs_skyTabIndicatorDrawable,
                R.drawable.selected_tab_indicator
            )
        val minWidth = typedArray.getDimensionPixelSize(R.styleable.SkyTabLayoutAttrs_skyTabMinWidth, tabItemMinWidth)
        typedArray.recycle()
        setSelectedTabIndicator(context.resources.getDrawable(indicatorDrawable, null))
        setTabIndicatorFullWidth(true)
        setTabGravity(GRAVITY_CENTER)
        overScrollMode = View.OVER_SCROLL_NEVER
        setSelectedTabIndicatorHeight(indicatorHeight)
        setTabTextColors(
            context.getColor(R.color.sky_text_color_dn_secondary),
            context.getColor(R.color.sky_text_color_dn_primary)
        )
        setSkyTabMinWidth(minWidth)
        // Later height changes go through setTabIndicatorAndTabsHeight, which edits these params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, indicatorHeight)
    }

    override fun setSkyTabMinWidth(minWidth: Int) {
        try {
            // Reflection on a private TabLayout field. If the field is missing or inaccessible,
            // the error is logged and the minimum width stays unchanged.
            val field: Field = TabLayout::class.java.getDeclaredField("requestedTabMinWidth")
            field.isAccessible = true
            field[this] = minWidth
        } catch (e: NoSuchFieldException) {
            Log.e(TAG, e.toString())
        } catch (e: IllegalAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    override fun setTabIndicatorAndTabsHeight(height: Int) {
        // Changes the view height and the indicator height together, keeping them equal as set up
        // in init.
        layoutParams.height =
            height
        setSelectedTabIndicatorHeight(height)
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        // For example, four tabs each get width tabItemShotMinWidth, while three or fewer keep
        // their layout widths.
        if (tabCount > 3) {
            for (i in 0 until tabCount) {
                val tab = getTabAt(i)
                val view = tab!!.view
                val layoutParams = view!!.layoutParams
                layoutParams.width = tabItemShotMinWidth
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Only changes the minimum width; unlike setupWithViewPager, it does not resize existing tab
     * views.
     */
    override fun tabsMoreThanThree() {
        setSkyTabMinWidth(tabItemShotMinWidth)
    }

    companion object {
        const val TAG = "SkyTabLayout"
    }
}
