/*
 * Paints a badge onto a canvas for an owning view: a circle for text shorter than two characters,
 * a capsule for longer text. The badge is centered on the top-right corner of
 * mIconBoundsRelativeView and scaled by mBadgeScale. It is pushed back inside the canvas clip when
 * it would cross the right or top edge. The owner sets the count or string, the scale and the
 * bounds, then calls draw from its own drawing pass. The setters only store values, so the owner
 * must invalidate to see a change.
 */
package com.solmevia.skydesign.badge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.solmevia.skydesign.R;

public class SkyBadgeRenderer {
    private static final float BADGE_SCALE_DEFAULT = 1.0F;
    public static final float BADGE_SCALE_MAX = 1.0F;
    public static final float BADGE_SCALE_MIN = 0.0F;
    public static final int BADGE_COUNT_TO_STRING = 99;
    public static final int BADGE_COUNT_MAX_VALUE = 999;
    public static final long BADGE_ANIM_DURATION = 150L;
    private static final String TAG = "SkyBadgeRenderer";
    private final int mBadgeBg;
    private final float mBadgeRadius;
    private final float mBadgeRadiusNone;
    /**
     * Applied as a canvas scale about the badge center; the owning view animates it between
     * BADGE_SCALE_MIN and BADGE_SCALE_MAX.
     */
    private float mBadgeScale = BADGE_SCALE_DEFAULT;
    private final int mBadgeTextColor;
    private final float mBadgeTextSize;
    private final Paint mBadgePaint;
    private int mBadgeCount;
    /**
     * Counts above this are printed as the limit itself, e.g. 1500 with the default prints "999".
     */
    private int mBadgeMaxValue = BADGE_COUNT_MAX_VALUE;
    /**
     * Only its right and top edges place the badge.
     */
    private final Rect mIconBoundsRelativeView;
    private final View mTarget;
    private boolean mWithText = true;
    private String mBadgeStr = "";

