/*
 * A ConstraintLayout whose measured height can be capped. Any positive skyMaxHeight lowers the
 * height spec's size before normal measuring, and setting it requests a new layout.
 */
package com.solmevia.skydesign.bottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SkyMaxHeightConstraintLayout extends ConstraintLayout {
    /**
     * Defaults to -1; zero or a negative value leaves measuring unchanged.
     */
    private int skyMaxHeight = -1;

    public SkyMaxHeightConstraintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final int getSkyMaxHeight() {
        return this.skyMaxHeight;
    }

    public final void setSkyMaxHeight(int maxHeight) {
        this.skyMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.skyMaxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = this.skyMaxHeight;
            if (size > maxHeight) {
                size = maxHeight;
            }
            // The mode is kept and only the size is lowered; e.g. AT_MOST 500 with a cap of 300
            // becomes AT_MOST 300, while 200 stays 200.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
