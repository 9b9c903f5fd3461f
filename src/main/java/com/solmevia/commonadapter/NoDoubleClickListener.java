package com.solmevia.commonadapter;

import android.os.SystemClock;
import android.view.View;

import com.bumptech.glide.manager.f;

import function.OneArgFunction;

import unit.UnitResult;

/**
 * Passes a click on only if at least gapTime ms have passed since the previous click, timed with
 * the elapsed-realtime clock.
 */
public final class NoDoubleClickListener implements View.OnClickListener {
    private final long gapTime;
    private final OneArgFunction<View, UnitResult> clickListener;
    private long lastTime;

    public NoDoubleClickListener(long gapTime, OneArgFunction<? super View, UnitResult> clickListener) {
        f.g(clickListener, "clickListener");
        this.gapTime = gapTime;
        this.clickListener = (OneArgFunction<View, UnitResult>) clickListener;
        // With -1, the first interval is elapsed time plus one, so the first click passes unless
        // gapTime exceeds that.
        this.lastTime = -1;
    }

    public final long getGapTime() {
        return this.gapTime;
    }

    public final OneArgFunction<View, UnitResult> getClickListener() {
        return this.clickListener;
    }

    @Override
    public void onClick(View view) {
        f.g(view, "v");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long interval = elapsedRealtime - this.lastTime;
        // a negative interval means the clock went backwards, so the click is let through
        if (interval >= this.gapTime || interval < 0) {
            this.clickListener.invoke(view);
        }
        // Set on every click, even a blocked one, so steady rapid tapping stays blocked until a
        // gap of gapTime occurs.
        this.lastTime = elapsedRealtime;
    }
}
