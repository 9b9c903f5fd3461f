/*
 * Delays showing a loading indicator and keeps it up for a minimum time once shown, keyed by tag
 * so each tag has at most one pending or active show. showLoading posts its runnable after
 * showDelayTime. dismissLoading either cancels that pending show or delays the dismiss, and clear
 * drops all posted work and tags.
 */
package com.solmevia.filemanager.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.solmevia.base.util.HandlerUtilKt.isInMainThread

class LoadingHelper(
    val showDelayTime: Long = 400,
    val dismissDelayTime: Long = 400
) {
    private val mUiHandler = Handler(Looper.getMainLooper())

    private val showMap: MutableMap<String, LoadData> = mutableMapOf()


    /**
     * time records when showLoading was called, not when the indicator appeared.
     */
    data class LoadData(
        val tag: String,
        val showRun: Runnable,
        val time: Long = SystemClock.elapsedRealtime()
    )


    fun clear() {
        mUiHandler.removeCallbacksAndMessages(null)
        showMap.clear()
    }


    private fun runTask(task: Runnable, delay: Long) {
        if (delay > 0) {
            mUiHandler.postDelayed(task, delay)
        } else {
            if (isInMainThread()) {
                task.run()
            } else {
                mUiHandler.post(task)
            }
        }
    }

    fun dismissLoading(tag: String, run: Runnable) {
        val loadData = showMap.remove(tag) ?: return
        // A show that is still pending means nothing appeared, so it is cancelled and the dismiss
        // runs at once.
        var dismissDelay = if (mUiHandler.hasCallbacks(loadData.showRun)) {
            mUiHandler.removeCallbacks(loadData.showRun)
            0L
        } else {
            // Keep the loading visible for at least the configured time
            val alreadyDelay = SystemClock.elapsedRealtime() - loadData.time
            (showDelayTime + dismissDelayTime - alreadyDelay).let {
                // With the defaults, a dismiss 500 ms after showLoading waits 800 - 500 = 300 ms,
                // so an indicator shown at 400 ms stays up for 400 ms.
                if (it > 0) {
                    it
                } else {
                    0L
                }
            }

        }
        runTask(run, dismissDelay)
    }

    fun showLoading(tag: String, run: Runnable) {
        if (showMap[tag] != null) {
            return
        }
        showMap[tag] = LoadData(tag, run)
        mUiHandler.postDelayed(run, showDelayTime)
    }

}
