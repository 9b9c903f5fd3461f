/*
 * Shows a count or a text badge in a view sized to the badge, and hands the painting to a
 * SkyBadgeRenderer. Each updateBadge overload stores the new value, passes it to the renderer and
 * starts a ValueAnimator. Each frame of that animator sets the renderer's scale, redraws, and
 * requests layout when the width from getDesiredWidth no longer matches the width recorded in
 * onMeasure. Every draw re-anchors the renderer's icon bounds to a zero-size point at the view
 * center. Animations last 150 ms only after setVisibility has really changed visibility; otherwise
 * their duration is 0 and the badge jumps straight to its final scale.
 */
package com.solmevia.skydesign.badge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator;
import com.solmevia.skydesign.resource.interpolator.StandardCurveInterpolator;

public class BadgeView extends View {
    private ValueAnimator mBadgeAnimator;
    /**
     * Starts negative; the first draw clamps any nonpositive value to 0, and updateBadge treats
     * every nonpositive value as no badge.
     */
    private int mBadgeCount = -1;
    private SkyBadgeRenderer mBadgeRenderer;
    private String mBadgeStr = "";
    /**
     * Field initializers run after the View constructor, so getContext() is already set here;
     * mNum1Width also serves as the measured height.
     */
    private final int mNum0Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none) * 2;
    private final int mNum1Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius) * 2;
    private final int mNum2Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_two);
    private final int mNum3Width = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_three);
    /**
     * Width recorded at the last onMeasure, compared against by shouldRequestLayout during
     * animation frames.
     */
    private int mDesiredWidth = 0;

    /**
     * Gives the next badge animation a 150 ms duration; an animation frame whose value reaches 1
     * clears it.
     */
    private boolean mVisibilityChanged = false;

    public BadgeView(Context context) {
        super(context);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.mBadgeRenderer = new SkyBadgeRenderer(this);
    }

    /**
     * Any non-empty string gets mNum2Width; otherwise a count of 0 or less gets mNum0Width, 1 to 9
     * gets mNum1Width, 10 to 99 gets mNum2Width, and 100 or more falls through to mNum3Width, e.g.
     * 42 fails the first test and returns at the second.
     */
    private int getDesiredWidth() {
        if (this.mBadgeStr.isEmpty()) {
            int count = this.mBadgeCount;
            if (count > 0) {
                if (count < 10) {
                    return this.mNum1Width;
                }
                if (count < 100) {
                    return this.mNum2Width;
                }
            } else {
                return this.mNum0Width;
            }
        } else {
            return this.mNum2Width;
        }
        return this.mNum3Width;
    }
    
    public void drawBadgeIfNecessary(Canvas canvas) {
        // Only this view's copy is clamped; the renderer keeps whatever count it was last given.
        if (this.mBadgeCount <= 0) {
            this.mBadgeCount = 0;
        } 
        // The renderer hands back its live Rect, so setting it here moves the badge, whose center
        // the renderer places on the rect's right and top edges.
        Rect iconBounds = this.mBadgeRenderer.getIconBoundsRelativeView();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int centerX = (int) (viewWidth / 2.0F);
        int centerY = (int) (viewHeight / 2.0F);
        // Anchor the badge at the center of this view
        iconBounds.set(centerX, centerY, centerX, centerY);
        this.mBadgeRenderer.draw(canvas);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBadgeIfNecessary(canvas);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.mDesiredWidth = getDesiredWidth();
        setMeasuredDimension(this.mDesiredWidth, this.mNum1Width);
    }
    
    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // Only a real change arms the longer animation, so calls repeating the current visibility
        // leave the flag alone.
        if (oldVisibility != visibility)
            this.mVisibilityChanged = true; 
    }
    
    public void updateBadge(int count) {
        int oldCount = this.mBadgeCount;
        if (oldCount == count)
            return; 
        this.mBadgeCount = count;
        // Between two nonpositive counts the badge stays hidden, and between two counts above 999
        // it reads the same capped value, so nothing animates and the renderer keeps its previous
        // count.
        if (oldCount <= 0 && count <= 0)
            return; 
        if (oldCount > 999 && count > 999)
            return; 
        // Cancelling and dropping the listeners first stops frames of the earlier animation from
        // overwriting the scale the new one sets.
        ValueAnimator valueAnimator = this.mBadgeAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.mBadgeAnimator.removeAllUpdateListeners();
            this.mBadgeAnimator = null;
        } 
        // A positive count grows the badge from scale 0 to 1 with the new number; otherwise the
        // renderer keeps the old count so the badge shrinks from 1 to 0 still showing it, e.g.
        // going from 5 to 0 shrinks a badge reading 5.
        if (this.mBadgeCount > 0) {
            this.mBadgeRenderer.setBadgeCount(this.mBadgeCount);
            this.mBadgeAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
            this.mBadgeAnimator.setInterpolator(new SkyEaseOutInterpolator());
        } else {
            this.mBadgeRenderer.setBadgeCount(oldCount);
            this.mBadgeAnimator = ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
            this.mBadgeAnimator.setInterpolator(new StandardCurveInterpolator());
        } 
        ValueAnimator valueAnimator1 = this.mBadgeAnimator;
        if (valueAnimator1 != null) {
            // A zero duration makes the animator go straight to its end value.
            valueAnimator1.setDuration(this.mVisibilityChanged ? 150L : 0L);
            this.mBadgeAnimator.setRepeatCount(0);
            this.mBadgeAnimator.addUpdateListener(animator -> handleBadgeAnimationUpdate(this, animator));
            this.mBadgeAnimator.start();
        } 
    }
    
    public void updateBadge(String badgeStr) {
        // Unlike the count path, this always grows from 0 to 1, even when the new string is empty.
        if (this.mBadgeStr.equals(badgeStr))
            return; 
        this.mBadgeStr = badgeStr;
        ValueAnimator valueAnimator = this.mBadgeAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.mBadgeAnimator.removeAllUpdateListeners();
            this.mBadgeAnimator = null;
        } 
        this.mBadgeRenderer.setBadgeStr(this.mBadgeStr);
        this.mBadgeAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
        this.mBadgeAnimator.setInterpolator(new SkyEaseOutInterpolator());
        ValueAnimator valueAnimator1 = this.mBadgeAnimator;
        if (valueAnimator1 != null) {
            valueAnimator1.setDuration(this.mVisibilityChanged ? 150L : 0L);
            this.mBadgeAnimator.setRepeatCount(0);
            // Same per-frame steps as handleBadgeAnimationUpdate.
            this.mBadgeAnimator.addUpdateListener(animator -> {
                     float f = (Float)animator.getAnimatedValue();
                     this.mBadgeRenderer.setBadgeScale(f);
                     if (f >= 1.0F)
                         this.mVisibilityChanged = false; 
                     invalidate();
                     if (shouldRequestLayout())
                         requestLayout(); 
                 });
            this.mBadgeAnimator.start();
        } 
    }

    /**
     * Per-frame handler; layout is requested only when the content needs a different width, e.g.
     * moving from 9 to 10 switches mNum1Width to mNum2Width.
     */
    public static void handleBadgeAnimationUpdate(BadgeView view, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.mBadgeRenderer.setBadgeScale(value);
        if (value >= 1.0f) {
            view.mVisibilityChanged = false;
        }
        view.invalidate();
        if (view.shouldRequestLayout()) {
            view.requestLayout();
        }
    }

    /**
     * True once the content calls for a width other than the one last measured.
     */
    private boolean shouldRequestLayout() {
        return getDesiredWidth() != this.mDesiredWidth;
    }
    
    /**
     * In no-text mode the renderer uses the smaller no-text radius and draws even when there is no
     * count.
     */
    public void withText(boolean withText) {
        this.mBadgeRenderer.withText(withText);
    }
}
