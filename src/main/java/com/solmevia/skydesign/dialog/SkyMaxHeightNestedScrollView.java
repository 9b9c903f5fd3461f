/*
 * NestedScrollView whose height is capped by a maximum, read from the scrollViewMaxHeight
 * attribute or set later through setMaxHeight. Every constructor ends in the three-argument one,
 * which reads the attribute. onMeasure then rewrites the height spec before the normal measure.
 */
package com.solmevia.skydesign.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SkyMaxHeightNestedScrollView extends NestedScrollView {
    private int maxHeight;

    public SkyMaxHeightNestedScrollView(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs and defStyleAttr both take their defaults of null and
        // 0.
        this(context,  (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
        Intrinsics.checkNotNullParameter(context, "paramContext");
    }

    // Bits of defaultsMask select the default value for attrs (2) and defStyleAttr (4)
    public SkyMaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // A maxHeight of 0 or less turns the cap off and leaves the parent's spec as it is.
        if (this.maxHeight > 0) {
            int maxHeight = this.maxHeight;
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST. The bound is maxHeight when it fits in the
            // parent's size or the parent sets no limit, otherwise the parent's smaller size. For
            // example, maxHeight 400 with EXACTLY 600 gives AT_MOST 400, and maxHeight 400 with
            // AT_MOST 300 gives AT_MOST 300.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight <= size || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? maxHeight : size, Integer.MIN_VALUE);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap apply on the next measure pass.
        this.requestLayout();
    }

    public SkyMaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "paramContext");
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyMaxHeightScrollView);
        Intrinsics.checkNotNullExpressionValue(array, "paramContext.obtainStyle…eightScrollView\n        )");
        // Read as a pixel offset; an absent attribute gives 0, which means no cap.
        this.maxHeight = array.getDimensionPixelOffset(R.styleable.SkyMaxHeightScrollView_scrollViewMaxHeight, 0);
        array.recycle();
    }

    public SkyMaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
        Intrinsics.checkNotNullParameter(context, "paramContext");
    }
}
