/*
 * Rate-limits an action with a gap that widens by gapStep after each immediate run and returns to
 * minGapTime after a deferred run. limit either runs the action now or posts it to a main-looper
 * Handler, and both paths update the shared mLastTime and mGapTime. Call close when done so a
 * pending action is dropped.
 */
package com.solmevia.filemanager.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

/**
 * Throttles calls. A call runs at once when more than the current gap has passed since the last
 * run, immediate or deferred; otherwise only the latest call is deferred.
 */
class TimeLimit(
    val minGapTime: Long = MIN_GAP_TIME,
    val maxGapTime: Long = MAX_GAP_TIME,
    val gapStep: Long = DEFAULT_GAP_STEP,
    val delayTime: Long = DEFAULT_DELAY_TIME,
) {

    private var mLastTime: Long = 0

    private var mGapTime: Long = minGapTime

    /**
     * Deferred actions run on the main looper whichever thread called limit.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_OVER_TIME) {
                val run = msg.obj as () -> Unit
                run()
                mGapTime = minGapTime
                mLastTime = SystemClock.elapsedRealtime()
            }
        }
    }

    private fun increaseGapTime() {
        if (mGapTime < maxGapTime) {
            mGapTime += gapStep
        }
    }

    fun limit(run: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        val gapTime = getGapTime()
        val delta = now - mLastTime
        // Removing any queued message first keeps only the newest action. With defaults, a first
        // call runs and widens the gap to 600 ms; another call 400 ms later is posted to run after
        // 600 + 200 = 800 ms.
        mHandler.removeMessages(MSG_OVER_TIME)
        if (delta > gapTime) {
            increaseGapTime()
            mLastTime = now
            run()
        } else {
            val msg = Message.obtain(mHandler)
            msg.what = MSG_OVER_TIME
            msg.obj = run
            mHandler.sendMessageDelayed(msg, gapTime + delayTime)
        }
    }

    private fun getGapTime(): Long {
        // mGapTime can overshoot by one step, e.g. 3900 + 300 = 4200 with defaults, so it is
        // capped at maxGapTime here.
        return if (mGapTime > maxGapTime) {
            maxGapTime
        } else {
            mGapTime
        }
    }

    fun close() {
        mHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val DEFAULT_GAP_STEP = 300L

        const val DEFAULT_DELAY_TIME = 200L

        const val MIN_GAP_TIME = 300L

        const val MAX_GAP_TIME = 4000L

        const val MSG_OVER_TIME = 1
    }
}
