package com.solmevia.skydesign.indicator.api

import android.graphics.drawable.Drawable
import androidx.viewpager.widget.ViewPager

/**
 * A one-argument setViewPager call resolves to the first overload, because Kotlin prefers
 * candidates that need no default values. Pass isIncludeArrow explicitly to reach the arrow
 * overload.
 */
interface SkyIndicator {

    /**
     * 由外部ViewPager进行初始化
     *
     * @param viewPager ViewPager
     */
    fun setViewPager(viewPager: ViewPager?)

    /**
     * 由外部ViewPager进行初始化
     *
     * @param viewPager      ViewPager
     * @param isIncludeArrow 是否需要左右箭头
     */
    fun setViewPager(viewPager: ViewPager?, isIncludeArrow: Boolean? = null)

    /**
     * 初始化点的个数及选中的项目
     *
     * @param count    总共多少项
     * @param selected 当前哪一项需要被选中
     */
    fun initIndicatorCount(count: Int, selected: Int)

    /**
     * 滑动时选中的点
     */
    fun onPageSelected(position: Int)

    /**
     * 切换主题时，需要切高光的drawable
     */
    fun setSelectorDrawable(drawable: Drawable)

    /*
      设置最大点的个数
     */
    fun setMaxDotCount(count: Int)

    /**
     * 滑动时进行更新
     */
    fun onUpdateIndicator(position: Int)
}