    public SkyBadgeRenderer(View target) {
        this.mTarget = target;
        this.mBadgePaint = new Paint();
        this.mIconBoundsRelativeView = new Rect();
        this.mBadgeRadius = target.getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius);
        this.mBadgeRadiusNone = target.getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none);
        this.mBadgeTextSize = target.getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_text_size);
        // Colors are resolved with a null theme.
        this.mBadgeBg = target.getResources().getColor(R.color.sky_common_color_dn_error, null);
        this.mBadgeTextColor = target.getResources().getColor(R.color.sky_badge_text_color, null);
    }

    private void drawBadgeWithCapsuleBg(Canvas canvas, String str) {
        this.mBadgePaint.setTextSize(this.mBadgeTextSize);
        Typeface typeface = this.mBadgePaint.getTypeface();
        this.mBadgePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        float textHeight = this.mBadgePaint.getFontMetrics().descent - this.mBadgePaint.getFontMetrics().ascent;
        // Capsule width is the text width minus the width of "1" plus one diameter, so it grows
        // from the circle's size by the text's extra width.
        float textWidth = this.mBadgePaint.measureText(str) - this.mBadgePaint.measureText("1") + (getRadius() * 2);
        Rect clipBounds = canvas.getClipBounds();
        // Center sits on the icon's right edge, moved left if the capsule would pass the clip's
        // right edge; e.g. clip right 100, icon right 95, width 20 gives 100 - (95 + 10) = -5, so
        // x is 90 and the capsule ends at 100.
        float x = (this.mIconBoundsRelativeView.right + Math.min(0.0F, (clipBounds.right - (this.mIconBoundsRelativeView.right + textWidth / 2.0F)))) + 0.0F;
        // Moved down if the badge would rise above the clip top; e.g. icon top 2, radius 8, clip
        // top 0 gives 0 - (2 - 8) = 6, so y is 8 and the badge top touches 0.
        float y = this.mIconBoundsRelativeView.top + Math.max(0.0F, (clipBounds.top - (this.mIconBoundsRelativeView.top - getRadius()))) + 0.0F;
        canvas.translate(x, y);
        // Scaling after the translate makes the badge shrink and grow about its own center.
        canvas.scale(this.mBadgeScale, this.mBadgeScale);
        this.mBadgePaint.setColor(this.mBadgeBg);
        canvas.drawRoundRect((-1.0F * textWidth / 2.0F), (-1.0F * getRadius()), (textWidth / 2.0F), getRadius(), getRadius(), getRadius(), this.mBadgePaint);
        this.mBadgePaint.setColor(this.mBadgeTextColor);
        this.mBadgePaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so this baseline centers the font's ascent-to-descent box on the
        // badge center.
        y = (-1.0F * textHeight) / 2.0F - this.mBadgePaint.getFontMetrics().ascent;
        canvas.drawText(str, 0.0F, y, this.mBadgePaint);
    }

    private void drawBadgeWithCircleBg(Canvas canvas, String str) {
        this.mBadgePaint.setTextSize(this.mBadgeTextSize);
        Typeface typeface = this.mBadgePaint.getTypeface();
        this.mBadgePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        float textHeight = this.mBadgePaint.getFontMetrics().descent - this.mBadgePaint.getFontMetrics().ascent;
        Rect clipBounds = canvas.getClipBounds();
        // Same edge clamp as the capsule, using the radius as the half-width.
        float x = (this.mIconBoundsRelativeView.right + Math.min(0.0F, (clipBounds.right - (this.mIconBoundsRelativeView.right + getRadius())))) + 0.0F;
        float y = this.mIconBoundsRelativeView.top + Math.max(0.0F, (clipBounds.top - (this.mIconBoundsRelativeView.top - getRadius()))) + 0.0F;
        canvas.translate(x, y);
        canvas.scale(this.mBadgeScale, this.mBadgeScale);
        this.mBadgePaint.setColor(this.mBadgeBg);
        canvas.drawCircle(0.0F, 0.0F, getRadius(), this.mBadgePaint);
        this.mBadgePaint.setColor(this.mBadgeTextColor);
        this.mBadgePaint.setTextAlign(Paint.Align.CENTER);
        float baseline = (-1.0F * textHeight) / 2.0F - this.mBadgePaint.getFontMetrics().ascent;
        canvas.drawText(str, 0.0F, baseline, this.mBadgePaint);
    }

    public void draw(Canvas canvas) {
        // A custom string takes priority; otherwise a count of 0 or less gives an empty string and
        // a count above mBadgeMaxValue shows the limit.
        String str = this.mBadgeStr.isEmpty() ? (this.mBadgeCount <= 0 ? "" : (this.mBadgeCount > this.mBadgeMaxValue ? (this.mBadgeMaxValue + "") : (this.mBadgeCount + ""))) : this.mBadgeStr;
        if (this.mWithText) {
            // In text mode nothing is drawn unless there is a custom string or a positive
            // count.
            if (str.isEmpty()) {
                return;
            }
        } else {
            // Without text a badge is always drawn, as an empty circle of the no-text radius, even
            // for a count of 0.
            str = "";
        }
        View target = this.mTarget;
        int scrollX = target.getScrollX();
        int scrollY = target.getScrollY();
        // Translating by the scroll offsets places the badge relative to the view's visible area;
        // restore also undoes the helpers' translate and scale.
        canvas.save();
        canvas.translate(scrollX, scrollY);
        // An empty or one-character string gets a circle; two or more, e.g. "10" or "999", get a
        // capsule.
        if (str.length() < 2) {
            drawBadgeWithCircleBg(canvas, str);
        } else {
            drawBadgeWithCapsuleBg(canvas, str);
        }
        canvas.translate(-scrollX, -scrollY);
        canvas.restore();
    }

    private float getRadius() {
        return this.mWithText ? this.mBadgeRadius : this.mBadgeRadiusNone;
    }

    public SkyBadgeRenderer copyIconBoundsRelativeView(Rect rect) {
        this.mIconBoundsRelativeView.set(rect);
        return this;
    }

    /**
     * Callers get the live rect, and changing it moves the badge on the next draw.
     */
    public Rect getIconBoundsRelativeView() {
        return this.mIconBoundsRelativeView;
    }

    /**
     * Setters return this for chaining; none of them redraws.
     */
    public SkyBadgeRenderer setBadgeCount(int count) {
        this.mBadgeCount = count;

        return this;
    }

    public SkyBadgeRenderer setBadgeNaxValue(int maxValue) {
        this.mBadgeMaxValue = maxValue;
        return this;
    }

    public SkyBadgeRenderer setBadgeScale(float scale) {
        this.mBadgeScale = scale;
        return this;
    }

    public SkyBadgeRenderer setBadgeStr(String badgeStr) {
        this.mBadgeStr = badgeStr;
        return this;
    }

    public void withText(boolean withText) {
        this.mWithText = withText;
    }
}
