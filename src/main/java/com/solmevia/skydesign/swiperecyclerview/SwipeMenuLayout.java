/*
 * Lets a list item be swiped left to reveal a right-side menu by scrolling a content FrameLayout
 * horizontally, while a SwipeMenuView is laid out just past this layout's right edge. Finger moves
 * feed each delta to the content scroll and to the menu children's scroll together. On release,
 * judgeOpenClose picks a resting state: closed, small open, back to small open, or full open,
 * which notifies an OnItemFullOpenListener. Menu widths follow the scroll: in ONE mode the single
 * menu grows with each delta, and in TWO mode the first menu animates between normal and big width
 * at half the layout width. reset must run before any touch, because both touch handlers
 * dereference the AdapterWrapper it stores; it also cancels every animation and snaps the item
 * closed.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.resource.interpolator.SkyOscillationCurveInterpolator;
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator;

public class SwipeMenuLayout extends FrameLayout {
    /**
     * Equals the 350 ms literal that the close, open and width animations in this class use.
     */
    public static final int DEFAULT_MENU_CHANGE_DURATION = 350;
    private static final String TAG = "SwipeMenuLayout";
    /**
     * Set by the width animators' listeners while they run. Each grow or shrink checks its own
     * flag so a running animator isn't restarted, and checks the other flag so starting one
     * cancels the other.
     */
    private boolean isAnimBig;
    private boolean isAnimSmall;
    /**
     * One-shot latches for ONE mode. Each is armed while the scroll sits on one side of the
     * half-width threshold and is consumed when the scroll reaches the other side, so tick fires
     * once per crossing instead of on every move.
     */
    private boolean isOneMenuNegativeTickReset;
    private boolean isOneMenuPositiveTickReset;
    private AdapterWrapper mAdapterWrapper;
    private AnimatorSet mBackToSmallAnimator;
    private int mContentViewId;
    private ValueAnimator mCloseFullAnimator;
    private FrameLayout mContentView;
    /**
     * Recorded only in onInterceptTouchEvent on ACTION_DOWN; onTouchEvent measures its release and
     * cancel deltas from here.
     */
    private int mDownX;
    private int mDownY;
    private boolean mDragging;
    /**
     * The finger position last applied to the scroll. It is updated on move only while dragging,
     * so before a drag starts the move delta keeps growing from the down point.
     */
    private int mLastX;
    private int mLastY;
    private ValueAnimator mMenuAniBigAnimator;
    private ValueAnimator mMenuAniSmallAnimator;
    private OnItemFullOpenListener mOnItemDeleteListener;
    private ValueAnimator mOpenFullAnimator;
    private ValueAnimator mOpenSmallAnimator;
    private RecyclerView.ViewHolder mViewHolder;
    private boolean shouldResetSwipe;
    private int mRightViewId = 0;
    private final float THRESHOLD_MENU_CHANGE = 0.5f;
    private final float THRESHOLD_STEP_1 = 0.12f;
    private final float THRESHOLD_STEP_2 = 0.5f;
    private boolean swipeEnable = true;
    private boolean isInDelete = false;
    /**
     * Reused buffer that getLocationOnScreen fills with a menu's screen x and y during hit tests.
     */
    private int[] mMenuPosition = new int[2];
    private final int mScaledTouchSlop;
    private final OverScroller mScroller;
    private SwipeMenuView mSwipeMenuView;
    /**
     * Resolved in field initializers, which run after the FrameLayout constructor, so resources
     * are available. The normal and big widths below are the bounds used to clamp menu growth.
     */
    private final int mMenuWidth = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_width);
    private final int mMenuBigWidth = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_big_width);
    private final int mMenuMarginEnd = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_margin_end);
    private final int mOneMenuStep1 = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_one_width);
    private final int mMenuTwoWidth = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_two_width);
    private final int mMenuMargin = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_margin);

    public SwipeMenuLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Being clickable makes View.onTouchEvent report the gesture as handled, so this layout keeps
     * receiving the moves and the release after a down. Both child ids default to 0 when the
     * attributes are missing, and onFinishInflate then leaves the matching view unset.
     */
    public SwipeMenuLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setClickable(true);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SkySwipeMenuLayout);
        this.mContentViewId = obtainStyledAttributes.getResourceId(R.styleable.SkySwipeMenuLayout_SkyContentViewId, this.mContentViewId);
        this.mRightViewId = obtainStyledAttributes.getResourceId(R.styleable.SkySwipeMenuLayout_SkyRightViewId, this.mRightViewId);
        obtainStyledAttributes.recycle();
        this.mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.mScroller = new OverScroller(getContext());
    }

    /**
     * Receives per-step scroll deltas; z says whether tick may run, true from finger moves and
     * false from animated scroll updates. In TWO mode half the width is the dividing line: with a
     * 1080 px layout, a scroll of 600 grows the first menu to big width, and a scroll of 500
     * shrinks it back to normal.
     */
    private void animMenu(int i, int i2, boolean z) {
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.NONE) {
            return;
        }
        int width = (int) (getWidth() * 0.5f);
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.ONE) {
            animMenuForOneMode(i, z);
        } else if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.TWO) {
            if (this.mContentView.getScrollX() >= width && getMenu1().getWidth() < this.mMenuBigWidth) {
                animMenuBig(z);
            } else if (this.mContentView.getScrollX() <= width && getMenu1().getWidth() > this.mMenuWidth) {
                animMenuSmall(z);
            }
        }
    }

    /**
     * The target scroll depends on confirmation. With confirmation it is the full-open position,
     * half the width plus half the big menu width, the same as smoothFullOpenRightMenu. Without it
     * the content travels its whole width plus the two-menu width. The menu click is performed
     * from the end callback, after the scroll has landed.
     */
    private void animMenu1AndClick() {
        int i;
        int i2;
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().isDeleteNeedConfirm()) {
            int halfWidth = (int) (getWidth() * 0.5f);
            i = (this.mMenuBigWidth / 2) + halfWidth;
            i2 = 250;
        } else {
            i = getWidth() + this.mMenuTwoWidth;
            i2 = 350;
        }
        ValueAnimator ofInt = ValueAnimator.ofInt(this.mContentView.getScrollX(), i);
        ofInt.addUpdateListener(valueAnimator -> onMenu1ClickScrollUpdate(valueAnimator));
        ofInt.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                animator.removeListener(this);
            }

            @Override
            public final void onAnimationEnd(@NonNull Animator animator, boolean z) {
                super.onAnimationEnd(animator, z);
                animator.removeListener(this);
                View menu1 = SwipeMenuLayout.this.getMenu1();
                if (menu1 != null) {
                    SwipeMenuLayout.this.mSwipeMenuView.performMenuClick(menu1);
                }
            }
        });
        ofInt.setInterpolator(new SkyStandardCurveInterpolator());
        ofInt.setDuration(i2);
        ofInt.start();
    }

    /**
     * Returns early when there is no first menu, a grow is already running, or the menu is already
     * big. Otherwise it animates the layout width from its current value. The curve's control
     * point lies above 1.0, so the width passes the target before settling.
     */
    private void animMenuBig(boolean z) {
        if (getMenu1() == null || this.isAnimBig || getMenu1().getWidth() == this.mMenuBigWidth) {
            return;
        }
        if (this.isAnimSmall) {
            this.mMenuAniSmallAnimator.cancel();
        }
        this.mMenuAniBigAnimator = ValueAnimator.ofInt(getMenu1().getWidth(), this.mMenuBigWidth);
        this.mMenuAniBigAnimator.addUpdateListener(valueAnimator -> onMenuBigWidthUpdate(valueAnimator));
        this.mMenuAniBigAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {
                SwipeMenuLayout.this.isAnimBig = false;
                SwipeMenuLayout.this.mMenuAniBigAnimator.removeAllListeners();
                SwipeMenuLayout.this.mMenuAniBigAnimator.removeAllUpdateListeners();
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                SwipeMenuLayout.this.isAnimBig = false;
                SwipeMenuLayout.this.mMenuAniBigAnimator.removeAllListeners();
                SwipeMenuLayout.this.mMenuAniBigAnimator.removeAllUpdateListeners();
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
                SwipeMenuLayout.this.isAnimBig = true;
            }
        });
        this.mMenuAniBigAnimator.setInterpolator(new PathInterpolator(0.39f, 1.32f, 0.2f, 1.0f));
        this.mMenuAniBigAnimator.setDuration(350L);
        this.mMenuAniBigAnimator.start();
        // tick runs only for drag-driven calls, where animMenu passed true.
        if (z) {
            this.mAdapterWrapper.tick();
        }
    }

    private void animMenuForOneMode(int i, boolean z) {
        // The tick checks run before the width logic, so the latches update even on steps where
        // the width is left unchanged.
        if (this.mContentView.getScrollX() < getAutoOpenFullThreshold()) {
            this.isOneMenuPositiveTickReset = true;
        }
        if (this.mContentView.getScrollX() > getAutoOpenFullThreshold()) {
            this.isOneMenuNegativeTickReset = true;
        }
        if (this.mContentView.getScrollX() >= getAutoOpenFullThreshold() && this.isOneMenuPositiveTickReset && z) {
            this.mAdapterWrapper.tick();
            this.isOneMenuPositiveTickReset = false;
        }
        if (this.mContentView.getScrollX() <= getAutoOpenFullThreshold() && this.isOneMenuNegativeTickReset && z) {
            this.mAdapterWrapper.tick();
            this.isOneMenuNegativeTickReset = false;
        }
        // The width stays frozen while the scroll is at most mOneMenuStep1 and the menu is still
        // normal, and while the scroll is past big width plus end margin and the menu is already
        // big.
        if (this.mContentView.getScrollX() <= this.mOneMenuStep1 && getMenu1().getWidth() == this.mMenuWidth) {
            return;
        }
        if (this.mContentView.getScrollX() > this.mMenuBigWidth + this.mMenuMarginEnd && getMenu1().getWidth() == this.mMenuBigWidth) {
            return;
        }
        // Grow the menu with the drag, clamped between the normal and the big width
        int width = getMenu1().getWidth() + i;
        // For example, with normal width 200 and big width 400: a width of 380 plus a delta of 30
        // gives 410, which is held at 400; 180 is raised to 200; 250 stays as it is.
        int i2 = this.mMenuBigWidth;
        if (width <= i2) {
            i2 = this.mMenuWidth;
            if (width >= i2) {
                i2 = width;
            }
        }
        getMenu1().getLayoutParams().width = i2;
        // Keeps the menu container one end margin wider than the first menu, the same rule
        // onBackToSmallWidthUpdate and reset apply in ONE mode.
        this.mSwipeMenuView.getLayoutParams().width = this.mMenuMarginEnd + i2;
        getMenu1().requestLayout();
    }

    /**
     * Scrolls the menu children by the same delta as the content, so their inner content follows
     * the finger.
     */
    private void animMenuOnTouch(int i, int i2) {
        if (getMenu1() != null) {
            getMenu1().scrollBy(i, i2);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(i, i2);
        }
    }

    /**
     * Mirrors animMenuBig, animating toward normal width. animMenu only calls it while the first
     * menu is wider than normal.
     */
    private void animMenuSmall(boolean z) {
        if (getMenu1() == null || this.isAnimSmall) {
            return;
        }
        if (this.isAnimBig) {
            this.mMenuAniBigAnimator.cancel();
        }
        this.mMenuAniSmallAnimator = ValueAnimator.ofInt(getMenu1().getWidth(), this.mMenuWidth);
        this.mMenuAniSmallAnimator.addUpdateListener(valueAnimator -> onMenuSmallWidthUpdate(valueAnimator));
        this.mMenuAniSmallAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {
                SwipeMenuLayout.this.isAnimSmall = false;
                SwipeMenuLayout.this.mMenuAniSmallAnimator.removeAllUpdateListeners();
                SwipeMenuLayout.this.mMenuAniSmallAnimator.removeAllListeners();
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                SwipeMenuLayout.this.isAnimSmall = false;
                SwipeMenuLayout.this.mMenuAniSmallAnimator.removeAllUpdateListeners();
                SwipeMenuLayout.this.mMenuAniSmallAnimator.removeAllListeners();
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
                SwipeMenuLayout.this.isAnimSmall = true;
            }
        });
        this.mMenuAniSmallAnimator.setInterpolator(new PathInterpolator(0.39f, 1.32f, 0.2f, 1.0f));
        this.mMenuAniSmallAnimator.setDuration(350L);
        this.mMenuAniSmallAnimator.start();
        if (z) {
            this.mAdapterWrapper.tick();
        }
    }

    /**
     * Cancels each animator that has been created, then jumps the content back to scroll 0 without
     * animation if it is open. reset relies on this so a reused item starts closed; the menu
     * children's scroll is reset separately there.
     */
    private void cancelAllAnimation() {
        AnimatorSet animatorSet = this.mBackToSmallAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ValueAnimator valueAnimator = this.mOpenFullAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator valueAnimator2 = this.mCloseFullAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        ValueAnimator valueAnimator3 = this.mOpenSmallAnimator;
        if (valueAnimator3 != null) {
            valueAnimator3.cancel();
        }
        ValueAnimator valueAnimator4 = this.mMenuAniBigAnimator;
        if (valueAnimator4 != null) {
            valueAnimator4.cancel();
        }
        ValueAnimator valueAnimator5 = this.mMenuAniSmallAnimator;
        if (valueAnimator5 != null) {
            valueAnimator5.cancel();
        }
        if (this.mContentView == null || !isRightMenuOpen()) {
            return;
        }
        FrameLayout frameLayout = this.mContentView;
        frameLayout.scrollBy(-frameLayout.getScrollX(), 0);
    }

    /**
     * Half the layout width, or 0 when there is no menu; a 1080 px layout gives 540.
     */
    private float getAutoOpenFullThreshold() {
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() != SwipeMenuBuilder.MenuMode.NONE) {
            return getWidth() * 0.5f;
        }
        return 0.0f;
    }

    /**
     * 12% of the width, 129.6 for 1080 px. A release beyond this but short of the small-open width
     * snaps to small open.
     */
    private float getAutoSmallOpenThreshold() {
        return getWidth() * 0.12f;
    }

    private float getBackToSmallOpenThreshold() {
        return this.mSwipeMenuView.getSmallOpenWidth();
    }

    /**
     * Null when there is no menu view or its mode is NONE. getMenu2 also requires TWO mode, so
     * callers null-check before scrolling either menu.
     */
    private View getMenu1() {
        SwipeMenuView swipeMenuView = this.mSwipeMenuView;
        if (swipeMenuView == null || swipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.NONE) {
            return null;
        }
        return this.mSwipeMenuView.getMenu1();
    }

    private View getMenu2() {
        SwipeMenuView swipeMenuView = this.mSwipeMenuView;
        if (swipeMenuView == null || swipeMenuView.getMSwipeMenuBuilder().getMenuMode() != SwipeMenuBuilder.MenuMode.TWO) {
            return null;
        }
        return this.mSwipeMenuView.getMenu2();
    }

    /**
     * With confirmation, this scrolls to the full-open position, and the listener is notified from
     * that animation's end. Without it, the listener is notified at once if it is set and the
     * holder's binding position is not -1 (RecyclerView.NO_POSITION). isInDelete is set then,
     * which makes both touch handlers ignore swipes until reset or smoothCloseMenu clears it.
     */
    private void judgeDelOrBack(int i) {
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().isDeleteNeedConfirm()) {
            smoothFullOpenRightMenu(i);
        } else if (this.mOnItemDeleteListener != null && this.mViewHolder.getBindingAdapterPosition() != -1) {
            this.isInDelete = true;
            this.mOnItemDeleteListener.onItemFullOpen(this, this.mViewHolder.getBindingAdapterPosition(), this.mSwipeMenuView.getMSwipeMenuBuilder().isDeleteNeedConfirm());
        }
    }

    /**
     * i and i2 are the horizontal and vertical travel since the down point. Cases in order, for a
     * 1080 px width and a small-open width S below 540: a scroll in (129.6, S) snaps to small
     * open. At 540 or more, a release that stayed within the slop on both axes closes if the menu
     * is open, otherwise calls judgeDelOrBack. A moved release at 540 or more closes if the scroll
     * is below S, otherwise calls judgeDelOrBack. A scroll in (S, 540) goes back to small open.
     * Anything else closes, including exactly S and 129.6 or less.
     */
    private void judgeOpenClose(int i, int i2) {
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.NONE) {
            return;
        }
        int abs = Math.abs(this.mContentView.getScrollX());
        float f = abs;
        if (f > getAutoSmallOpenThreshold() && abs < this.mSwipeMenuView.getSmallOpenWidth()) {
            smoothSmallOpenRightMenu(350);
        } else if (f >= getAutoOpenFullThreshold()) {
            if (Math.abs(i) <= this.mScaledTouchSlop && Math.abs(i2) <= this.mScaledTouchSlop) {
                if (isRightMenuOpen()) {
                    smoothCloseMenu(350);
                } else {
                    judgeDelOrBack(350);
                }
            } else if (isRightMenuOpenNotEqual()) {
                smoothCloseMenu(350);
            } else {
                judgeDelOrBack(350);
            }
        } else if (f > getBackToSmallOpenThreshold() && f < getAutoOpenFullThreshold()) {
            smoothBackToSmallOpenMenu();
        } else {
            smoothCloseMenu(350);
        }
    }

    /**
     * Hit test that runs only while the menu is open. It reads the first menu's screen position
     * into mMenuPosition, then tests the raw x against that left edge minus the menu's own scroll,
     * up to the same point plus the menu's width.
     */
    private boolean isClickOnMenu1View(int i, float f) {
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() != SwipeMenuBuilder.MenuMode.NONE && isRightMenuOpen()) {
            getMenu1().getLocationOnScreen(this.mMenuPosition);
            return f >= ((float) (this.mMenuPosition[0] - getMenu1().getScrollX())) && f <= ((float) (this.mMenuPosition[0] - getMenu1().getScrollX() + getMenu1().getWidth()));
        }
        return false;
    }

    /**
     * The same test for the second menu, which applies only in TWO mode.
     */
    private boolean isClickOnMenu2View(int i, float f) {
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.TWO && isRightMenuOpen()) {
            getMenu2().getLocationOnScreen(this.mMenuPosition);
            return f >= ((float) (this.mMenuPosition[0] - getMenu2().getScrollX())) && f <= ((float) (this.mMenuPosition[0] - getMenu2().getScrollX() + getMenu2().getWidth()));
        }
        return false;
    }

    /**
     * True when a builder is present and its mode is not NONE; hasRightMenu computes the same
     * value for outside callers.
     */
    private boolean isMenuModeEnabled() {
        return this.mSwipeMenuView.getMSwipeMenuBuilder() != null && this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() != SwipeMenuBuilder.MenuMode.NONE;
    }

    public boolean hasRightMenu() {
        return this.mSwipeMenuView.getMSwipeMenuBuilder() != null && this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() != SwipeMenuBuilder.MenuMode.NONE;
    }

    /**
     * i is the layout width, and the visible content ends at width minus scroll. With 1080 px and
     * a scroll of 300, a touch with x below 780 is on the content.
     */
    public boolean isClickOnContentView(int i, float f) {
        return f < ((float) (i - this.mContentView.getScrollX()));
    }

    public boolean isInDelete() {
        return this.isInDelete;
    }

    /**
     * Any positive scroll counts as open, including a partial drag; a null content view counts as
     * closed.
     */
    public boolean isRightMenuOpen() {
        FrameLayout frameLayout = this.mContentView;
        return frameLayout != null && frameLayout.getScrollX() > 0;
    }

    /**
     * True while the scroll is short of the small-open width; judgeOpenClose uses it to close a
     * moved release rather than delete. isRightMenuSmallOpen is its exact complement.
     */
    public boolean isRightMenuOpenNotEqual() {
        return this.mContentView.getScrollX() < this.mSwipeMenuView.getSmallOpenWidth();
    }

    public boolean isRightMenuSmallOpen() {
        return this.mContentView.getScrollX() >= this.mSwipeMenuView.getSmallOpenWidth();
    }

    public boolean isSwipeEnable() {
        return this.swipeEnable;
    }

    /**
     * The animator yields absolute scroll targets. Subtracting the current scroll turns each
     * target into a delta, so scrollBy lands exactly on the target and the menus move by the same
     * amount. animMenu gets false, so widths follow without a tick.
     */
    private void onMenu1ClickScrollUpdate(ValueAnimator valueAnimator) {
        int scrollX = ((Integer) valueAnimator.getAnimatedValue()).intValue() - this.mContentView.getScrollX();
        this.mContentView.scrollBy(scrollX, 0);
        animMenu(scrollX, 0, false);
        if (getMenu1() != null) {
            getMenu1().scrollBy(scrollX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(scrollX, 0);
        }
    }

    /**
     * Cancels the grow if the first menu is gone by the time of an update, and skips writing the
     * width in that case.
     */
    private void onMenuBigWidthUpdate(ValueAnimator valueAnimator) {
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        if (getMenu1() == null) {
            this.mMenuAniBigAnimator.cancel();
        }
        if (getMenu1() != null) {
            getMenu1().getLayoutParams().width = intValue;
            getMenu1().requestLayout();
        }
    }

    /**
     * Writes the animated width straight into the first menu's layout params; the container width
     * is left as it is.
     */
    private void onMenuSmallWidthUpdate(ValueAnimator valueAnimator) {
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        getMenu1().getLayoutParams().width = intValue;
        getMenu1().requestLayout();
    }

    /**
     * Uses the same absolute-to-delta conversion as onMenu1ClickScrollUpdate, but without any
     * width changes.
     */
    private void onBackToSmallScrollUpdate(ValueAnimator valueAnimator) {
        int scrollX = ((Integer) valueAnimator.getAnimatedValue()).intValue() - this.mContentView.getScrollX();
        this.mContentView.scrollBy(scrollX, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(scrollX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(scrollX, 0);
        }
    }

    /**
     * Also resizes the container to the new width plus the end margin, keeping the ONE mode layout
     * rule.
     */
    private void onBackToSmallWidthUpdate(ValueAnimator valueAnimator) {
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        getMenu1().getLayoutParams().width = intValue;
        this.mSwipeMenuView.getLayoutParams().width = intValue + this.mMenuMarginEnd;
        getMenu1().requestLayout();
    }

    private void onSmallOpenScrollUpdate(ValueAnimator valueAnimator) {
        int scrollX = ((Integer) valueAnimator.getAnimatedValue()).intValue() - this.mContentView.getScrollX();
        this.mContentView.scrollBy(scrollX, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(scrollX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(scrollX, 0);
        }
    }

    /**
     * An id of 0 means the attribute was missing. Views that are already assigned are kept.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int i = this.mRightViewId;
        if (i != 0 && this.mSwipeMenuView == null) {
            this.mSwipeMenuView = (SwipeMenuView) findViewById(i);
        }
        int i2 = this.mContentViewId;
        if (i2 == 0 || this.mContentView != null) {
            return;
        }
        this.mContentView = (FrameLayout) findViewById(i2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        // Handles nothing while a delete is pending, the list is in long drag mode, swiping is
        // disabled or no menu is set; in those cases the FrameLayout result stands.
        if (!isInDelete && !this.mAdapterWrapper.getSwipeRecyclerView().isInLongDragMode() && isSwipeEnable() && isMenuModeEnabled()) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            return onInterceptTouchEvent;
                        }
                        if (!this.mScroller.isFinished()) {
                            this.mScroller.abortAnimation();
                        }
                        return false;
                    }
                    // Intercepts once the travel from the down point passes the touch slop and is
                    // more horizontal than vertical; after that, onTouchEvent receives the moves.
                    int x = (int) (motionEvent.getX() - this.mDownX);
                    int y = (int) (motionEvent.getY() - this.mDownY);
                    return Math.abs(x) > this.mScaledTouchSlop && Math.abs(x) > Math.abs(y);
                }
                // On release, a tap on the visible content of an open item closes it. Taps on
                // either menu are consumed here, so they run the menu action instead of reaching
                // the children.
                boolean isClickOnContentView = isClickOnContentView(getWidth(), motionEvent.getX());
                if (isRightMenuOpen() && isClickOnContentView) {
                    smoothCloseMenu(350);
                    return true;
                } else if (isClickOnMenu1View(getWidth(), motionEvent.getRawX())) {
                    animMenu1AndClick();
                    return true;
                } else if (isClickOnMenu2View(getWidth(), motionEvent.getRawX())) {
                    this.mSwipeMenuView.performMenuClick(this.mSwipeMenuView.getMenu2());
                    return true;
                } else {
                    return false;
                }
            }
            // The down only records the start position, and returning false lets the children
            // still see the gesture.
            int x2 = (int) motionEvent.getX();
            this.mDownX = x2;
            this.mLastX = x2;
            this.mDownY = (int) motionEvent.getY();
            this.mLastY = this.mDownY;
            return false;
        }
        return onInterceptTouchEvent;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View view = this.mContentView;
        if (view != null) {
            int contentWidth = view.getMeasuredWidth();
            int contentHeight = this.mContentView.getMeasuredHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mContentView.getLayoutParams();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + layoutParams.topMargin;
            this.mContentView.layout(paddingLeft, paddingTop, contentWidth + paddingLeft, contentHeight + paddingTop);
        }
        SwipeMenuView swipeMenuView = this.mSwipeMenuView;
        if (swipeMenuView != null) {
            int menuWidth = swipeMenuView.getMeasuredWidth();
            int layoutWidth = getMeasuredWidth();
            this.mSwipeMenuView.layout(layoutWidth, 0, menuWidth + layoutWidth, bottom - top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Uses the same guards as onInterceptTouchEvent, checked in a different order. Every path
        // that doesn't return early ends in the FrameLayout handler.
        if (isSwipeEnable() && isMenuModeEnabled()) {
            if (!this.isInDelete && !this.mAdapterWrapper.getSwipeRecyclerView().isInLongDragMode()) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // The down only updates the last position; mDownX and mDownY come from
                    // onInterceptTouchEvent. A down on a menu is forwarded to that menu.
                    this.mLastX = (int) motionEvent.getX();
                    this.mLastY = (int) motionEvent.getY();
                    if (isClickOnMenu1View(getWidth(), motionEvent.getRawX())) {
                        this.mSwipeMenuView.getMenu1().onTouchEvent(motionEvent);
                    } else if (isClickOnMenu2View(getWidth(), motionEvent.getRawX())) {
                        this.mSwipeMenuView.getMenu2().onTouchEvent(motionEvent);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // Release deltas are measured from the down point and are positive when the
                    // finger moved left or up.
                    int dx = (int) (this.mDownX - motionEvent.getX());
                    int dy = (int) (this.mDownY - motionEvent.getY());
                    if (this.mDragging) {
                        judgeOpenClose(dx, dy);
                    } else {
                        // Without a drag, a release on a menu runs its action and forwards the
                        // release to it; a release on the content of an open item closes it.
                        if (isClickOnMenu1View(getWidth(), motionEvent.getRawX())) {
                            animMenu1AndClick();
                            this.mSwipeMenuView.getMenu1().onTouchEvent(motionEvent);
                            return true;
                        }
                        if (isClickOnMenu2View(getWidth(), motionEvent.getRawX())) {
                            this.mSwipeMenuView.performMenuClick(getMenu2());
                            this.mSwipeMenuView.getMenu2().onTouchEvent(motionEvent);
                            return true;
                        }
                        if (isRightMenuOpen() && isClickOnContentView(getWidth(), motionEvent.getX())) {
                            smoothCloseMenu(350);
                        }
                    }
                    this.mDragging = false;
                    // A release after real movement, or while the menu is open, must not reach the
                    // content as a click, which is why it is converted to a cancel below.
                    if (Math.abs(this.mDownX - motionEvent.getX()) > this.mScaledTouchSlop
                            || Math.abs(this.mDownY - motionEvent.getY()) > this.mScaledTouchSlop || isRightMenuOpen()) {
                        // Turn the release into a cancel so the content does not handle it as a click
                        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(motionEvent);
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // A positive dx means the finger moved left, which increases the scroll and
                    // reveals the menu; for example, a last x of 500 and a current x of 470 give
                    // dx 30.
                    int dx = (int) (this.mLastX - motionEvent.getX());
                    int dy = (int) (this.mLastY - motionEvent.getY());
                    if (!this.mDragging && Math.abs(dx) > this.mScaledTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        this.mDragging = true;
                    }
                    // Stops a rightward drag at scroll 0: at scroll 20, a dx of -50 becomes -20.
                    if (this.mContentView.getScrollX() > 0 && this.mContentView.getScrollX() + dx < 0) {
                        dx = -this.mContentView.getScrollX();
                    }
                    // A closed item scrolls only for leftward movement, so dragging right from
                    // closed does nothing. mLastX advances only here.
                    if ((this.mContentView.getScrollX() > 0 || (this.mContentView.getScrollX() == 0 && dx > 0)) && this.mDragging) {
                        this.mContentView.scrollBy(dx, 0);
                        animMenuOnTouch(dx, 0);
                        animMenu(dx, dy, true);
                        this.mLastX = (int) motionEvent.getX();
                        this.mLastY = (int) motionEvent.getY();
                        this.shouldResetSwipe = false;
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // Without a running scroller, a cancelled gesture still settles through
                    // judgeOpenClose using the deltas from the down point. The cancel is then
                    // forwarded to any menu under it.
                    this.mDragging = false;
                    if (!this.mScroller.isFinished()) {
                        this.mScroller.abortAnimation();
                    } else {
                        judgeOpenClose((int) (this.mDownX - motionEvent.getX()), (int) (this.mDownY - motionEvent.getY()));
                    }
                    if (isClickOnMenu1View(getWidth(), motionEvent.getRawX())) {
                        this.mSwipeMenuView.getMenu1().onTouchEvent(motionEvent);
                    } else if (isClickOnMenu2View(getWidth(), motionEvent.getRawX())) {
                        this.mSwipeMenuView.getMenu2().onTouchEvent(motionEvent);
                    }
                }
                return super.onTouchEvent(motionEvent);
            }
            return super.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Binds this layout to a holder and an adapter wrapper; touch handling needs the wrapper, so
     * this must run before the item receives touches. It clears any pending delete, cancels all
     * animation and snaps closed. It then restores the first menu to normal width, with the
     * container at normal width plus end margin in ONE mode, or the two-menu width otherwise.
     */
    public void reset(RecyclerView.ViewHolder viewHolder, AdapterWrapper adapterWrapper) {
        this.isInDelete = false;
        this.mViewHolder = viewHolder;
        this.mAdapterWrapper = adapterWrapper;
        cancelAllAnimation();
        if (getMenu1() != null) {
            getMenu1().getLayoutParams().width = this.mMenuWidth;
            if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.ONE) {
                this.mSwipeMenuView.getLayoutParams().width = this.mMenuWidth + this.mMenuMarginEnd;
            } else {
                this.mSwipeMenuView.getLayoutParams().width = this.mMenuTwoWidth;
            }
            getMenu1().requestLayout();
            // Undoes the scroll that drags and animations added to the menu children, returning
            // their content to its rest offset.
            getMenu1().scrollBy(-getMenu1().getScrollX(), 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(-getMenu2().getScrollX(), 0);
        }
    }

    public void setOnItemDeleteListener(OnItemFullOpenListener onItemFullOpenListener) {
        this.mOnItemDeleteListener = onItemFullOpenListener;
    }

    public void setSwipeEnable(boolean z) {
        this.swipeEnable = z;
    }

    /**
     * Scrolls back to the small-open width; in ONE mode a second animator shrinks the first menu
     * to normal width at the same time. The set's interpolator and duration apply to both
     * animators.
     */
    public void smoothBackToSmallOpenMenu() {
        this.mBackToSmallAnimator = new AnimatorSet();
        this.mBackToSmallAnimator.setInterpolator(new SkyStandardCurveInterpolator());
        ValueAnimator ofInt = ValueAnimator.ofInt(this.mContentView.getScrollX(), this.mSwipeMenuView.getSmallOpenWidth());
        ofInt.addUpdateListener(valueAnimator -> onBackToSmallScrollUpdate(valueAnimator));
        if (this.mSwipeMenuView.getMSwipeMenuBuilder().getMenuMode() == SwipeMenuBuilder.MenuMode.ONE) {
            ValueAnimator ofInt2 = ValueAnimator.ofInt(getMenu1().getWidth(), this.mMenuWidth);
            ofInt2.addUpdateListener(valueAnimator -> onBackToSmallWidthUpdate(valueAnimator));
            this.mBackToSmallAnimator.playTogether(ofInt, ofInt2);
        } else {
            this.mBackToSmallAnimator.playTogether(ofInt);
        }
        this.mBackToSmallAnimator.setDuration(350L);
        this.mBackToSmallAnimator.start();
    }

    public void smoothCloseMenu() {
        smoothCloseMenu(350);
    }

    /**
     * Cancels any previous full-open first, then scrolls to half the width plus half the big menu
     * width, which is 540 plus half the big width for 1080 px. The listener is notified only after
     * an end that was not cancelled, and only while the holder's adapter position is not -1.
     */
    public void smoothFullOpenRightMenu(int i) {
        ValueAnimator valueAnimator = this.mOpenFullAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.mOpenFullAnimator = ValueAnimator.ofInt(this.mContentView.getScrollX(), (this.mMenuBigWidth / 2) + ((int) (getWidth() * 0.5f)));
        this.mOpenFullAnimator.addUpdateListener(valueAnimator2 -> onFullOpenScrollUpdate(valueAnimator2));
        this.mOpenFullAnimator.setInterpolator(new SkyStandardCurveInterpolator());
        this.mOpenFullAnimator.setDuration(i);
        this.mOpenFullAnimator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel because onAnimationEnd also runs after a cancel; the flag stops a
            // cancelled open from reporting.
            private boolean mCanceled;

            @Override
            public final void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                this.mCanceled = true;
            }

            @Override
            public final void onAnimationEnd(@NonNull Animator animator, boolean z) {
                super.onAnimationEnd(animator, z);
                animator.removeListener(this);
                if (this.mCanceled || SwipeMenuLayout.this.mOnItemDeleteListener == null || SwipeMenuLayout.this.mViewHolder.getAdapterPosition() == -1) {
                    return;
                }
                SwipeMenuLayout.this.mOnItemDeleteListener.onItemFullOpen(SwipeMenuLayout.this, SwipeMenuLayout.this.mViewHolder.getAdapterPosition(), SwipeMenuLayout.this.mSwipeMenuView.getMSwipeMenuBuilder().isDeleteNeedConfirm());
            }
        });
        this.mOpenFullAnimator.start();
    }

    /**
     * Scrolls from the current position to the small-open width with an oscillation curve.
     * judgeOpenClose sends releases here when the scroll lies between 12% of the width and the
     * small-open width.
     */
    public void smoothSmallOpenRightMenu(int i) {
        this.mOpenSmallAnimator = ValueAnimator.ofInt(this.mContentView.getScrollX(), this.mSwipeMenuView.getSmallOpenWidth());
        this.mOpenSmallAnimator.setInterpolator(new SkyOscillationCurveInterpolator());
        this.mOpenSmallAnimator.addUpdateListener(valueAnimator -> onSmallOpenScrollUpdate(valueAnimator));
        this.mOpenSmallAnimator.setDuration(i);
        this.mOpenSmallAnimator.start();
    }

    /**
     * Clearing isInDelete re-enables swipe handling. Each update also passes its delta to
     * animMenu: in TWO mode the first menu shrinks once the scroll drops to half the width, and in
     * ONE mode its width shrinks with the negative deltas down to normal.
     */
    public void smoothCloseMenu(int i) {
        this.isInDelete = false;
        this.mCloseFullAnimator = ValueAnimator.ofInt(this.mContentView.getScrollX(), 0);
        this.mCloseFullAnimator.setInterpolator(new SkyStandardCurveInterpolator());
        this.mCloseFullAnimator.addUpdateListener(valueAnimator -> onCloseScrollUpdate(valueAnimator));
        this.mCloseFullAnimator.setDuration(i);
        this.mCloseFullAnimator.start();
    }

    private void onCloseScrollUpdate(ValueAnimator valueAnimator) {
        int scrollX = ((Integer) valueAnimator.getAnimatedValue()).intValue() - this.mContentView.getScrollX();
        this.mContentView.scrollBy(scrollX, 0);
        animMenu(scrollX, 0, false);
        if (getMenu1() != null) {
            getMenu1().scrollBy(scrollX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(scrollX, 0);
        }
    }

    /**
     * Unlike the close update, this never calls animMenu, so menu widths stay as they are while
     * the item scrolls to full open.
     */
    private void onFullOpenScrollUpdate(ValueAnimator valueAnimator) {
        int scrollX = ((Integer) valueAnimator.getAnimatedValue()).intValue() - this.mContentView.getScrollX();
        this.mContentView.scrollBy(scrollX, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(scrollX, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(scrollX, 0);
        }
    }
}
