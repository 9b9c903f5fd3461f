package com.solmevia.skydesign.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Range seek bar: only OnRangeChangedListener names the type, so it is a View with the
 * constructors a layout uses.
 */
public class SkyRangeSeekBar extends View {

    public SkyRangeSeekBar(Context context) {
        this(context, null);
    }

    public SkyRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
