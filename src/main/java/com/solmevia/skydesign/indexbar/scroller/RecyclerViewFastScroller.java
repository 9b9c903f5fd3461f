/*
 * Draws a track and a thumb, and turns drags on the thumb into list scrolls. setRecyclerView must
 * come first: it hooks a scroll listener that passes each list scroll to the assembler, and the
 * assembler positions the thumb through setThumbOffsetY. Without an assembler, nothing is drawn
 * and no touch is handled. A drag begins with a down near the thumb and takes effect once the
 * finger moves past the touch slop. From then on the thumb offset becomes a 0..1 progress that the
 * assembler scrolls to, and the index it returns is shown in the popup.
 */
package com.solmevia.skydesign.indexbar.scroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;

/**
 * Scroll bar beside a list: its thumb follows the list, and dragging the thumb scrolls the list,
 * showing the index of the reached item in the popup. While dragged, the thumb is detached from the
 * list position until the assembler eases it back.
 */
public class RecyclerViewFastScroller extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThumbWidth;
    private final int mThumbHeight;
    private final int mTouchSlop;
    private IFastScrollerAssembler mAssembler;
    private TextView mPopupView;
    private RecyclerView mRecyclerView;
    /**
     * -1 keeps the thumb hidden and not touchable until the assembler sets an offset.
     */
    private int mThumbOffsetY = -1;
    private boolean mIsDragging;
    /**
     * Set when a drag starts and cleared only by reattachThumbToScroll, so it stays set after the
     * drag ends.
     */
    private boolean mIsThumbDetached;
    private int mDownY;
    /**
     * Distance from the thumb's top to the finger, which keeps the thumb at the same place under
     * the finger while dragging.
     */
    private int mTouchOffsetY;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mAssembler != null) {
                mAssembler.onUpdateScrollbar(dy);
            }
        }
    };

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mThumbWidth = getResources().getDimensionPixelSize(R.dimen.indexbar_thumb_width);
        mThumbHeight = getResources().getDimensionPixelSize(R.dimen.indexbar_thumb_height);
        mTrackPaint.setColor(context.getColor(R.color.sky_control_color_dn_alpha3));
        mThumbPaint.setColor(context.getColor(R.color.sky_common_color_dn_finish));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRecyclerView(RecyclerView recyclerView, IFastScrollerAssembler assembler, TextView popupView) {
        // Unhooks the previous list so it no longer drives this scroller; passing the same list
        // again does not add the listener twice.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mRecyclerView = recyclerView;
        mAssembler = assembler;
        mPopupView = popupView;
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    public int getThumbHeight() {
        return mThumbHeight;
    }

    public int getThumbOffsetY() {
        return mThumbOffsetY;
    }

    /**
     * An offset below 0 hides the thumb.
     */
    public void setThumbOffsetY(int thumbOffsetY) {
        if (mThumbOffsetY == thumbOffsetY) {
            return;
        }
        mThumbOffsetY = thumbOffsetY;
        invalidate();
    }

    public boolean isDraggingThumb() {
        return mIsDragging;
    }

    public boolean isThumbDetached() {
        return mIsThumbDetached;
    }

    public void reattachThumbToScroll() {
        mIsThumbDetached = false;
    }

    /**
     * Touches on the thumb belong to the scroller, not to the views around it.
     */
    public boolean shouldBlockIntercept(int x, int y) {
        return isNearThumb(x, y);
    }

    private boolean isNearThumb(int x, int y) {
        if (mThumbOffsetY < 0 || mAssembler == null) {
            return false;
        }
        // Thumb offsets are measured from the scroll bar top. The hit area is widened by the touch
        // slop above and below the thumb.
        int top = mAssembler.getScrollBarTop() + mThumbOffsetY;
        return x >= 0 && x < getWidth() && y >= top - mTouchSlop && y < top + mThumbHeight + mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAssembler == null || !mAssembler.supportsFastScrolling()) {
            return false;
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                // Returning false for a down away from the thumb means this view gets no further
                // events from that gesture.
                if (!isNearThumb((int) ev.getX(), y)) {
                    return false;
                }
                mTouchOffsetY = y - mThumbOffsetY;
                // Stops the parent from intercepting the gesture once the thumb has been touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                    mIsThumbDetached = true;
                    // Shifting by the slop stops the thumb from jumping. Example: a down at y 100
                    // on a thumb at offset 40 gives 60; moving to 110 with a slop of 8 makes it
                    // 68, so the thumb moves to 42 instead of 50.
                    mTouchOffsetY += (y - mDownY > 0) ? mTouchSlop : -mTouchSlop;
                    if (mPopupView != null) {
                        mPopupView.setAlpha(1);
                    }
                }
                if (mIsDragging) {
                    int available = mAssembler.getAvailableScrollBarHeight();
                    // Example: with 400 available and an offset of 100, progress is 0.25. A
                    // negative available height clamps the offset to 0 and gives progress 0.
                    int offset = IndexUtil.boundToRange(y - mTouchOffsetY, 0, Math.max(available, 0));
                    float progress = available > 0 ? (float) offset / available : 0f;
                    String section = mAssembler.scrollToPositionAtProgress(progress);
                    if (mPopupView != null) {
                        mPopupView.setText(section);
                    }
                    setThumbOffsetY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Called on every up or cancel, including taps that never became a drag.
                mAssembler.onFastScrollCompleted();
                mTouchOffsetY = 0;
                if (mIsDragging) {
                    mIsDragging = false;
                    if (mPopupView != null) {
                        mPopupView.setAlpha(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mThumbOffsetY < 0 || mAssembler == null) {
            return;
        }
        // Track and thumb share one centered column of the same width, and their corners are fully
        // rounded.
        float left = (getWidth() - mThumbWidth) / 2f;
        float radius = mThumbWidth / 2f;
        int trackTop = mAssembler.getScrollBarTop();
        canvas.drawRoundRect(left, trackTop, left + mThumbWidth, trackTop + mAssembler.getScrollbarTrackHeight(),
                radius, radius, mTrackPaint);
        float thumbTop = trackTop + mThumbOffsetY;
        canvas.drawRoundRect(left, thumbTop, left + mThumbWidth, thumbTop + mThumbHeight, radius, radius, mThumbPaint);
    }
}
