/*
 * A draggable bottom panel that rests at one of three vertical stops (expanded, half-expanded,
 * collapsed) or hides below the screen. onLayout turns the configured heights into Y positions for
 * the inner mParentView and places it at the current state's stop. The touch handlers decide
 * whether a gesture belongs to a nested scrolling child or to the panel, and feed the panel's part
 * into a DragAction. When that drag stops, calState picks a spring or fling target from velocity
 * and distance. A window-insets animation callback shifts the whole view up by the keyboard height
 * while the keyboard is open, and touch is ignored for that time.
 */
package com.solmevia.skydesign.bottompanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.dynamicanimator.animator.Action;
import com.solmevia.dynamicanimator.animator.AnimatorListener;
import com.solmevia.dynamicanimator.animator.AnimatorUpdateListener;
import com.solmevia.dynamicanimator.animator.DragAction;
import com.solmevia.dynamicanimator.animator.DynamicAnimator;
import com.solmevia.dynamicanimator.animator.FlingAction;
import com.solmevia.dynamicanimator.animator.SpringAction;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.utils.DisplayUtilKt;
import com.solmevia.skydesign.round.RoundRectDrawable;
import com.solmevia.skydesign.utils.ViewExtKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives frame updates from all three animator actions but end callbacks only from the spring,
 * so state listeners are notified only when a spring settles.
 */
public class SkyBottomPanel extends FrameLayout implements AnimatorUpdateListener, AnimatorListener {
    /**
     * The three AUTO sentinels share the value -1; computeExactlyHeight replaces a height still
     * equal to -1 with the laid-out height of mChildView.
     */
    public static final int PEEK_HEIGHT_AUTO = -1;

    public static final int MIDDLE_HEIGHT_AUTO = -1;

    public static final int EXPAND_HEIGHT_AUTO = -1;

    private final int peekHeightAuto;

    private final int middleHeightAuto;

    private final int expandHeightAuto;

    /**
     * Velocity thresholds in pixels per second, matching VelocityTracker values computed over 1000
     * ms. Beyond the larger one a single gesture can cross two stops; beyond the smaller one it
     * moves one stop.
     */
    private float mTwoStateChangeMinVel = 15000;

    private float mOneStateChangeMinVel = 1200;

    /**
     * Enables hiding by drag distance; together with mCanCancelByVel it also decides how far below
     * the collapsed stop the drag may go (see setDragActionCollisionBounds).
     */
    private boolean mCanCancelByDis;

    private boolean mCanCancelByVel;

    /**
     * Heights in pixels of the visible panel above the navigation bar; they are only turned into
     * stop positions on the next layout, so changes through the setters apply then.
     */
    private int mMinHeight;

    private int mMiddleHeight;

    private int mMaxHeight;

    /**
     * Holds one of the STATE_* values. getTargetPos and calState update it as a gesture settles,
     * and getCurTop reads it on each layout to restore the panel's Y.
     */
    private int mCurrentState;

    /**
     * The numeric values do not follow the panel's height order (HIDE 0, HALF_EXPAND 1, EXPAND 2,
     * COLLAPSED 3), so compare states only for equality.
     */
    public static final int STATE_EXPAND = 2;

    public static final int STATE_HALF_EXPAND = 1;

    public static final int STATE_COLLAPSED = 3;

    public static final int STATE_HIDE = 0;

    private OnStateListener mStateListener;

    private PanelCoordinateListener panelCoordinateListener;

    /**
     * Y positions of mParentView inside this view; smaller means higher. With max >= middle >= min
     * height, mExpandTop <= mHalfExpandTop <= mCollapsedTop < mHideTop.
     */
    private float mExpandTop;

    private float mHalfExpandTop;

    private float mCollapsedTop;

    private float mHideTop;

    /**
     * mIsScrolling marks that the panel, not a child, owns the current gesture; mIsDragging marks
     * that mDragAction has begun a drag that endDrag has not yet closed.
     */
    private boolean mIsScrolling;

    private boolean mIsDragging;

    private float mMinTouchSlop;

    /**
     * Panel Y captured at ACTION_DOWN, used as the drag's starting position so the panel follows
     * the finger from where it was.
     */
    private float mRootViewYWhenDown;

    /**
     * Where a registered scroll child currently is in its content: at the top, in between, or at
     * the bottom. Set by mScrollListener and read by judgeIsScrollingByChildView.
     */
    public static final int NESTED_SCROLL_IN_TOP = 1;

    public static final int NESTED_SCROLL_IN_MIDDLE = 2;

    public static final int NESTED_SCROLL_IN_BOTTOM = 3;

    private VelocityTracker mVelocityTracker;

    private float mMaximumVelocity;

    /**
     * WeakReference does not override equals, so lookups must use the exact reference object
     * stored as key; findCurScrollView(View) scans for it for that reason.
     */
    private final HashMap<WeakReference<View>, Integer> mScrollChildRefMap = new HashMap<>();

    public DynamicAnimator mDynamicAnimator;

    public FlingAction mFlingAction;

    public SpringAction mSpringAction;

    public DragAction mDragAction;

    /**
     * Vertical velocity recorded by endDrag; the drag action's stop task passes it to calState.
     * Negative values mean upward movement.
     */
    private float mCurrentYVel;

    /**
     * While true, onInterceptTouchEvent and onTouchEvent return false, so the panel cannot be
     * dragged while the keyboard is up.
     */
    private boolean isKeyboardShowing;

