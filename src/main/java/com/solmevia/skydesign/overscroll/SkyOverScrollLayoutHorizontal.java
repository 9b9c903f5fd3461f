/*
 * Turns the vertical over-scroll layout sideways. It rotates itself by -90 degrees when attached
 * and rotates its first child back by 90. Measure specs are swapped, and onLayout runs in two
 * passes: the outer pass shifts the layout's own bounds through a re-entrant layout call, with
 * isLayout set. The inner pass then sizes and places the child in the rotated frame. A boundary
 * decider answers the superclass's up and down questions with left and right checks.
 */
package com.solmevia.skydesign.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.overscroll.simple.ScrollBoundaryDeciderAdapter;
import com.solmevia.skydesign.overscroll.widget.ScrollBoundaryHorizontal;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SkyOverScrollLayoutHorizontal extends SkyOverScrollLayout {
    /**
     * True only while the re-entrant super.layout call inside onLayout is running; it routes that
     * nested onLayout to the child-placing branch.
     */
    private boolean isLayout;
    private int orientation;

    // Arguments whose bit is set in mask fall back to their defaults.
    public SkyOverScrollLayoutHorizontal(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker constructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SkyOverScrollLayoutHorizontal(Context context) {
        // Mask 6 sets bits 2 and 4, so the attributes become null and defStyleAttr becomes 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec goes in as width and the width spec as height, so the superclass
        // measures in the rotated frame.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    public SkyOverScrollLayoutHorizontal(Context context, AttributeSet attributeSet) {
        // Mask 4 resets only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setRotation(-90.0f);
        setOrientation(0);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // For bounds 400 wide and 1000 tall, offset is 300. The else branch then re-lays at (300,
        // -300, 700, 700): the same size, with the center moved from (200, 500) to (500, 200).
        int offset = (height - width) / 2;
        if (this.isLayout) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            View childAt = getChildAt(0);
            // Only child 0 is placed here. A GONE child is skipped, but super.onLayout still runs.
            if (childAt.getVisibility() != View.GONE) {
                // The layout is rotated by -90 degrees, so the child is rotated back and its axes swapped.
                int childHeight = width - (paddingTop + paddingBottom);
                int childWidth = height - (paddingLeft + paddingRight);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    childHeight -= marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    childWidth -= marginLayoutParams.rightMargin + marginLayoutParams.leftMargin;
                    paddingBottom += marginLayoutParams.bottomMargin;
                    paddingLeft += marginLayoutParams.leftMargin;
                }
                // With no padding or margins and bounds of 400 by 1000, childHeight is 400,
                // childWidth is 1000 and shift is -300. The child box is then (-300, 300, 700,
                // 700), and rotated 90 degrees about its center (200, 500) it covers exactly
                // 0..400 by 0..1000.
                int shift = (childHeight - childWidth) / 2;
                // In the rotated frame, the bottom padding and margin act as the left inset and
                // the left ones as the top inset.
                int childLeft = paddingBottom + shift;
                int childTop = paddingLeft - shift;
                childAt.setRotation(90.0f);
                childAt.setTag(R.id.srl_tag, "GONE");
                childAt.measure(View.MeasureSpec.makeMeasureSpec(childWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(childHeight, 1073741824));
                childAt.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
            super.onLayout(changed, left, top, right, bottom);
        } else {
            // Re-layout with swapped dimensions, centered on the original bounds.
            int newTop = top - offset;
            int newLeft = left + offset;
            // View.layout calls onLayout re-entrantly, so the flag must be set before the call and
            // cleared after it for the nested pass to take the other branch.
            this.isLayout = true;
            super.layout(newLeft, newTop, width + newLeft, height + newTop);
            this.isLayout = false;
        }
        if (changed) {
            // Runs only when the bounds changed; a height of 1000 gives a default max offset of
            // 500.
            setDefaultMaxOffset(((float) getHeight()) / 2.0f);
        }
    }

    public SkyOverScrollLayoutHorizontal(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The superclass asks about up and down. Here "up" is answered by the leftward check,
        // which also takes the last action event and the load-more-when-not-full flag, and "down"
        // by the rightward check.
        setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
            @Override
            public boolean canDragUp(View view) {
                return ScrollBoundaryHorizontal.INSTANCE.canDragLeft(view, mActionEvent, getMEnableLoadMoreWhenContentNotFull());
            }

            @Override
            public boolean canDragDown(View view) {
                return ScrollBoundaryHorizontal.INSTANCE.canDragRight(view, mActionEvent);
            }
        });
    }
}
