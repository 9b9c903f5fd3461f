/*
 * Wraps a click callback so that clicks arriving less than gapTime milliseconds after the previous
 * click are dropped. onClick measures the elapsed realtime since the last recorded click and calls
 * the callback only when that gap is large enough.
 */
package com.solmevia.commonadapter;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoDoubleClickListener implements View.OnClickListener {
    private final long gapTime;
    private final Function1<View, Unit> clickListener;
    private long lastTime;

    public NoDoubleClickListener(long gapTime, Function1<? super View, Unit> clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.gapTime = gapTime;
        this.clickListener = (Function1<View, Unit>) clickListener;
        // Starting at -1 makes the first interval equal to uptime plus one millisecond, so the
        // first click passes unless gapTime exceeds the time since boot.
        this.lastTime = -1;
    }

    public final long getGapTime() {
        return this.gapTime;
    }

    public final Function1<View, Unit> getClickListener() {
        return this.clickListener;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long interval = elapsedRealtime - this.lastTime;
        // a negative interval means the clock went backwards, so the click is let through
        if (interval >= this.gapTime || interval < 0) {
            this.clickListener.invoke(view);
        }
        // The time is recorded even for dropped clicks, so a steady run of fast taps keeps being
        // suppressed until a pause of gapTime occurs.
        this.lastTime = elapsedRealtime;
    }
}
