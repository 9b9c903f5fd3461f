/*
 * Wraps the shared Choreographer so one listener is called on at most one upcoming frame each time
 * a frame is scheduled. The listener is read when the frame fires, so it can be swapped or cleared
 * while a frame is pending. One fixed platform callback is posted and removed each time.
 */
package com.solmevia.dynamicanimator.animator;

import android.view.Choreographer;

/**
 * 基于Choreographer的帧回调, 每次调度只回调下一帧
 */
public class ChoreographerCompat {
    private final Choreographer mChoreographer = Choreographer.getInstance();
    private FrameCallback mFrameCallback;
    private final Choreographer.FrameCallback mCallback = frameTimeNanos -> {
        if (mFrameCallback != null) {
            mFrameCallback.doFrame(frameTimeNanos);
        }
    };

    public void setFrameCallback(FrameCallback callback) {
        mFrameCallback = callback;
    }

    public void scheduleNextFrame() {
        // Removing first means repeated calls within one frame still leave a single posted
        // callback, so doFrame runs once for that frame.
        mChoreographer.removeFrameCallback(mCallback);
        mChoreographer.postFrameCallback(mCallback);
    }

    public void unScheduleNextFrame() {
        mChoreographer.removeFrameCallback(mCallback);
    }

    public interface FrameCallback {
        void doFrame(long frameTimeNanos);
    }
}