    private float mDownY;

    /**
     * lastX/lastY track the previous move; the resulting offsetX/offsetY let calState treat a
     * fling as vertical only when the last step moved more vertically than horizontally.
     */
    private float lastX;

    private float lastY;

    /**
     * Keyboard height in pixels, taken from the insets animation bounds minus the navigation bar
     * height; translateUp shifts the view up by this amount.
     */
    private int keyboardHeight;

    private int keyBoardExtraOffset;

    /**
     * Set when the animator is released on detach, so the next attach rebuilds the actions before
     * any touch or layout uses them.
     */
    private boolean isAnimationRelease;

    public CoordinatorLayout mParentView;

    public SkyBottomPanelTemplateLayout mChildView;

    private boolean isListenKeyboard = true;

    /**
     * When false, computeExactlyHeight ignores the navigation bar and the stops sit flush with the
     * bottom of this view.
     */
    private boolean needCheckNavigationHeight = true;

    private boolean noDrag;

    /**
     * Raw screen coordinates of the last ACTION_DOWN; hit tests against mChildView and scroll
     * children use them because those tests compare screen positions.
     */
    private int initialX;

    private int initialY;

    private float offsetX;

    private float offsetY;

    public SkyBottomPanel(Context context) {
        this(context, null);
    }

    public SkyBottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass gets a themed wrapper, so getContext() returns it from here on, and
        // attribute, layout and color lookups in init resolve against that style.
        super(new ContextThemeWrapper(context, R.style.SkyBottomPanelShadowContentStyle), attrs, defStyleAttr);
        peekHeightAuto = PEEK_HEIGHT_AUTO;
        middleHeightAuto = MIDDLE_HEIGHT_AUTO;
        expandHeightAuto = EXPAND_HEIGHT_AUTO;

