/*
 * Wraps one drawable in a single-layer LayerDrawable and scales only the intrinsic width and
 * height it reports. Layouts that size by intrinsic dimensions therefore give it more or less
 * room.
 */
package com.solmevia.skydesign.checkbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import kotlin.jvm.internal.Intrinsics;

public class ScaleDrawable extends LayerDrawable {
    private float scaleHeight = 1.0f;
    private float scaleWidth = 1.0f;

    public ScaleDrawable(Drawable drawable, float scale) {
        this(drawable, scale, scale);
        Intrinsics.checkNotNullParameter(drawable, "d");
    }

    public ScaleDrawable(Drawable drawable, float scaleWidth, float scaleHeight) {
        super(new Drawable[]{drawable});
        Intrinsics.checkNotNullParameter(drawable, "d");
        setScale(scaleWidth, scaleHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        // The result is truncated to int; e.g. a drawable 25 px wide at 0.5 reports 12.
        return (int) (((float) super.getIntrinsicWidth()) * this.scaleWidth);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (((float) super.getIntrinsicHeight()) * this.scaleHeight);
    }

    public final void setScale(float scale) {
        setScale(scale, scale);
    }

    public final void setScale(float scaleWidth, float scaleHeight) {
        // Only stores the factors; nothing here invalidates or re-measures, so the new size shows
        // the next time the intrinsic size is queried.
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
    }

    public final float getScaleWidth() {
        return this.scaleWidth;
    }

    public final void setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public final float getScaleHeight() {
        return this.scaleHeight;
    }

    public final void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }
}
