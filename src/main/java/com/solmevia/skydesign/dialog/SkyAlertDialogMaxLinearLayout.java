/*
 * A rounded linear layout that caps its own measured width and height at sizes read from XML
 * attributes. After inflation it finds a title panel and a content panel among its children. On
 * every measure pass it sets the top margin of whichever panel leads the dialog, then measures a
 * second time when the first result exceeds a cap. It passes size changes on to one optional
 * listener.
 */
package com.solmevia.skydesign.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout;

public class SkyAlertDialogMaxLinearLayout extends SkyRoundCircleLinearLayout {
    private int maxWidth;
    private int maxHeight;
    private int titleTopMargin;
    private int contentTopMargin;
    private View titlePanel;
    private View contentPanel;
    private OnSizeChangeListener onSizeChangeListener;

    public SkyAlertDialogMaxLinearLayout(@NonNull Context context) {
        super(context, null);
    }

    public SkyAlertDialogMaxLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Every attribute defaults to 0. For the two caps, 0 means no limit, because onMeasure
        // only applies a cap of at least 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyAlertDialogMaxLinearLayout);
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.SkyAlertDialogMaxLinearLayout_maxWidth, 0);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.SkyAlertDialogMaxLinearLayout_maxHeight, 0);
        titleTopMargin = typedArray.getDimensionPixelOffset(R.styleable.SkyAlertDialogMaxLinearLayout_titleTopMarginWithoutMessage, 0);
        contentTopMargin = typedArray.getDimensionPixelOffset(R.styleable.SkyAlertDialogMaxLinearLayout_messageTopMarginWithoutTitle, 0);
        typedArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The panels are looked up only after the children exist. If an id is missing, the field
        // stays null and updateTopMargin skips that panel.
        contentPanel = findViewById(R.id.contentPanel);
        titlePanel = findViewById(R.id.topPanel);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children freely. Its result is then compared with the caps.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        boolean needMeasure = false;
        // For example, with maxWidth 300 and a measured width of 400, the width spec becomes
        // EXACTLY 300 and a second pass runs. A measured width of 250 leaves the spec unchanged.
        if (1 <= maxWidth && maxWidth < measuredWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            needMeasure = true;
        }
        if (1 <= maxHeight && maxHeight < measuredHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            needMeasure = true;
        }
        // The margin is written before the optional second pass, so a remeasure already uses it.
        updateTopMargin();
        if (needMeasure) {
            // The second pass runs only when a cap was exceeded. An axis that was not capped
            // reuses its original spec.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A visible title gets the title margin. Otherwise the content gets its margin only when the
     * title is GONE, so an INVISIBLE title changes neither margin. Only LinearLayout params are
     * changed.
     */
    private void updateTopMargin() {
        if (titlePanel != null && titlePanel.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams topPanelLp = titlePanel.getLayoutParams();
            if (topPanelLp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) topPanelLp).topMargin = titleTopMargin;
            }
        } else if (contentPanel != null && contentPanel.getVisibility() == View.VISIBLE
                && (titlePanel != null && titlePanel.getVisibility() == View.GONE)) {
            ViewGroup.LayoutParams contentPanelLp = contentPanel.getLayoutParams();
            if (contentPanelLp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) contentPanelLp).topMargin = contentTopMargin;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChange(w, h, oldw, oldh);
        }
    }

    public final int getMaxWidth() {
        return maxWidth;
    }

    /**
     * This does not request a new layout, so a new value takes effect on the next measure pass.
     */
    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    public interface OnSizeChangeListener {
        void onSizeChange(int w, int h, int oldw, int oldh);
    }
}