        //最小高度默认值为PEEK_HEIGHT_AUTO，即取mChildView的高度，可通过attrs.xml配置
        mMinHeight = PEEK_HEIGHT_AUTO;
        //中间高度默认值为MIDDLE_HEIGHT_AUTO，即取mChildView的高度，可通过attrs.xml配置
        mMiddleHeight = MIDDLE_HEIGHT_AUTO;
        //最大高度默认值为EXPAND_HEIGHT_AUTO，即取mChildView的高度，可通过attrs.xml配置
        mMaxHeight = EXPAND_HEIGHT_AUTO;
        //当前状态，默认为STATE_COLLAPSED折叠状态
        mCurrentState = STATE_COLLAPSED;
        // init reads attributes, inflates the layout, finds the two inner views and only then
        // builds the animator actions, because the actions are bound to mParentView.
        init(attrs);
    }

    private void getDimensionByAttributes(AttributeSet attributeSet) {
        // Attributes that are absent keep the AUTO sentinel or false; the TypedArray is recycled
        // right after reading.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.SkyBottomPanel);
        mMinHeight = typedArray.getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMinHeight, PEEK_HEIGHT_AUTO);
        mMiddleHeight = typedArray.getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMiddleHeight, MIDDLE_HEIGHT_AUTO);
        mMaxHeight = typedArray.getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMaxHeight, EXPAND_HEIGHT_AUTO);
        mCanCancelByDis = typedArray.getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByDis, false);
        mCanCancelByVel = typedArray.getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByVel, false);
        typedArray.recycle();
    }

    private void init(AttributeSet attrs) {
        getDimensionByAttributes(attrs);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // can only succeed after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.sky_bottom_panel, this);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinTouchSlop = configuration.getScaledTouchSlop();
        mParentView = findViewById(R.id.skyBottomPanelParentView);
        mChildView = findViewById(R.id.skyBottomPanelChildView);
        registerKeyBoardListener();
        setChildBackgroundColor(R.color.sky_bg_color_dn_mid2);
        initSkyDynamicAnimator();
    }

    private void initSkyDynamicAnimator() {
        mDynamicAnimator = DynamicAnimator.create(getContext());
        // The fling and spring actions both animate mParentView's Y, and each stops the other when
        // it starts, so at most one of them drives the panel at a time.
        mFlingAction = (FlingAction) new FlingAction()
                .applyProperties(DynamicAnimator.Y)
                .applyTo(mParentView)
                .setLinearDamping(5f)
                .withStartTask(() -> mSpringAction.stop());
        mSpringAction = (SpringAction) new SpringAction()
                .applyProperties(DynamicAnimator.Y)
                .applyTo(mParentView)
                .setLinearDamping(5f)
                .setSpringConfig(4f, 0.7f)
                .withStartTask(() -> mFlingAction.stop());//启动时终止fling动画
        // When the drag ends, its stop task runs calState with mCurrentYVel, so endDrag must store
        // the velocity before it calls mDragAction.endDrag.
        mDragAction = (DragAction) new DragAction()
                .applyTo(mParentView)
                .setLinearDamping(5f)
                .setSpringConfig(10f, 0.5f)
                .withStopTask(() -> calState(mCurrentYVel));
        mDynamicAnimator.addAction(mSpringAction);
        mDynamicAnimator.addAction(mFlingAction);
        mDynamicAnimator.addAction(mDragAction);
        // All three actions report frame updates here, which forwards the panel's Y to
        // panelCoordinateListener; only the spring reports completion to onAnimatorEnd.
        mDynamicAnimator.addAnimatorUpdateListener(this, mFlingAction);
        mDynamicAnimator.addAnimatorUpdateListener(this, mSpringAction);
        mDynamicAnimator.addAnimatorUpdateListener(this, mDragAction);
        mDynamicAnimator.addAnimatorListener(mSpringAction, this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every layout pass: recompute the stops, snap the panel to the current state's
        // stop, refresh drag bounds, register any new scroll children and pass the panel size to
        // the actions.
        super.onLayout(changed, l, t, r, b);
        int parentHeight = b - t;
        // The stops must be computed before the following setY and collision bounds use them.
        computeExactlyHeight(parentHeight);
        mParentView.setY(getCurTop());
        setDragActionCollisionBounds();
        // Rescans the panel's subtree on each layout, so scroll views added after the first layout
        // are also registered.
        findAllScrollChild(mParentView);
        applySizeChangedForSkyDynamic();
    }

    private void applySizeChangedForSkyDynamic() {
        mDragAction.applySizeChanged(mParentView.getWidth(), mParentView.getHeight());
        mSpringAction.applySizeChanged(mParentView.getWidth(), mParentView.getHeight());
        mFlingAction.applySizeChanged(mParentView.getWidth(), mParentView.getHeight());
    }

    @Override
    public void onAnimatorEnd(Action<?> action) {
        // Notifies only when the panel owned the gesture. A settle within 2 px of a stop counts as
        // reaching it; mIsScrolling is cleared whatever the end position.
        if (mIsScrolling && action instanceof SpringAction) {
            if (Math.abs(((SpringAction) action).getAnimatedValue() - mExpandTop) <= 2 && mStateListener != null) {
                mStateListener.onPanelExpand();
            }
            if (Math.abs(((SpringAction) action).getAnimatedValue() - mHalfExpandTop) <= 2 && mStateListener != null) {
                mStateListener.onPanelHalfExpand();
            }
            if (Math.abs(((SpringAction) action).getAnimatedValue() - mCollapsedTop) <= 2 && mStateListener != null) {
                mStateListener.onPanelCollapsed();
            }
        }
        mIsScrolling = false;
    }


    @Override
    public void onAnimatorUpdate(Action<?> action) {
        if (panelCoordinateListener != null) {
            // The panel's Y is read from the action by the property name "y", matching
            // DynamicAnimator.Y used for the fling and spring.
            panelCoordinateListener.onPanelYCoordinateChanged(action.getAnimatedValue("y"));
        }
        // mExpandTop is the smallest stop, so any fling frame at or below the expanded position
        // stops both animations and starts the animated dismiss.
        if (action instanceof FlingAction && ((FlingAction) action).getAnimatedValue() >= mExpandTop) {
            stopAction();
            dismiss(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the animator only after a release; listeners cleared by release are not
        // restored, so callers must set them again after reattaching.
        if (isAnimationRelease) {
            initSkyDynamicAnimator();
            isAnimationRelease = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the animator and drops both listeners.
        release();
    }

    private void release() {
        isAnimationRelease = true;
        mDynamicAnimator.release();
        mStateListener = null;
        panelCoordinateListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The child views get the event first. On UP or CANCEL, if the panel never took over the
        // gesture, any open drag is closed and the panel springs to the nearest stop for its
        // current Y.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!mIsScrolling) {
                    endDrag();
                    scrollToTargetPos();
                }
                break;
        }
        return dispatchTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves every touch with the children while the keyboard is showing
        // or dragging is turned off.
        if (isKeyboardShowing || noDrag) {
            return false;
        }
        initVelocityTrackerIfNotExists();
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                mDownY = ev.getY();
                // Stores the finger and panel positions at the start of a gesture; later moves
                // measure from these.
                mRootViewYWhenDown = mParentView.getY();
                initialX = (int) ev.getRawX();
                initialY = (int) ev.getRawY();
                // A touch that lands on the content stops any running fling or spring, so the
                // panel can be caught in motion.
                if (isTouchPointInView(mChildView, initialX, initialY)) {
                    stopAction();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Gestures that began outside mChildView are never intercepted.
                if (!isTouchPointInView(mChildView, initialX, initialY)) {
                    return false;
                }
                // Nothing is decided until the finger has moved more than the touch slop from the
                // down point.
                if (Math.abs(ev.getY() - mDownY) > mMinTouchSlop) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    }
                    // If the touch began inside a registered scroll child, that child's scroll
                    // position decides who owns the move; otherwise the panel takes it.
                    WeakReference<View> view = findCurScrollView();
                    View scrollView = view == null ? null : view.get();
                    if (scrollView == null) {
                        panelBeginScroll(ev);
                    } else {
                        Integer scrollState = mScrollChildRefMap.get(view);
                        if (scrollState == null) {
                            panelBeginScroll(ev);
                        } else {
                            judgeIsScrollingByChildView(ev, scrollView, scrollState);
                        }
                    }
                    // The tracker is recycled after the slop decision;
                    // initVelocityTrackerIfNotExists starts a new one on the next event.
                    resetVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_UP:
                // An UP that reaches interception springs the panel to the nearest stop if no drag
                // is open.
                scrollToTargetPos();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Once panelBeginScroll has set mIsScrolling, the rest of the gesture goes to
        // onTouchEvent.
        return mIsScrolling;
    }

    private void judgeIsScrollingByChildView(MotionEvent ev, View scrollView, int scrollState) {
        // A child that cannot scroll either way never needs the gesture, so the panel takes it.
        if (scrollView.canScrollVertically(1) || scrollView.canScrollVertically(-1)) {
            switch (scrollState) {
                // At the top of its content, a downward finger move (positive dy) goes to the
                // panel; an upward one scrolls the child.
                case NESTED_SCROLL_IN_TOP:
                    if ((ev.getY() - mDownY) > 0) {
                        panelBeginScroll(ev);
                    }
                    break;
                case NESTED_SCROLL_IN_MIDDLE:
                    break;
                // At the bottom of its content, an upward finger move (negative dy) goes to the
                // panel; in the middle the child always keeps it.
                case NESTED_SCROLL_IN_BOTTOM:
                    if ((ev.getY() - mDownY) < 0) {
                        panelBeginScroll(ev);
                    }
                    break;
            }
        } else {
            panelBeginScroll(ev);
        }
    }

    /**
     * Consumes the gesture once the panel owns it. Events above the panel's top edge are ignored
     * unless a drag is already open.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isKeyboardShowing || noDrag) {
            return false;
        }
        // event.getY() is in this view's coordinates, the same space as mParentView's Y, so this
        // compares the finger with the panel's top edge.
        if (!isDragInView(event.getY()) && !mIsDragging) {
            return false;
        }
        initVelocityTrackerIfNotExists();
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (!mIsDragging) {
                    // The drag starts from the panel Y saved at the intercepted ACTION_DOWN, not
                    // the current Y.
                    mDragAction.beginDrag(0, event.getY(), 0, mRootViewYWhenDown);
                    mIsDragging = true;
                    mIsScrolling = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the last step's offsets are kept; calState uses them to tell a vertical
                // fling from a sideways one.
                offsetX = event.getX() - lastX;
                offsetY = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                mDragAction.onDragging(0, event.getY());
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    /**
     * Takes a color resource id, not a color value; the panel background becomes a rounded
     * rectangle with a 25 dp radius in that color.
     */
    public final void setChildBackgroundColor(int backgroundColor) {
        ColorStateList colorMid = getContext().getResources().getColorStateList(backgroundColor,
                null);
        RoundRectDrawable drawable = new RoundRectDrawable(colorMid);
        drawable.setRadius(DisplayUtilKt.dp2px(25f));
        mParentView.setBackground(drawable);
    }

    /**
     * Depth-first search for scroll containers. A found container is registered once, starting in
     * the top state, and its own children are not searched.
     */
    private void findAllScrollChild(View child) {
        if (child == null) {
            return;
        }
        if (child instanceof NestedScrollView || child instanceof RecyclerView || child instanceof ScrollView || child instanceof ListView) {
            boolean isSaved = false;
            // Linear scan because map keys are compared by reference identity; this keeps one
            // entry per view across repeated layouts.
            for (Map.Entry<WeakReference<View>, Integer> entry : mScrollChildRefMap.entrySet()) {
                if (entry.getKey().get() == child) {
                    isSaved = true;
                    break;
                }
            }
            if (!isSaved) {
                mScrollChildRefMap.put(new WeakReference<>(child), NESTED_SCROLL_IN_TOP);
                child.setOnScrollChangeListener(mScrollListener);
            }
            return;
        }
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                findAllScrollChild(viewGroup.getChildAt(i));
            }
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Picks the nearest stop for a position and stores the matching state. Example with expand
     * 400, half 1000, collapsed 1500: position 1300 lies past the midpoint 1250 and collapses;
     * position 800 lies past the midpoint 700 and goes half-expanded.
     */
    private float getTargetPos(int currentState, float currentPos) {
        float targetPos;
        if (currentPos >= mCollapsedTop) {
            mCurrentState = STATE_COLLAPSED;
            targetPos = mCollapsedTop;
        } else if (currentPos <= mExpandTop) {
            mCurrentState = STATE_EXPAND;
            targetPos = mExpandTop;
        } else if (currentPos < mCollapsedTop && currentPos >= mHalfExpandTop) {
            if (currentPos > ((mCollapsedTop - mHalfExpandTop) / 2) + mHalfExpandTop) {
                mCurrentState = STATE_COLLAPSED;
                targetPos = mCollapsedTop;
            } else {
                mCurrentState = STATE_HALF_EXPAND;
                targetPos = mHalfExpandTop;
            }
        } else if (currentPos < mHalfExpandTop && currentPos >= mExpandTop) {
            if (currentPos > ((mHalfExpandTop - mExpandTop) / 2) + mExpandTop) {
                mCurrentState = STATE_HALF_EXPAND;
                targetPos = mHalfExpandTop;
            } else {
                mCurrentState = STATE_EXPAND;
                targetPos = mExpandTop;
            }
        } else {
            // Reached only when the position fits none of the ranges above, for example when
            // mHalfExpandTop lies outside [mExpandTop, mCollapsedTop]. The stop of the state
            // passed in is kept, and 0 is returned for an unknown state.
            switch (currentState) {
                case STATE_EXPAND:
                    targetPos = mExpandTop;
                    break;
                case STATE_HALF_EXPAND:
                    targetPos = mHalfExpandTop;
                    break;
                case STATE_COLLAPSED:
                    targetPos = mCollapsedTop;
                    break;
                case STATE_HIDE:
                    targetPos = mHideTop;
                    break;
                default:
                    targetPos = 0;
            }
        }
        return targetPos;
    }

    /**
     * Holds only a source-retained marker annotation for state values; it has no behavior.
     */
    public static final class Companion {
        private Companion() {
        }

        @Retention(RetentionPolicy.SOURCE)
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        public @interface SkyBottomPanelState {
        }
    }

    /**
     * Callbacks for panel state. onDismiss follows dismiss; the expand, half-expand and collapsed
     * callbacks fire when a show animation or a panel-driven spring ends within 2 px of a stop.
     */
    public interface OnStateListener {
        default void onFlinging(float currentPos) {
        }

        void onDismiss();

        void onPanelExpand();

        void onPanelHalfExpand();

        void onPanelCollapsed();
    }

    /**
     * Receives the panel's Y on every animation frame of the fling, spring and drag actions.
     */
    public interface PanelCoordinateListener {
        void onPanelYCoordinateChanged(float yCoordinate);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included, using
     * measured size. A view that is null or not shown never matches.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        if (view.isShown()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            return y >= top && y <= bottom && x >= left && x <= right;
        }
        return false;
    }

    /**
     * Marks the gesture as the panel's and opens a drag at most once per gesture, starting from
     * the panel Y saved at ACTION_DOWN.
     */
    private void panelBeginScroll(MotionEvent ev) {
        mIsScrolling = true;
        if (!mIsDragging) {
            mDragAction.beginDrag(0, ev.getY(), 0, mRootViewYWhenDown);
            mIsDragging = true;
        }
    }

    /**
     * STATE_HIDE has no case here, so a hidden panel is placed at the collapsed stop on the next
     * layout.
     */
    private float getCurTop() {
        switch (mCurrentState) {
            case STATE_EXPAND:
                return mExpandTop;
            case STATE_HALF_EXPAND:
                return mHalfExpandTop;
            case STATE_COLLAPSED:
            default:
                return mCollapsedTop;
        }
    }

    /**
     * Does nothing while a drag is open, because the drag's stop task (calState) chooses the
     * target in that case.
     */
    private void scrollToTargetPos() {
        if (!mIsDragging) {
            float targetPos = getTargetPos(mCurrentState, mParentView.getY());
            mSpringAction.start(targetPos);
        }
    }

    /**
     * The three overloads pass content straight to the template layout inside the panel.
     */
    public final void addChildView(int layoutId) {
        mChildView.addChildView(layoutId);
    }


    public final void addChildView(View view) {
        mChildView.addChildView(view);
    }


    public final void addChildView(View child, ViewGroup.LayoutParams params) {
        mChildView.addChildView(child, params);
    }

    private void setDragActionCollisionBounds() {
        // Without any hide option the drag is bounded between the expanded and collapsed stops,
        // with the panel's height added to the bottom bound. With either option the bottom bound
        // is the expanded stop plus twice the panel height, so the panel can be pulled below the
        // screen.
        float bottom = !mCanCancelByDis && !mCanCancelByVel ? mCollapsedTop + mParentView.getHeight() : mExpandTop + 2 * mParentView.getHeight();
        mDragAction.setCollisionBounds(new RectF(0, mExpandTop, mParentView.getWidth(), bottom),
                1);
    }

    /**
     * The tracker is recycled after each slop decision and each drag end, so it is created lazily
     * here.
     */
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Also clears mIsScrolling, so a spring already in motion will not notify listeners when it
     * ends.
     */
    private void stopAction() {
        mIsScrolling = false;
        mFlingAction.stop();
        mSpringAction.stop();
    }

    /**
     * Only acts if a drag is open. Velocity is read in pixels per second, capped at the system
     * maximum fling speed, and stored in mCurrentYVel before the drag ends so its stop task sees
     * it.
     */
    private void endDrag() {
        if (mDragAction.isDragging()) {
            if (mVelocityTracker != null) {
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            }
            // A missing tracker gives zero velocity, which makes calState choose the nearest stop
            // by position.
            mCurrentYVel = mVelocityTracker != null ? mVelocityTracker.getYVelocity() : 0;
            mDragAction.endDrag(0, mCurrentYVel);
            mIsDragging = false;
            resetVelocityTracker();
        }
    }

    private void resetVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * True when the touch Y is below the panel's top edge.
     */
    private boolean isDragInView(float dragY) {
        return mParentView.getY() < dragY;
    }


    /**
     * Makes the view visible and plays the enter animation on the panel; when it ends, the
     * listener is told which stop the panel is within 2 px of.
     */
    public final void show() {
        setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.solmevia_dynamic_anim_enter_bottom_dialog);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (Math.abs(mParentView.getY() - mExpandTop) <= 2 && mStateListener != null) {
                    mStateListener.onPanelExpand();
                }
                if (Math.abs(mParentView.getY() - mHalfExpandTop) <= 2 && mStateListener != null) {
                    mStateListener.onPanelHalfExpand();
                }
                if (Math.abs(mParentView.getY() - mCollapsedTop) <= 2 && mStateListener != null) {
                    mStateListener.onPanelCollapsed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mParentView.startAnimation(animation);
    }

    /**
     * With anim, plays an exit animation (a different one while the keyboard is showing, after
     * asking to hide it) and then hides the view and calls onDismiss. Without anim, it hides the
     * view and calls onDismiss at once.
     */
    public final void dismiss(boolean anim) {
        if (anim) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.solmevia_dynamic_anim_exit_bottom_dialog);
            if (isKeyboardShowing) {
                ViewExtKt.hideKeyboard(this);
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.solmevia_dynamic_anim_exit_bottom_dialog_with_keyboard);
            }
            mParentView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                    if (mStateListener != null) {
                        mStateListener.onDismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            setVisibility(GONE);
            if (mStateListener != null) {
                mStateListener.onDismiss();
            }
            if (isKeyboardShowing) {
                ViewExtKt.hideKeyboard(this);
            }
        }
    }

    /**
     * Turns heights into stops. Example: parent height 2000, navigation bar 100, heights
     * 1500/900/400 give expand 400, half 1000, collapsed 1500, hide 2000.
     */
    private void computeExactlyHeight(int parentHeight) {
        // The difference between the panel's and the content's heights becomes the panel's bottom
        // padding.
        int padding = mParentView.getHeight() - mChildView.getHeight();
        mParentView.setPadding(0, 0, 0, padding);
        // An AUTO height is replaced by the content's height once; later layouts keep that value
        // even if the content height changes.
        if (mMaxHeight == EXPAND_HEIGHT_AUTO) {
            mMaxHeight = mChildView.getHeight();
        }
        if (mMiddleHeight == MIDDLE_HEIGHT_AUTO) {
            mMiddleHeight = mChildView.getHeight();
        }
        if (mMinHeight == PEEK_HEIGHT_AUTO) {
            mMinHeight = mChildView.getHeight();
        }
        int navigationBarHeight = needCheckNavigationHeight ? NavigationBarUtils.INSTANCE.getNavigationBarHeight(getContext()) : 0;
        mExpandTop = (float) parentHeight - mMaxHeight - navigationBarHeight;
        mHalfExpandTop = (float) parentHeight - mMiddleHeight - navigationBarHeight;
        mCollapsedTop = (float) parentHeight - mMinHeight - navigationBarHeight;
        mHideTop = parentHeight;
    }

    /**
     * Records a child's scroll position on each scroll change: it cannot scroll up means top, it
     * can scroll both ways means middle, only up means bottom.
     */
    private final OnScrollChangeListener mScrollListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        WeakReference<View> ref = findCurScrollView(v);
        int state = v.canScrollVertically(-1) ? v.canScrollVertically(1) ? NESTED_SCROLL_IN_MIDDLE : NESTED_SCROLL_IN_BOTTOM : NESTED_SCROLL_IN_TOP;
        if (ref != null) {
            mScrollChildRefMap.put(ref, state);
        }
    };

    /**
     * Returns the stored key for a view, needed because a new WeakReference to the same view would
     * not match any map key.
     */
    private WeakReference<View> findCurScrollView(View v) {
        for (Map.Entry<WeakReference<View>, Integer> entry : mScrollChildRefMap.entrySet()) {
            WeakReference<View> ref = entry.getKey();
            if (ref.get() == v) {
                return ref;
            }
        }
        return null;
    }

    /**
     * Returns the first registered scroll child containing the last down point, or null. HashMap
     * order is unspecified, so with overlapping scroll children any one of them may be returned.
     */
    private WeakReference<View> findCurScrollView() {
        for (Map.Entry<WeakReference<View>, Integer> entry : mScrollChildRefMap.entrySet()) {
            WeakReference<View> ref = entry.getKey();
            if (isTouchPointInView(ref.get(), initialX, initialY)) {
                return ref;
            }
        }
        return null;
    }

    public final void setOnStateListener(OnStateListener stateListener) {
        this.mStateListener = stateListener;
    }

    public final void setPanelCoordinateListener(PanelCoordinateListener coordinateListener) {
        this.panelCoordinateListener = coordinateListener;
    }


    private void registerKeyBoardListener() {

        // Listens to window-insets animations without stopping them, so children still receive the
        // callbacks.
        setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
                return insets;
            }

            @Override
            public void onEnd(WindowInsetsAnimation animation) {
                super.onEnd(animation);
                // When the insets animation ends, the final IME inset settles the state: zero
                // moves the panel back down, any other value moves it up.
                if (checkListenKeyBoard()) {
                    WindowInsetsCompat windowInset = ViewCompat.getRootWindowInsets(SkyBottomPanel.this);
                    if (windowInset != null) {
                        int imeBottom = windowInset.getInsets(WindowInsets.Type.ime()).bottom;
                        if (imeBottom == 0) {
                            resetPanel();
                        } else {
                            translateUp();
                        }
                    }
                }
            }

            @Override
            public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
                int navigationBarHeight = NavigationBarUtils.INSTANCE.getNavigationBarHeight(getContext());
                // The bounds' upper bound height minus the navigation bar height is taken as the
                // keyboard height before deciding whether to move.
                keyboardHeight = bounds.getUpperBound().bottom - bounds.getUpperBound().top - navigationBarHeight;
                if (checkListenKeyBoard()) {
                    translatePanel();
                }
                return super.onStart(animation, bounds);
            }
        });
    }

    private boolean checkListenKeyBoard() {
        // Keyboard heights of 300 pixels or less are ignored, as is everything when listening is
        // turned off.
        return isListenKeyboard && Math.abs(keyboardHeight) > 300;
    }

    /**
     * Toggles on animation start: an untranslated view moves up, a translated one moves back down.
     */
    private void translatePanel() {
        if (checkListenKeyBoard()) {
            if (getTranslationY() == 0) {
                translateUp();
            } else {
                resetPanel();
            }
        }
    }

    /**
     * The isKeyboardShowing guard makes repeated calls harmless, so onStart and onEnd can both
     * call this for the same keyboard.
     */
    private void translateUp() {
        if (isKeyboardShowing) {
            return;
        }
        isKeyboardShowing = true;
        animate().setDuration(350)
                .setInterpolator(AnimationUtils.loadInterpolator(getContext(), R.interpolator.sky_ease_out_strong_interpolator))
                .translationY(-keyboardHeight);
    }

    /**
     * The early return makes this a no-op when the panel is already down.
     */
    private void resetPanel() {
        if (!isKeyboardShowing) {
            return;
        }
        isKeyboardShowing = false;
        animate().setDuration(300)
                .setInterpolator(AnimationUtils.loadInterpolator(getContext(), R.interpolator.sky_standard_curve_interpolator))
                .translationY(0);
    }


    /**
     * Chooses where the panel goes after a drag. Upward (negative) velocity past 15000 expands;
     * past 1200 it moves up one stop. Downward velocity with velocity hiding enabled may fling it
     * away or move it down one stop. Otherwise distance or the nearest stop decides.
     */
    private void calState(float finalVel) {
        float curTop = mParentView.getY();
        if (finalVel < 0) {
            mSpringAction.setStartVel(finalVel);
            // The direction checks require the last move step to be more vertical than horizontal,
            // so a sideways flick falls through to the position rules.
            if (finalVel < -mTwoStateChangeMinVel && Math.abs(offsetY) > Math.abs(offsetX)) {
                mSpringAction.start(mExpandTop);
                mCurrentState = STATE_EXPAND;
                return;
            }
            if (finalVel < -mOneStateChangeMinVel && Math.abs(offsetY) > Math.abs(offsetX)) {
                // Example: velocity -2000 with the panel at Y 1200 and the half-expanded stop at
                // 1000 goes to half-expanded; the same speed from Y 800 goes to expanded.
                if (curTop < mHalfExpandTop) {
                    mSpringAction.start(mExpandTop);
                    mCurrentState = STATE_EXPAND;
                } else {
                    mSpringAction.start(mHalfExpandTop);
                    mCurrentState = STATE_HALF_EXPAND;
                }
                return;
            }
        } else if (finalVel > 0) {
            if (mCanCancelByVel && finalVel > mTwoStateChangeMinVel && Math.abs(offsetY) > Math.abs(offsetX)) {
                mFlingAction.start(finalVel);
                mCurrentState = STATE_HIDE;
                return;
            }
            if (mCanCancelByVel && finalVel > mOneStateChangeMinVel && Math.abs(offsetY) > Math.abs(offsetX)) {
                // From the collapsed state, a medium downward fling hides the panel; from higher
                // states it drops one stop, chosen by whether the panel is above the half-expanded
                // stop.
                if (mCurrentState == STATE_COLLAPSED) {
                    mFlingAction.start(finalVel);
                    mCurrentState = STATE_HIDE;
                } else {
                    mSpringAction.setStartVel(finalVel);
                    if (curTop < mHalfExpandTop) {
                        mSpringAction.start(mHalfExpandTop);
                        mCurrentState = STATE_HALF_EXPAND;
                    } else {
                        mSpringAction.start(mCollapsedTop);
                        mCurrentState = STATE_COLLAPSED;
                    }
                }
                return;
            }
        }
        // Example: collapsed stop 1500 and min height 400 give a threshold of 1700; released below
        // that, the panel flings away if moving down faster than 1200, and otherwise plays the
        // animated dismiss.
        if (mCanCancelByDis && curTop > (mCollapsedTop + (mMinHeight) / 2.0)) {
            if (finalVel > mOneStateChangeMinVel) {
                mFlingAction.start(finalVel);
            } else {
                dismiss(true);
            }
            mCurrentState = STATE_HIDE;
        } else {
            float targetPos = getTargetPos(mCurrentState, curTop);
            mSpringAction.start(targetPos);
        }
    }

    /**
     * Same field as setOnStateListener; either setter replaces the listener, and detaching clears
     * it.
     */
    public final SkyBottomPanel.OnStateListener getMStateListener() {
        return mStateListener;
    }

    public final void setMStateListener(OnStateListener value) {
        mStateListener = value;
    }

    public final PanelCoordinateListener getPanelCoordinateListener() {
        return panelCoordinateListener;
    }

    public final boolean getNeedCheckNavigationHeight() {
        return needCheckNavigationHeight;
    }

    public final void setNeedCheckNavigationHeight(boolean value) {
        needCheckNavigationHeight = value;
    }

    public final boolean isListenKeyboard() {
        return isListenKeyboard;
    }

    public final void setListenKeyboard(boolean value) {
        this.isListenKeyboard = value;
    }

    public final boolean isKeyboardShowing() {
        return isKeyboardShowing;
    }

    public final void setKeyboardShowing(boolean value) {
        isKeyboardShowing = value;
    }

    public final int getPeekHeightAuto() {
        return peekHeightAuto;
    }

    public final int getMiddleHeightAuto() {
        return middleHeightAuto;
    }

    public final int getExpandHeightAuto() {
        return expandHeightAuto;
    }

    public final int getMMinHeight() {
        return mMinHeight;
    }

    public final void setMMinHeight(int value) {
        this.mMinHeight = value;
    }

    public final int getMMiddleHeight() {
        return mMiddleHeight;
    }

    public final void setMMiddleHeight(int value) {
        this.mMiddleHeight = value;
    }

    public final int getMMaxHeight() {
        return mMaxHeight;
    }

    public final void setMMaxHeight(int value) {
        this.mMaxHeight = value;
    }

    public final CoordinatorLayout getMParentView() {
        return mParentView;
    }

    public final void setMParentView(CoordinatorLayout value) {
        mParentView = value;
    }

    public final SkyBottomPanelTemplateLayout getMChildView() {
        return mChildView;
    }

    public final void setMChildView(SkyBottomPanelTemplateLayout value) {
        mChildView = value;
    }

    public final boolean getMCanCancelByDis() {
        return mCanCancelByDis;
    }

    public final void setMCanCancelByDis(boolean value) {
        mCanCancelByDis = value;
    }

    public final boolean getMCanCancelByVel() {
        return mCanCancelByVel;
    }

    public final void setMCanCancelByVel(boolean value) {
        mCanCancelByVel = value;
    }

    public final boolean getNoDrag() {
        return noDrag;
    }

    public final void setNoDrag(boolean value) {
        noDrag = value;
    }

    public final int getInitialX() {
        return initialX;
    }

    public final void setInitialX(int value) {
        initialX = value;
    }

    public final int getInitialY() {
        return initialY;
    }

    public final void setInitialY(int value) {
        initialY = value;
    }

    public final int getKeyBoardExtraOffset() {
        return keyBoardExtraOffset;
    }

    public final void setKeyBoardExtraOffset(int value) {
        keyBoardExtraOffset = value;
    }

    /**
     * The stop positions set here are recomputed by computeExactlyHeight on the next layout, so
     * values set directly last only until then.
     */
    public final float getMCollapsedTop() {
        return mCollapsedTop;
    }

    public final void setMCollapsedTop(float value) {
        mCollapsedTop = value;
    }

    public final int getMCurrentState() {
        return mCurrentState;
    }

    /**
     * Changing the state moves the panel to that state's stop on the next layout, through
     * getCurTop.
     */
    public final void setMCurrentState(int value) {
        mCurrentState = value;
    }

    public final float getMCurrentYVel() {
        return mCurrentYVel;
    }

    public final void setMCurrentYVel(float value) {
        mCurrentYVel = value;
    }

    public final float getMDownY() {
        return mDownY;
    }

    public final void setMDownY(float value) {
        mDownY = value;
    }

    public final DragAction getMDragAction() {
        return mDragAction;
    }

    public final void setMDragAction(DragAction value) {
        mDragAction = value;
    }

    public final DynamicAnimator getMDynamicAnimator() {
        return mDynamicAnimator;
    }

    public final void setMDynamicAnimator(DynamicAnimator value) {
        mDynamicAnimator = value;
    }

    public final float getMExpandTop() {
        return mExpandTop;
    }

    public final void setMExpandTop(float value) {
        mExpandTop = value;
    }

    public final FlingAction getMFlingAction() {
        return mFlingAction;
    }

    public final void setMFlingAction(FlingAction value) {
        mFlingAction = value;
    }

    public final float getMHalfExpandTop() {
        return mHalfExpandTop;
    }

    public final void setMHalfExpandTop(float value) {
        mHalfExpandTop = value;
    }

    public final float getMHideTop() {
        return mHideTop;
    }

    public final void setMHideTop(float value) {
        mHideTop = value;
    }

    public final boolean getMIsDragging() {
        return mIsDragging;
    }

    public final void setMIsDragging(boolean value) {
        mIsDragging = value;
    }

    public final boolean getMIsScrolling() {
        return mIsScrolling;
    }

    public final void setMIsScrolling(boolean value) {
        mIsScrolling = value;
    }

    public final float getMMaximumVelocity() {
        return mMaximumVelocity;
    }

    public final void setMMaximumVelocity(float value) {
        mMaximumVelocity = value;
    }

    public final float getMMinTouchSlop() {
        return mMinTouchSlop;
    }

    public final void setMMinTouchSlop(float value) {
        mMinTouchSlop = value;
    }

    public final float getMOneStateChangeMinVel() {
        return mOneStateChangeMinVel;
    }

    public final void setMOneStateChangeMinVel(float value) {
        mOneStateChangeMinVel = value;
    }

    public final float getMTwoStateChangeMinVel() {
        return mTwoStateChangeMinVel;
    }

    public final void setMTwoStateChangeMinVel(float value) {
        mTwoStateChangeMinVel = value;
    }

    public final float getMRootViewYWhenDown() {
        return mRootViewYWhenDown;
    }

    public final void setMRootViewYWhenDown(float value) {
        mRootViewYWhenDown = value;
    }

    public final SpringAction getMSpringAction() {
        return mSpringAction;
    }

    public final void setMSpringAction(SpringAction value) {
        mSpringAction = value;
    }

    public final VelocityTracker getMVelocityTracker() {
        return mVelocityTracker;
    }

    public final void setMVelocityTracker(VelocityTracker value) {
        mVelocityTracker = value;
    }

}
