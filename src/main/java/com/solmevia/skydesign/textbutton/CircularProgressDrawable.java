/*
 * The constructor sets up the paints and an endlessly repeating 0 to 360 animator; each update
 * stores mRotation and redraws. draw builds a square of side 2*mRadius around the centre of the
 * bounds, strokes the ring as an oval, and strokes a 90 degree arc that starts at mRotation minus
 * 90. Sizes are given in dp and turned into pixels by multiplying by density in setStyle. The ring
 * starts with colour 0, which is transparent, until setRingColor is called. start, stop and
 * isRunning pass straight to the animator.
 */
package com.solmevia.skydesign.textbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A loading spinner: an arc turning on a full ring, centred in the bounds. The colour filter tints
 * the arc; the ring keeps its own colour.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    public static final int LARGE = 0;
    public static final int DEFAULT = 1;

    /**
     * These four sizes are in dp. For example, at density 3 the default style has a radius of 22.5
     * px and a stroke of 7.5 px.
     */
    private static final float RADIUS_LARGE = 11f;
    private static final float RADIUS_DEFAULT = 7.5f;
    private static final float STROKE_LARGE = 3f;
    private static final float STROKE_DEFAULT = 2.5f;
    private static final float ARC_SWEEP = 90f;
    /**
     * One full turn per second; the linear interpolator keeps the speed even.
     */
    private static final long TURN_DURATION = 1000L;

    private final float mDensity;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mRadius;
    private float mRotation;

    public CircularProgressDrawable(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(0);
        // Runs after mDensity is set, because setStyle multiplies by it.
        setStyle(DEFAULT);
        mAnimator.setDuration(TURN_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mRotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setStyle(int style) {
        // Any value other than LARGE gives the default size.
        boolean large = style == LARGE;
        mRadius = (large ? RADIUS_LARGE : RADIUS_DEFAULT) * mDensity;
        // setStyle replaces any stroke width set earlier through setStrokeWidth.
        setStrokeWidth((large ? STROKE_LARGE : STROKE_DEFAULT) * mDensity);
    }

    public void setStrokeWidth(float strokeWidth) {
        mArcPaint.setStrokeWidth(strokeWidth);
        mRingPaint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    public void setRingColor(int color) {
        mRingPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The stroke is centred on the rectangle's edge, so half of it extends past mRadius; the
        // intrinsic size adds one full stroke width for this.
        mArcRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        canvas.drawOval(mArcRect, mRingPaint);
        // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 puts rotation 0 at
        // 12 o'clock.
        canvas.drawArc(mArcRect, mRotation - 90f, ARC_SWEEP, false, mArcPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // With the density 3 default: ceil(2 * 22.5 + 7.5) = 53 px.
        return (int) Math.ceil(2 * mRadius + mArcPaint.getStrokeWidth());
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the arc takes the alpha; the ring keeps its own colour.
        mArcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mArcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void stop() {
        // After a cancel, mRotation keeps its last value, so the arc stays frozen where it was.
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
