/*
 * A Toolbar that keeps the standard constructors but never claims touch events for itself.
 */
package com.solmevia.skydesign.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

/**
 * 工具栏
 */
public final class SkyPlaceHolderToolBar extends Toolbar {

    public SkyPlaceHolderToolBar(Context context) {
        super(context);
    }

    /**
     * Reports every touch as unhandled, so taps on the bar pass on to the views beneath it or to
     * its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public SkyPlaceHolderToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyPlaceHolderToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
