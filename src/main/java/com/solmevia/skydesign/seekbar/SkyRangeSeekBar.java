package com.solmevia.skydesign.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solmevia.skydesign.R;

/**
 * Seek bar with one thumb over a value range; a drag reports the value to the
 * OnRangeChangedListener (the thumb is the left one).
 */
public class SkyRangeSeekBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private float mMinValue = 0f;
    private float mMaxValue = 100f;
    private float mValue = 0f;
    private OnRangeChangedListener mListener;

    public SkyRangeSeekBar(Context context) {
        this(context, null);
    }

    public SkyRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mTrackHeight = 4 * density;
        mTrackPaint.setColor(context.getColor(R.color.sky_control_color_dn_alpha3));
        mProgressPaint.setColor(context.getColor(R.color.sky_common_color_dn_finish));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.mListener = listener;
    }

    public void setRange(float min, float max) {
        this.mMinValue = min;
        this.mMaxValue = max;
        setProgress(mValue);
    }

    public void setProgress(float value) {
        updateValue(value, false);
    }

    public float getProgress() {
        return mValue;
    }

    public SeekBarState getState() {
        SeekBarState state = new SeekBarState();
        state.value = mValue;
        state.isMin = mValue == mMinValue;
        state.isMax = mValue == mMaxValue;
        state.indicatorText = String.valueOf(mValue);
        return state;
    }

    private void updateValue(float value, boolean isFromUser) {
        float bounded = Math.max(mMinValue, Math.min(value, mMaxValue));
        if (bounded == mValue) {
            return;
        }
        mValue = bounded;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mValue, isFromUser);
        }
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        float fraction = (event.getX() - getPaddingLeft() - mThumbRadius) / trackWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, true);
                }
                updateValue(mMinValue + fraction * (mMaxValue - mMinValue), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateValue(mMinValue + fraction * (mMaxValue - mMinValue), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + mThumbRadius;
        float right = left + Math.max(trackWidth(), 0);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float range = mMaxValue - mMinValue;
        float thumbX = left + (range > 0 ? (mValue - mMinValue) / range : 0) * (right - left);
        float half = mTrackHeight / 2;
        canvas.drawRoundRect(left, centerY - half, right, centerY + half, half, half, mTrackPaint);
        canvas.drawRoundRect(left, centerY - half, thumbX, centerY + half, half, half, mProgressPaint);
        canvas.drawCircle(thumbX, centerY, mThumbRadius, mProgressPaint);
    }
}
