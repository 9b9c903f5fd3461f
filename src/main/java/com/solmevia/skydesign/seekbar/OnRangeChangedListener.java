/*
 * Callback contract for a range seek bar: onRangeChanged is required and reports a left value and
 * whether the user caused it, while the start and stop tracking hooks default to doing nothing.
 */
package com.solmevia.skydesign.seekbar;

public interface OnRangeChangedListener {
    /**
     * RangeSeekBar滑动的监听回调
     *
     * @param view             RangeSeekBar对象
     */
    void onRangeChanged(SkyRangeSeekBar view, float leftValue, boolean isFromUser);

    /**
     * 开始滑动的回调，默认什么都不做
     */
    default void onStartTrackingTouch(SkyRangeSeekBar view, boolean isLeft) {
    }

    /**
     * 停止滑动的回调，默认什么都不做
     */
    default void onStopTrackingTouch(SkyRangeSeekBar view, boolean isLeft) {
    }
}
