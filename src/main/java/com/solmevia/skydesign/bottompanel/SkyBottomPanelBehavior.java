/*
 * Lets a CoordinatorLayout child act as a bottom panel that is dragged between collapsed,
 * half-expanded and expanded rest positions, and that can optionally be hidden by a downward fling
 * or by dragging far enough down. onLayoutChild turns the parent height and the three configured
 * heights into top offsets, registers the scrollable descendants and builds the spring, fling and
 * drag actions on a DynamicAnimator. onInterceptTouchEvent decides past the touch slop whether the
 * panel or an inner scroll view owns a vertical gesture, and onTouchEvent then feeds the drag. On
 * release the drag's stop task runs calState, which picks a target from the release velocity and
 * position and starts a spring or fling. Animator callbacks report y and settle events to the
 * listeners; mIsDragging, mIsScrolling and scrollStopByDown carry the gesture state across these
 * calls.
 */
package com.solmevia.skydesign.bottompanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.dynamicanimator.animator.Action;
import com.solmevia.dynamicanimator.animator.AnimatorListener;
import com.solmevia.dynamicanimator.animator.AnimatorUpdateListener;
import com.solmevia.dynamicanimator.animator.DragAction;
import com.solmevia.dynamicanimator.animator.DynamicAnimator;
import com.solmevia.dynamicanimator.animator.FlingAction;
import com.solmevia.dynamicanimator.animator.PropertyHolder;
import com.solmevia.dynamicanimator.animator.SpringAction;
import com.solmevia.skydesign.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the animator's update and end listener interfaces so that initSkyDynamicAnimator can
 * register this object to receive frame and end events for its own actions.
 */
public class SkyBottomPanelBehavior<V extends View> extends CoordinatorLayout.Behavior<V> implements AnimatorUpdateListener, AnimatorListener {

