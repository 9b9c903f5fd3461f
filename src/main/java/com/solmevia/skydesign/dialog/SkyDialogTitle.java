/*
 * Dialog title text view that first measures itself normally. If that layout cuts off its last
 * line with an ellipsis, it switches to multi-line text of at most four lines, takes its text size
 * from the platform medium text appearance, and measures again.
 */
package com.solmevia.skydesign.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;

public class SkyDialogTitle extends AppCompatTextView {
    public SkyDialogTitle(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = this.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            // If the last line is ellipsized, allow wrapping and fall back to the medium text size
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                this.setSingleLine(false);
                this.setMaxLines(4);
                // Reads textSize from the theme's textAppearanceMedium, or from the
                // TextAppearance.Medium style when the theme defines none; null attrs means only
                // the theme and that style can supply it.
                TypedArray array = this.getContext().obtainStyledAttributes((AttributeSet)null, R.styleable.TextAppearance, android.R.attr.textAppearanceMedium, android.R.style.TextAppearance_Medium);
                Intrinsics.checkNotNullExpressionValue(array, "context.obtainStyledAttr…_Medium\n                )");
                int textSize = array.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
                // A missing size reads as 0, and then the current text size is kept.
                if (textSize != 0) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value just
                    // read.
                    this.setTextSize(0, (float)textSize);
                }

                array.recycle();
                // Measures again so the reported size reflects the new line limit and text size
                // instead of the ellipsized single line.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }

    public SkyDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SkyDialogTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
