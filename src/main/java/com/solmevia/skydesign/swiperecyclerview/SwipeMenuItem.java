package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * One swipe menu button: the icon it shows. Without one, the menu view keeps its default icon.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable mDrawable;

    public SwipeMenuItem(Context context) {
        this.mContext = context;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public SwipeMenuItem setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        return this;
    }

    public SwipeMenuItem setDrawable(@DrawableRes int resId) {
        return setDrawable(ContextCompat.getDrawable(mContext, resId));
    }
}