   public static final Companion Companion = new Companion();
   /**
    * A height of -1 means onLayoutChild derives it from the child's measured height; the height
    * fields below use the same literal.
    */
   public static final int EXPAND_HEIGHT_AUTO = -1;
   public static final int MIDDLE_HEIGHT_AUTO = -1;
   public static final int PEEK_HEIGHT_AUTO = -1;
   /**
    * State codes; setMCurrentState maps any value outside 1..5 to collapsed (3).
    */
   public static final int STATE_COLLAPSED = 3;
   public static final int STATE_DRAGGING = 1;
   public static final int STATE_EXPANDED = 2;
   public static final int STATE_HALF_EXPANDED = 5;
   public static final int STATE_HIDDEN = 4;
   private Context context;
   private Float dampingRatio;
   /**
    * Raw screen coordinates of the last ACTION_DOWN, compared against getLocationOnScreen bounds
    * in isTouchPointInView.
    */
   private int initialX;
   private int initialY;
   private boolean isKeyboardShowing;
   private int keyBoardExtraOffset;
   /**
    * Position of the previous event, used to turn each move into the offsetX/offsetY deltas that
    * calState checks for a mostly vertical gesture.
    */
   private float lastX;
   private float lastY;
   private boolean mActionInitialized;
   private BottomSheetCallback mCallback;
   /**
    * Read from XML in init; mCancelByDis allows hiding when the panel is released far enough below
    * the collapsed line, mCancelByVel allows hiding by a fast downward release.
    */
   private boolean mCancelByDis;
   private boolean mCancelByVel;
   /**
    * Top y of the panel at rest when collapsed: parent height minus peek height, floored at 0 in
    * onLayoutChild.
    */
   private int mCollapsedOffset;
   /**
    * Release velocity in pixels per second, stored by endDrag before the drag ends so that the
    * drag's stop task can pass it to calState.
    */
   private float mCurrentYVel;
   /**
    * Y of ACTION_DOWN in parent coordinates; its difference from later moves gives the slop test
    * and the drag direction.
    */
   private float mDownY;
   private DragAction mDragAction;
   private DynamicAnimator mDynamicAnimator;
   private int mExpandedOffset;
   private FlingAction mFlingAction;
   private int mHalfExpandedOffset;
   /**
    * Set to the child's height on each layout; getTargetPos returns it for the hidden state when
    * the top lies outside every snap range.
    */
   private float mHideTop;
   /**
    * True between beginDrag and endDrag, so that a drag is begun only once per gesture and
    * snapping waits until the finger lifts.
    */
   private boolean mIsDragging;
   /**
    * True once the panel has taken over the gesture; it is the return value of
    * onInterceptTouchEvent and gates the settle notifications in onAnimatorEnd.
    */
   private boolean mIsScrolling;
   private float mMaximumVelocity;
   private float mMinTouchSlop;
   private int mParentHeight;
   /**
    * Panel y captured at ACTION_DOWN and passed to beginDrag as the starting position of the drag.
    */
   private float mRootViewYWhenDown;
   private SpringAction mSpringAction;
   private SkyBottomPanelBehavior.OnStateListener mStateListener;
   private VelocityTracker mVelocityTracker;
   private WeakReference<V> mViewRef;
   private float offsetX;
   private float offsetY;
   private PanelCoordinateListener panelCoordinateListener;
   /**
    * Set when an ACTION_DOWN inside the panel stopped a running spring or fling; onTouchEvent
    * consumes one event to handle it and then clears it.
    */
   private boolean scrollStopByDown;
   /**
    * Velocity thresholds in pixels per second: a release beyond the larger one jumps straight to
    * expanded or hidden, and a release beyond the smaller one moves one rest position.
    */
   private float mTwoStateChangeMinVel = 15000.0F;
   private float mOneStateChangeMinVel = 1200.0F;
   /**
    * Maps each registered scroll view to its scroll position code; each key is its own
    * WeakReference object, so lookups by view go through the findCurScrollView loops, which
    * compare referents.
    */
   private final HashMap<WeakReference<View>, Integer> mScrollChildRefMap = new HashMap<>();
   private int mCurrentState = STATE_COLLAPSED;
   private int mExpandHeight = -1;
   private int mMiddleHeight = -1;
   private int mPeekHeight = -1;
   /**
    * When true, neither touch method handles events and the panel cannot be dragged.
    */
   private boolean noDrag;
   // Records the scroll position of each scrollable child: 1 = at the top, 2 = in between, 3 = at the bottom
   private final View.OnScrollChangeListener mScrollListener = (new View.OnScrollChangeListener() {
      @Override
      public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
         // The event supplies the view itself, so the matching key has to be found by its
         // referent.
         WeakReference<View> reference = SkyBottomPanelBehavior.this.findCurScrollView(view);
         // A view that cannot scroll up, including one that cannot scroll at all, counts as at the
         // top.
         int completeState = 1;
         if (view.canScrollVertically(-1)) {
            completeState = view.canScrollVertically(1) ? 2 : 3;
         }

         if (reference != null) {
            SkyBottomPanelBehavior.this.mScrollChildRefMap.put(reference, completeState);
         }
      }
   });

   public static final class Companion {

      private Companion() {
      }

      /**
       * Returns the behavior set on the view's CoordinatorLayout.LayoutParams; it throws
       * IllegalArgumentException when the view is not in a CoordinatorLayout or has a behavior of
       * another type. The cast to the caller's V is unchecked.
       */
      public static <V extends View> SkyBottomPanelBehavior<V> from(V view) {
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)layoutParams).getBehavior();
            if (behavior instanceof SkyBottomPanelBehavior) {
               return (SkyBottomPanelBehavior<V>)behavior;
            } else {
               throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
         } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
         }
      }

      /**
       * Marker annotation for the state int values, kept only in source.
       */
      @Retention(RetentionPolicy.SOURCE)
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      public @interface SkyBottomPanelBehaviorState {
      }
   }

   /**
    * Receives slide fractions from dispatchOnSlide and state changes from setStateInternal,
    * calState and onAnimatorUpdate.
    */
   public static abstract class BottomSheetCallback {
      public abstract void onLayoutChanged();

      public abstract void onSlide(View view, float slideOffset);

      public abstract void onStateChanged(View view, int newState);
   }

   /**
    * onPanelExpand, onPanelHalfExpand and onPanelCollapsed fire from onAnimatorEnd when a spring
    * settles near a rest offset; onDismiss fires from onAnimatorUpdate when a fling frame reaches
    * the expanded offset or lower.
    */
   public interface OnStateListener {
      void onDismiss();

      void onPanelCollapsed();

      void onPanelExpand();

      void onPanelHalfExpand();
   }

   /**
    * With no attributes, init reads the defaults: both hide flags false and all three heights -1.
    */
   public SkyBottomPanelBehavior(Context context) {
      super();
      this.init(context, null);
   }

   public SkyBottomPanelBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context, attrs);
   }

   /**
    * Follows the same path as the two-argument constructor; defStyleAttr is not read.
    */
   public SkyBottomPanelBehavior(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs);
      this.init(context, attrs);
   }

   /**
    * Runs from the drag's stop task after release. Negative velocity means upward, because y grows
    * downward. The velocity rules apply only when the last move was more vertical than horizontal
    * (|offsetY| > |offsetX|), and the downward rules also need mCancelByVel. Releases that none of
    * these rules settle fall through to the distance-based hide check, then to a spring toward
    * getTargetPos.
    */
   private final void calState(float startVel, V child) {
      float y = child.getY();
      int currentState = this.mCurrentState;
      // Default result of the one-step upward branch: half-expanded unless the panel is already
      // above the half offset.
      int targetState = 5;
      if (startVel < 0.0F) {
         // The upward velocity is set on the spring before any test, so the fallback spring at the
         // end also starts with it.
         SpringAction springAction = this.mSpringAction;
         if (springAction != null) {
            springAction.setStartVel(startVel);
         }

         if (startVel < -this.mTwoStateChangeMinVel && Math.abs(this.offsetY) > Math.abs(this.offsetX)) {
            springAction = this.mSpringAction;
            if (springAction != null) {
               springAction.start((float)this.mExpandedOffset);
            }

            this.setStateInternal(STATE_EXPANDED);
            return;
         }

         if (startVel < -this.mOneStateChangeMinVel && Math.abs(this.offsetY) > Math.abs(this.offsetX)) {
            // Worked example with expanded 400, half 1000 and collapsed 1600: an upward release at
            // 2000 px/s from y 800 springs to 400, while the same release from y 1200 springs to
            // 1000.
            if (y < (float)this.mHalfExpandedOffset) {
               springAction = this.mSpringAction;
               if (springAction != null) {
                  springAction.start((float)this.mExpandedOffset);
               }

               targetState = 2;
            } else {
               springAction = this.mSpringAction;
               if (springAction != null) {
                  springAction.start((float)this.mHalfExpandedOffset);
               }
            }

            this.setStateInternal(targetState);
            return;
         }
      } else if (startVel > 0.0F) {
         if (this.mCancelByVel && startVel > this.mTwoStateChangeMinVel && Math.abs(this.offsetY) > Math.abs(this.offsetX)) {
            FlingAction flingAction = this.mFlingAction;
            if (flingAction != null) {
               flingAction.start(startVel);
            }

            this.setStateInternal(STATE_HIDDEN);
            return;
         }

         if (this.mCancelByVel && startVel > this.mOneStateChangeMinVel && Math.abs(this.offsetY) > Math.abs(this.offsetX)) {
            // A fast enough downward release from the collapsed state has no lower rest position,
            // so the panel flings out and the state becomes hidden.
            if (currentState == STATE_COLLAPSED) {
               FlingAction flingAction = this.mFlingAction;
               if (flingAction != null) {
                  flingAction.start(startVel);
               }

               this.setStateInternal(STATE_HIDDEN);
               return;
            }

            SpringAction springAction = this.mSpringAction;
            if (springAction != null) {
               springAction.setStartVel(startVel);
            }

            if (y < (float)this.mHalfExpandedOffset) {
               springAction = this.mSpringAction;
               if (springAction != null) {
                  springAction.start((float)this.mHalfExpandedOffset);
               }
            } else {
               springAction = this.mSpringAction;
               if (springAction != null) {
                  springAction.start((float)this.mCollapsedOffset);
               }

               targetState = 3;
            }

            this.setStateInternal(targetState);
            return;
         }
      }

      // Worked example with parent height 2000 and peek 400: collapsedOffset is 1600, so a release
      // below y 1800 hides the panel. A fast release flings it out; otherwise the callback is told
      // HIDDEN here, because setStateInternal does not report the hidden state.
      if (this.mCancelByDis) {
         int collapsedOffset = this.mCollapsedOffset;
         if ((double)y > (double)collapsedOffset + (double)this.mPeekHeight / 2.0D) {
            if (startVel > this.mOneStateChangeMinVel) {
               FlingAction flingAction = this.mFlingAction;
               if (flingAction != null) {
                  flingAction.start(startVel);
               }
            } else {
               WeakReference<V> viewRef = this.mViewRef;
               if (viewRef != null) {
                  V view = viewRef.get();
                  if (view != null) {
                     BottomSheetCallback callback = this.mCallback;
                     if (callback != null) {
                        callback.onStateChanged(view, STATE_HIDDEN);
                     }
                  }
               }
            }

            this.setStateInternal(STATE_HIDDEN);
            return;
         }
      }

      // Fallback: getTargetPos picks the nearest rest position and updates the state as a side
      // effect.
      SpringAction springAction = this.mSpringAction;
      if (springAction != null) {
         springAction.start(this.getTargetPos(y));
      }

   }

   /**
    * Reports 0 at the collapsed offset and 1 at the expanded offset, and goes negative below
    * collapsed, reaching -1 at the parent's bottom. Example with parent 2000, collapsed 1600 and
    * expanded 400: top 1000 gives 600/1200 = 0.5, and top 1800 gives -200/400 = -0.5. The division
    * is in float, so equal offsets yield infinity or NaN rather than an exception.
    */
   private final void dispatchOnSlide(int top) {
      WeakReference<V> viewRef = this.mViewRef;
      View view;
      if (viewRef != null) {
         view = viewRef.get();
      } else {
         view = null;
      }

      if (view != null) {
         BottomSheetCallback callback = this.mCallback;
         if (callback != null) {
            int collapsedOffset = this.mCollapsedOffset;
            if (top > collapsedOffset) {
               callback.onSlide(view, (float)(collapsedOffset - top) / (float)(this.mParentHeight - collapsedOffset));
            } else {
               callback.onSlide(view, (float)(collapsedOffset - top) / (float)(collapsedOffset - this.mExpandedOffset));
            }
         }
      }

   }

   /**
    * Acts only while the DragAction reports a drag in progress.
    */
   private final void endDrag() {
      DragAction dragAction = this.mDragAction;
      if (dragAction != null && dragAction.isDragging()) {
         VelocityTracker velocityTracker = this.mVelocityTracker;
         if (velocityTracker != null) {
            // Units of 1000 give pixels per second, capped at the scaled maximum fling velocity
            // from init.
            velocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
         }

         float yVelocity;
         velocityTracker = this.mVelocityTracker;
         if (velocityTracker != null) {
            yVelocity = velocityTracker.getYVelocity();
         } else {
            yVelocity = 0.0F;
         }

         // Must be stored before endDrag, since ending the drag runs the stop task that reads it
         // in calState.
         this.mCurrentYVel = yVelocity;
         DragAction currentDragAction = this.mDragAction;
         if (currentDragAction != null) {
            currentDragAction.endDrag(0.0F, yVelocity);
         }

         this.mIsDragging = false;
         this.resetVelocityTracker();
      }

   }

   /**
    * Returns the first registered scroll view whose on-screen bounds contain the down point.
    * HashMap iteration order is unspecified, so when registered views overlap, which one is
    * returned is not fixed; keys whose view is gone never match, because isTouchPointInView
    * rejects null.
    */
   private final WeakReference<View> findCurScrollView() {
      for (Map.Entry<WeakReference<View>, Integer> entry : this.mScrollChildRefMap.entrySet()) {
         WeakReference<View> key = entry.getKey();
         if (this.isTouchPointInView(key.get(), this.initialX, this.initialY)) {
            return key;
         }
      }

      return null;
   }

   private final WeakReference<View> findCurScrollView(View target) {
      for (Map.Entry<WeakReference<View>, Integer> entry : this.mScrollChildRefMap.entrySet()) {
         WeakReference<View> key = entry.getKey();
         if (Objects.equals(key.get(), target)) {
            return key;
         }
      }

      return null;
   }

   /**
    * Depth-first walk that stops descending at the first view of a known scrollable type, so
    * scroll views nested inside another scroll view are not registered. It runs on every layout,
    * and the referent check keeps a view from being added twice.
    */
   private final void findAllScrollChild(View child) {
      if (child != null) {
         if (child instanceof NestedScrollView || child instanceof RecyclerView || child instanceof ScrollView || child instanceof ListView) {
            boolean registered = false;
            for (Map.Entry<WeakReference<View>, Integer> entry : this.mScrollChildRefMap.entrySet()) {
               if (Objects.equals(entry.getKey().get(), child)) {
                  registered = true;
                  break;
               }
            }

            if (!registered) {
               this.mScrollChildRefMap.put(new WeakReference<>(child), 1);
               // View holds a single OnScrollChangeListener, so this replaces any listener set on
               // the view elsewhere.
               child.setOnScrollChangeListener(this.mScrollListener);
            }
         } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)child;
            int childCount = group.getChildCount();

            for(int i = 0; i < childCount; ++i) {
               this.findAllScrollChild(group.getChildAt(i));
            }
         }

      }
   }

   private final void init(Context context, AttributeSet attrs) {
      this.context = context;
      // Attribute reads fall back to false for both hide flags and -1 for the heights when attrs
      // is null or the attribute is absent.
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyBottomPanel);
      this.mCancelByDis = array.getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByDis, false);
      this.mCancelByVel = array.getBoolean(R.styleable.SkyBottomPanel_skyBottomPanelCanHideByVel, false);
      this.mPeekHeight = array.getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMinHeight, -1);
      this.mMiddleHeight = array.getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMiddleHeight, -1);
      this.mExpandHeight = array.getDimensionPixelSize(R.styleable.SkyBottomPanel_skyBottomPanelMaxHeight, -1);
      array.recycle();
      ViewConfiguration configuration = ViewConfiguration.get(context);
      // Both values are scaled for screen density.
      this.mMaximumVelocity = (float)configuration.getScaledMaximumFlingVelocity();
      this.mMinTouchSlop = (float)configuration.getScaledTouchSlop();
   }

   private final void initVelocityTrackerIfNotExists() {
      if (this.mVelocityTracker == null) {
         this.mVelocityTracker = VelocityTracker.obtain();
      }

   }

   /**
    * Hit test in screen coordinates with inclusive edges, using measured size; a null or not-shown
    * view never contains the point. x and y must be raw screen coordinates, such as initialX and
    * initialY.
    */
   private final boolean isTouchPointInView(View view, int x, int y) {
      boolean inView = false;
      if (view != null && view.isShown()) {
         int[] location = new int[2];
         view.getLocationOnScreen(location);
         int left = location[0];
         int top = location[1];
         int width = view.getMeasuredWidth();
         int height = view.getMeasuredHeight();
         boolean inVertical;
         if (top <= y && y <= height + top) {
            inVertical = true;
         } else {
            inVertical = false;
         }

         if (inVertical && left <= x && x <= left + width) {
            inView = true;
         }
      }

      return inView;
   }

   /**
    * Hands the gesture to the panel when the inner view cannot scroll at all, when it is at the
    * top (1) and the finger moves down, or when it is at the bottom (3) and the finger moves up;
    * in the middle (2) the inner view keeps it. A positive event y minus mDownY means the finger
    * moved down.
    */
   private final void judgeIsScrollingByChildView(MotionEvent event, View child, int state) {
      if (!child.canScrollVertically(1) && !child.canScrollVertically(-1)) {
         this.panelBeginScroll(event);
      } else if (state != 1) {
         if (state == 3 && event.getY() - this.mDownY < 0.0F) {
            this.panelBeginScroll(event);
         }
      } else if (event.getY() - this.mDownY > 0.0F) {
         this.panelBeginScroll(event);
      }

   }

   /**
    * Begins the drag at most once per gesture, from the current touch y and the panel y captured
    * at ACTION_DOWN.
    */
   private final void panelBeginScroll(MotionEvent event) {
      this.mIsScrolling = true;
      if (!this.mIsDragging) {
         DragAction dragAction = this.mDragAction;
         if (dragAction != null) {
            dragAction.beginDrag(0.0F, event.getY(), 0.0F, this.mRootViewYWhenDown);
         }

         this.mIsDragging = true;
      }

   }

   /**
    * Recycling returns the tracker to the pool; the field is cleared so
    * initVelocityTrackerIfNotExists obtains a fresh one.
    */
   private final void resetVelocityTracker() {
      VelocityTracker velocityTracker = this.mVelocityTracker;
      if (velocityTracker != null) {
         velocityTracker.recycle();
      }

      this.mVelocityTracker = null;
   }

   /**
    * Snaps to the nearest rest position unless a drag is still running, in which case endDrag and
    * calState decide instead.
    */
   private final void scrollToTargetPos(V child) {
      if (!this.mIsDragging) {
         float targetPos = this.getTargetPos(child.getY());
         SpringAction springAction = this.mSpringAction;
         if (springAction != null) {
            springAction.start(targetPos);
         }
      }

   }

   /**
    * Does nothing when the state is unchanged. Through setMCurrentState it stores any code, but it
    * never reports HIDDEN to the callback; calState and onAnimatorUpdate send that one.
    */
   private final void setStateInternal(int state) {
      if (this.mCurrentState != state) {
         this.setMCurrentState(state);
         WeakReference<V> viewRef = this.mViewRef;
         View view;
         if (viewRef != null) {
            view = viewRef.get();
         } else {
            view = null;
         }

         if (view != null) {
            BottomSheetCallback callback = this.mCallback;
            if (callback != null && this.mCurrentState != STATE_HIDDEN) {
               callback.onStateChanged(view, state);
            }
         }
      }

   }

   /**
    * Stops only the spring and fling; a running drag is left to endDrag.
    */
   private final void stopAction() {
      this.mIsScrolling = false;
      FlingAction flingAction = this.mFlingAction;
      if (flingAction != null) {
         flingAction.stop();
      }

      SpringAction springAction = this.mSpringAction;
      if (springAction != null) {
         springAction.stop();
      }

   }

   /**
    * Changes mCurrentState as a side effect. Between two rest offsets it snaps at the integer
    * midpoint: with expanded 400, half 1000 and collapsed 1600, top 1350 goes to collapsed and
    * 1200 to half (midpoint 1300), while 800 goes to half and 600 to expanded (midpoint 700). The
    * last branch is reached only when the offsets are not ordered expanded <= half <= collapsed,
    * or when top is NaN, and it keeps the current state's offset.
    */
   public final float getTargetPos(float top) {
      int collapsedOffset = this.mCollapsedOffset;
      if (top >= (float)collapsedOffset) {
         this.setStateInternal(STATE_COLLAPSED);
         return (float)this.mCollapsedOffset;
      } else if (top <= (float)this.mExpandedOffset) {
         this.setStateInternal(STATE_EXPANDED);
         return (float)this.mExpandedOffset;
      } else if (top < (float)collapsedOffset && top >= (float)this.mHalfExpandedOffset) {
         int halfExpandedOffset = this.mHalfExpandedOffset;
         if (top > (float)((collapsedOffset - halfExpandedOffset) / 2 + halfExpandedOffset)) {
            this.setStateInternal(STATE_COLLAPSED);
            return (float)this.mCollapsedOffset;
         } else {
            this.setStateInternal(STATE_HALF_EXPANDED);
            return (float)this.mHalfExpandedOffset;
         }
      } else if (top < (float)this.mHalfExpandedOffset && top >= (float)this.mExpandedOffset) {
         if (top > (float)((this.mHalfExpandedOffset - this.mExpandedOffset) / 2 + this.mExpandedOffset)) {
            this.setStateInternal(STATE_HALF_EXPANDED);
            return (float)this.mHalfExpandedOffset;
         } else {
            this.setStateInternal(STATE_EXPANDED);
            return (float)this.mExpandedOffset;
         }
      } else {
         int currentState = this.mCurrentState;
         if (currentState == STATE_EXPANDED) {
            return (float)this.mExpandedOffset;
         } else if (currentState == STATE_COLLAPSED) {
            return (float)collapsedOffset;
         } else if (currentState == STATE_HIDDEN) {
            return this.mHideTop;
         } else {
            return currentState == STATE_HALF_EXPANDED ? (float)this.mHalfExpandedOffset : (float)this.mExpandedOffset;
         }
      }
   }

   public final Float getDampingRatio() {
      return this.dampingRatio;
   }

   public final int getKeyBoardExtraOffset() {
      return this.keyBoardExtraOffset;
   }

   public final boolean getMCancelByDis() {
      return this.mCancelByDis;
   }

   public final boolean getMCancelByVel() {
      return this.mCancelByVel;
   }

   public final int getMCollapsedOffset() {
      return this.mCollapsedOffset;
   }

   public final int getMCurrentState() {
      return this.mCurrentState;
   }

   public final DragAction getMDragAction() {
      return this.mDragAction;
   }

   public final int getMExpandHeight() {
      return this.mExpandHeight;
   }

   public final int getMExpandedOffset() {
      return this.mExpandedOffset;
   }

   public final FlingAction getMFlingAction() {
      return this.mFlingAction;
   }

   public final int getMHalfExpandedOffset() {
      return this.mHalfExpandedOffset;
   }

   public final int getMMiddleHeight() {
      return this.mMiddleHeight;
   }

   public final float getMOneStateChangeMinVel() {
      return this.mOneStateChangeMinVel;
   }

   public final int getMPeekHeight() {
      return this.mPeekHeight;
   }

   public final SpringAction getMSpringAction() {
      return this.mSpringAction;
   }

   public final OnStateListener getMStateListener() {
      return this.mStateListener;
   }

   public final float getMTwoStateChangeMinVel() {
      return this.mTwoStateChangeMinVel;
   }

   public final boolean getNoDrag() {
      return this.noDrag;
   }

   public final PanelCoordinateListener getPanelCoordinateListener() {
      return this.panelCoordinateListener;
   }

   /**
    * Builds the animator and its three actions once; release() clears the flag, so the next
    * onLayoutChild builds them again. The spring and fling animate the Y property. All three
    * actions report frames to onAnimatorUpdate, and only the spring reports its end to
    * onAnimatorEnd.
    */
   public final void initSkyDynamicAnimator(final V child) {
      if (!this.mActionInitialized) {
         this.mActionInitialized = true;
         this.mDynamicAnimator = DynamicAnimator.create(child.getContext());
         // Starting a fling stops a running spring
         this.mFlingAction = (FlingAction)((new FlingAction()).applyProperties(new PropertyHolder[]{DynamicAnimator.Y}).applyTo((View)child).setLinearDamping(5.0F).withStartTask(() -> {
            SpringAction springAction = this.mSpringAction;
            if (springAction != null) {
               springAction.stop();
            }
         }));
         // Starting a spring stops a running fling
         this.mSpringAction = (SpringAction)((new SpringAction()).applyProperties(new PropertyHolder[]{DynamicAnimator.Y}).applyTo((View)child).setLinearDamping(5.0F).setSpringConfig(4.0F, 0.7F).withStartTask(() -> {
            FlingAction flingAction = this.mFlingAction;
            if (flingAction != null) {
               flingAction.stop();
            }
         }));
         // When the drag ends, settle the panel according to the release velocity
         this.mDragAction = (DragAction)((new DragAction()).setLinearDamping(5.0F).setSpringConfig(10.0F, 0.3F).applyTo((View)child).withStopTask(() -> this.calState(this.mCurrentYVel, child)));
         DynamicAnimator animator = this.mDynamicAnimator;
         if (animator != null) {
            animator.addAction(this.mSpringAction);
         }

         animator = this.mDynamicAnimator;
         if (animator != null) {
            animator.addAction(this.mFlingAction);
         }

         animator = this.mDynamicAnimator;
         if (animator != null) {
            animator.addAction(this.mDragAction);
         }

         animator = this.mDynamicAnimator;
         if (animator != null) {
            animator.addAnimatorUpdateListener(this, this.mSpringAction);
         }

         animator = this.mDynamicAnimator;
         if (animator != null) {
            animator.addAnimatorUpdateListener(this, this.mFlingAction);
         }

         animator = this.mDynamicAnimator;
         if (animator != null) {
            animator.addAnimatorUpdateListener(this, this.mDragAction);
         }

         animator = this.mDynamicAnimator;
         if (animator != null) {
            animator.addAnimatorListener(this.mSpringAction, this);
         }

      }
   }

   public final boolean isKeyboardShowing() {
      return this.isKeyboardShowing;
   }

   @Override
   public void onAnimatorEnd(Action<?> action) {
      // Settle events are reported only for springs that end while the panel owns the gesture.
      // Each check uses a 2 px tolerance and they are independent, so with the default heights,
      // where all three offsets are equal, all three listener methods fire.
      if (this.mIsScrolling && action instanceof SpringAction) {
         SpringAction springAction = (SpringAction)action;
         if (Math.abs(springAction.getAnimatedValue() - (float)this.mExpandedOffset) <= 2.0F) {
            OnStateListener stateListener = this.mStateListener;
            if (stateListener != null) {
               stateListener.onPanelExpand();
            }
         }

         if (Math.abs(springAction.getAnimatedValue() - (float)this.mHalfExpandedOffset) <= 2.0F) {
            OnStateListener stateListener = this.mStateListener;
            if (stateListener != null) {
               stateListener.onPanelHalfExpand();
            }
         }

         if (Math.abs(springAction.getAnimatedValue() - (float)this.mCollapsedOffset) <= 2.0F) {
            OnStateListener stateListener = this.mStateListener;
            if (stateListener != null) {
               stateListener.onPanelCollapsed();
            }
         }
      }

      // Cleared on every end, so later touches are not intercepted until a new gesture takes over.
      this.mIsScrolling = false;
   }

   @Override
   public void onAnimatorUpdate(Action<?> action) {
      PanelCoordinateListener coordinateListener = this.panelCoordinateListener;
      if (coordinateListener != null) {
         // Called for every frame of the spring, fling and drag.
         coordinateListener.onPanelYCoordinateChanged(action.getAnimatedValue("y"));
      }

      // Once a fling frame is at or below the expanded offset, all motion stops and onDismiss
      // fires. onStateChanged(STATE_HIDDEN) is sent only if the state is already hidden.
      if (action instanceof FlingAction && ((FlingAction)action).getAnimatedValue() >= (float)this.mExpandedOffset) {
         this.stopAction();
         if (this.mCurrentState == STATE_HIDDEN) {
            WeakReference<V> viewRef = this.mViewRef;
            if (viewRef != null) {
               V view = viewRef.get();
               if (view != null) {
                  BottomSheetCallback callback = this.mCallback;
                  if (callback != null) {
                     callback.onStateChanged(view, STATE_HIDDEN);
                  }
               }
            }
         }

         OnStateListener stateListener = this.mStateListener;
         if (stateListener != null) {
            stateListener.onDismiss();
         }
      }

   }

   @Override
   public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
      if (child.isShown() && !this.isKeyboardShowing && !this.noDrag) {
         this.initVelocityTrackerIfNotExists();
         VelocityTracker velocityTracker = this.mVelocityTracker;
         if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
         }

         switch (ev.getAction() & 255) {
            case 0:
               this.lastX = ev.getX();
               this.lastY = ev.getY();
               this.mDownY = ev.getY();
               this.mRootViewYWhenDown = child.getY();
               this.initialX = (int)ev.getRawX();
               this.initialY = (int)ev.getRawY();
               // A down inside the panel halts any spring or fling in flight; the panel then stays
               // where it stopped, and scrollStopByDown lets onTouchEvent finish that case.
               if (this.isTouchPointInView(child, this.initialX, this.initialY)) {
                  this.stopAction();
                  this.scrollStopByDown = true;
               }

               // stopAction cleared mIsScrolling when the down landed in the panel, so this
               // returns false in that case.
               return this.mIsScrolling;
            case 1:
               this.scrollToTargetPos(child);
               return this.mIsScrolling;
            case 2:
               // Gestures that began outside the panel are never intercepted.
               if (!this.isTouchPointInView(child, this.initialX, this.initialY)) {
                  return false;
               } else {
                  // Nothing is decided until the finger has moved more than the touch slop
                  // vertically from the down point.
                  if (Math.abs(ev.getY() - this.mDownY) > this.mMinTouchSlop) {
                     VelocityTracker tracker = this.mVelocityTracker;
                     if (tracker != null) {
                        tracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
                     }

                     View scrollView = null;
                     WeakReference<View> scrollViewRef = this.findCurScrollView();
                     if (scrollViewRef != null) {
                        scrollView = scrollViewRef.get();
                     }

                     // With no scroll view under the down point, or one with no recorded position,
                     // the panel takes the gesture at once.
                     if (scrollView == null) {
                        this.panelBeginScroll(ev);
                     } else {
                        Integer scrollState = this.mScrollChildRefMap.get(scrollViewRef);
                        if (scrollState == null) {
                           this.panelBeginScroll(ev);
                        } else {
                           this.judgeIsScrollingByChildView(ev, scrollView, scrollState);
                        }
                     }

                     // Discards the samples gathered so far, so the velocity measured at release
                     // covers only the part of the gesture after this move.
                     this.resetVelocityTracker();
                  }

                  return this.mIsScrolling;
               }
            default:
               return this.mIsScrolling;
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
      int oldTop = child.getTop();
      parent.onLayoutChild(child, layoutDirection);
      this.mParentHeight = parent.getHeight();
      int offset;
      if (child instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)child;
         View firstChild = group.getChildAt(0);
         // For a ViewGroup panel, at least one child is needed, since getChildAt(0) returns null
         // otherwise. The bottom padding is set to the space below the first child's height, and
         // that first child's height becomes the default expand height.
         child.setPadding(0, 0, 0, group.getHeight() - firstChild.getHeight());
         if (this.mExpandHeight == -1) {
            this.mExpandHeight = firstChild.getHeight();
         }
      } else if (this.mExpandHeight == -1) {
         this.mExpandHeight = child.getHeight();
      }

      if (this.mMiddleHeight == -1) {
         // The middle and peek heights default to the expand height, so all three offsets coincide
         // unless they are configured.
         this.mMiddleHeight = this.mExpandHeight;
      }

      if (this.mPeekHeight == -1) {
         this.mPeekHeight = this.mExpandHeight;
      }

      this.mExpandedOffset = this.mParentHeight - this.mExpandHeight;
      offset = this.mExpandedOffset;
      if (offset <= 0) {
         offset = 0;
      }

      this.mExpandedOffset = offset;
      this.mHalfExpandedOffset = this.mParentHeight - this.mMiddleHeight;
      offset = this.mHalfExpandedOffset;
      if (offset <= 0) {
         offset = 0;
      }

      this.mHalfExpandedOffset = offset;
      this.mCollapsedOffset = this.mParentHeight - this.mPeekHeight;
      offset = this.mCollapsedOffset;
      if (offset <= 0) {
         offset = 0;
      }

      this.mCollapsedOffset = offset;
      this.mHideTop = (float)child.getHeight();
      int currentState = this.mCurrentState;
      if (currentState == STATE_EXPANDED) {
         child.setY((float)this.mExpandedOffset);
      } else if (currentState == STATE_HALF_EXPANDED) {
         child.setY((float)this.mHalfExpandedOffset);
      } else if (this.mCancelByDis && currentState == STATE_HIDDEN) {
         child.setY((float)this.mParentHeight);
      } else if (currentState == STATE_COLLAPSED) {
         child.setY((float)this.mCollapsedOffset);
      } else if (currentState == STATE_DRAGGING) {
         // While dragging, y is set to the change in top caused by the layout.
         child.setY((float)(oldTop - child.getTop()));
      }

      this.mViewRef = new WeakReference<>(child);
      this.findAllScrollChild(child);
      this.initSkyDynamicAnimator(child);
      float bottomBound;
      // Lowest point the drag may reach: without hiding, one child height below collapsed; with
      // hiding, two child heights below expanded. Example: expanded 400, collapsed 1600, height
      // 1600 gives 3200 or 3600.
      if (!this.mCancelByDis && !this.mCancelByVel) {
         bottomBound = (float)this.mCollapsedOffset + (float)child.getHeight();
      } else {
         bottomBound = (float)this.mExpandedOffset + (float)2 * (float)child.getHeight();
      }

      DragAction dragAction = this.mDragAction;
      if (dragAction != null) {
         dragAction.setCollisionBounds(new RectF(0.0F, (float)this.mExpandedOffset, (float)child.getWidth(), bottomBound), 1);
      }

      // A damping ratio set through setDampingRatio takes effect here, at the next layout.
      Float ratio = this.dampingRatio;
      if (ratio != null) {
         float ratioValue = ratio;
         DragAction ratioDragAction = this.mDragAction;
         if (ratioDragAction != null) {
            ratioDragAction.setCollisionDampingRatio(ratioValue);
         }
      }

      dragAction = this.mDragAction;
      if (dragAction != null) {
         dragAction.applySizeChanged(child.getWidth(), child.getHeight());
      }

      SpringAction springAction = this.mSpringAction;
      if (springAction != null) {
         springAction.applySizeChanged(child.getWidth(), child.getHeight());
      }

      FlingAction flingAction = this.mFlingAction;
      if (flingAction != null) {
         flingAction.applySizeChanged(child.getWidth(), child.getHeight());
      }

      return true;
   }

   @Override
   public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
      if (child.isShown() && !this.isKeyboardShowing && !this.noDrag) {
         // This consumes one event after a down that stopped an animation: on up or cancel with no
         // takeover, any drag is ended and the panel snaps to a rest position. The flag is then
         // cleared and false is returned.
         if (this.scrollStopByDown) {
            int action = event.getAction() & 255;
            if ((action == 1 || action == 3) && !this.mIsScrolling) {
               this.endDrag();
               this.scrollToTargetPos(child);
            }

            this.scrollStopByDown = false;
            return false;
         }

         // Touches above the panel's current top are ignored unless a drag is already running.
         if (child.getY() >= event.getY() && !this.mIsDragging) {
            return false;
         }

         this.initVelocityTrackerIfNotExists();
         VelocityTracker velocityTracker = this.mVelocityTracker;
         if (velocityTracker != null) {
            velocityTracker.addMovement(event);
         }

         switch (event.getAction() & 255) {
            case 0:
               this.lastX = event.getX();
               this.lastY = event.getY();
               if (!this.mIsDragging) {
                  DragAction dragAction = this.mDragAction;
                  if (dragAction != null) {
                     dragAction.beginDrag(0.0F, event.getY(), 0.0F, this.mRootViewYWhenDown);
                  }

                  this.mIsDragging = true;
                  this.mIsScrolling = true;
               }
               break;
            case 1:
            case 3:
               // Ending the drag runs its stop task, which calls calState with the velocity stored
               // here.
               this.endDrag();
               break;
            case 2:
               // These per-move deltas are what calState compares to tell a vertical release from
               // a sideways one.
               this.offsetX = event.getX() - this.lastX;
               this.offsetY = event.getY() - this.lastY;
               this.lastX = event.getX();
               this.lastY = event.getY();
               DragAction dragAction = this.mDragAction;
               if (dragAction != null) {
                  dragAction.onDragging(0.0F, event.getY());
               }

               this.dispatchOnSlide((int)child.getY());
               break;
            default:
               break;
         }

         return true;
      }

      return false;
   }

   /**
    * Releases the animator and drops all three listeners; the action fields stay set until
    * initSkyDynamicAnimator replaces them on the next layout.
    */
   public final void release() {
      this.mActionInitialized = false;
      DynamicAnimator animator = this.mDynamicAnimator;
      if (animator != null) {
         animator.release();
      }

      this.mCallback = null;
      this.mStateListener = null;
      this.panelCoordinateListener = null;
   }

   public final void setBottomSheetCallback(BottomSheetCallback callback) {
      this.mCallback = callback;
   }

   /**
    * Applied to the drag's collision damping at the next onLayoutChild; null leaves the current
    * setting.
    */
   public final void setDampingRatio(Float dampingRatio) {
      this.dampingRatio = dampingRatio;
   }

   public final void setKeyBoardExtraOffset(int keyBoardExtraOffset) {
      this.keyBoardExtraOffset = keyBoardExtraOffset;
   }

   /**
    * While true, both touch methods return false, so the panel ignores drags.
    */
   public final void setKeyboardShowing(boolean isKeyboardShowing) {
      this.isKeyboardShowing = isKeyboardShowing;
   }

   public final void setMCancelByDis(boolean mCancelByDis) {
      this.mCancelByDis = mCancelByDis;
   }

   public final void setMCancelByVel(boolean mCancelByVel) {
      this.mCancelByVel = mCancelByVel;
   }

   /**
    * The three offset setters are overwritten by the values derived at the next onLayoutChild.
    */
   public final void setMCollapsedOffset(int mCollapsedOffset) {
      this.mCollapsedOffset = mCollapsedOffset;
   }

   /**
    * Example: 0 or 6 becomes 3 (collapsed). This neither moves the view nor notifies anyone; the
    * next layout places the view for the stored state.
    */
   public final void setMCurrentState(int state) {
      if (1 > state || state >= 6) {
         state = 3;
      }

      this.mCurrentState = state;
   }

   public final void setMDragAction(DragAction mDragAction) {
      this.mDragAction = mDragAction;
   }

   /**
    * The three height setters take effect at the next layout; -1 makes that layout derive the
    * height again.
    */
   public final void setMExpandHeight(int mExpandHeight) {
      this.mExpandHeight = mExpandHeight;
   }

   public final void setMExpandedOffset(int mExpandedOffset) {
      this.mExpandedOffset = mExpandedOffset;
   }

   public final void setMFlingAction(FlingAction mFlingAction) {
      this.mFlingAction = mFlingAction;
   }

   public final void setMHalfExpandedOffset(int mHalfExpandedOffset) {
      this.mHalfExpandedOffset = mHalfExpandedOffset;
   }

   public final void setMMiddleHeight(int mMiddleHeight) {
      this.mMiddleHeight = mMiddleHeight;
   }

   /**
    * Threshold in pixels per second for calState; see mTwoStateChangeMinVel for the larger one.
    */
   public final void setMOneStateChangeMinVel(float mOneStateChangeMinVel) {
      this.mOneStateChangeMinVel = mOneStateChangeMinVel;
   }

   public final void setMPeekHeight(int mPeekHeight) {
      this.mPeekHeight = mPeekHeight;
   }

   public final void setMSpringAction(SpringAction mSpringAction) {
      this.mSpringAction = mSpringAction;
   }

   public final void setMStateListener(OnStateListener mStateListener) {
      this.mStateListener = mStateListener;
   }

   public final void setMTwoStateChangeMinVel(float mTwoStateChangeMinVel) {
      this.mTwoStateChangeMinVel = mTwoStateChangeMinVel;
   }

   public final void setNoDrag(boolean noDrag) {
      this.noDrag = noDrag;
   }

   public final void setPanelCoordinateListener(PanelCoordinateListener panelCoordinateListener) {
      this.panelCoordinateListener = panelCoordinateListener;
   }

   /**
    * Receives the animated "y" value on every frame of any of the three actions.
    */
   public interface PanelCoordinateListener {
      void onPanelYCoordinateChanged(float y);
   }
}
