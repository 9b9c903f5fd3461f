/*
 * Counts ticks on a main-thread Handler, calling the callback at each tick and reposting until
 * count ticks have run; nothing happens until start is called.
 */
package com.solmevia.skydesign.indicator.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls the callback on the main thread every periodMs, count times, then stops.
 */
public final class KTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mPeriodMs;
    private final int mCount;
    private int mTicks;
    private TimerCallBack mTimerCallBack;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Ticks are counted even when no callback is set.
            mTicks++;
            if (mTimerCallBack != null) {
                mTimerCallBack.onChange();
            }
            if (mTicks < mCount) {
                mHandler.postDelayed(this, mPeriodMs);
            }
        }
    };

    public KTimer(long periodMs, Integer count) {
        this.mPeriodMs = periodMs;
        // A null count becomes 0, and start then posts nothing.
        this.mCount = count != null ? count : 0;
    }

    public void setTimerCallBack(TimerCallBack timerCallBack) {
        this.mTimerCallBack = timerCallBack;
    }

    public void start() {
        // Restarting drops any pending tick and counts from zero. Example: a period of 1000 and a
        // count of 3 give calls at 1, 2 and 3 seconds.
        mHandler.removeCallbacks(mTick);
        mTicks = 0;
        if (mCount > 0) {
            mHandler.postDelayed(mTick, mPeriodMs);
        }
    }
}
