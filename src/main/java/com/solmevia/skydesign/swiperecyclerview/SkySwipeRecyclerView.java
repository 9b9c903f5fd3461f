/*
 * A RecyclerView subclass that puts whatever adapter is set inside an AdapterWrapper, passes it
 * the stored listeners, menu creator and styled flags, and relays the inner adapter's change
 * notifications to it through an observer. Touch interception decides between scrolling the list
 * and horizontally swiping a SwipeMenuLayout found inside the touched row. It also closes a menu
 * left open on another row and switches long-press drag on or off. Drag and move support comes
 * from a lazily created DefaultItemTouchHelper. mOldSwipedLayout and mOldTouchedPosition remember
 * the last swipeable row, and interception, onTouchEvent and the open/close methods all share
 * them.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.swiperecyclerview.anim.SwipeDefaultItemAnimator;
import com.solmevia.skydesign.swiperecyclerview.touch.DefaultItemTouchHelper;
import com.solmevia.skydesign.swiperecyclerview.touch.OnItemMoveListener;
import com.solmevia.skydesign.swiperecyclerview.touch.OnItemMovementListener;
import com.solmevia.skydesign.swiperecyclerview.touch.OnItemStateChangedListener;
import com.solmevia.skydesign.swiperecyclerview.touch.SkyItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

public class SkySwipeRecyclerView extends RecyclerView {
    private static final int INVALID_POSITION = -1;
    private AdapterWrapper mAdapterWrapper;
    private DefaultItemTouchHelper mItemTouchHelper;
    /**
     * Read from the skyTouchHelperType attribute in the constructor and passed to
     * DefaultItemTouchHelper when it is created; the helper is built during construction, so this
     * value is fixed from then on.
     */
    private int mSkyTouchHelperType = 0;
    /**
     * Positions whose swipe menu stays off even when swiping is on overall;
     * setSwipeItemMenuEnabled(int, boolean) keeps it free of duplicates.
     */
    private final List<Integer> mDisableSwipeItemMenuList = new ArrayList();
    private OnItemClickListener mOnItemClickListener;
    private OnItemFullOpenListener mOnItemFullOpenListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemMenuClickListener mOnItemMenuClickListener;
    /**
     * Adapter position of the last remembered swipeable row; it starts at -1 until a down event or
     * smoothOpenMenu remembers a row.
     */
    public int mOldTouchedPosition = -1;
    public SwipeMenuLayout mOldSwipedLayout = null;
    /**
     * Last action state reported by the item touch helper; it is only updated once
     * setLongPressDragEnabled(true) has installed the state listener.
     */
    private int mActionState = 0;
    private boolean mSwipeItemMenuEnable;
    private boolean mLongClickDragEnable;
    private SwipeMenuCreator mSwipeMenuCreator;
    /**
     * Kept current by the scroll listener from the constructor; the down handling compares it with
     * 2, RecyclerView.SCROLL_STATE_SETTLING.
     */
    private int mScrollState = 0;
    /**
     * Coordinates of the last down event, used as the origin for the distances measured on move,
     * up and cancel.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Registered on the original adapter in setAdapter so that its notifications are re-issued on
     * the wrapper that the RecyclerView actually observes.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        public final void onChanged() {
            SkySwipeRecyclerView.this.mAdapterWrapper.notifyDataSetChanged();
        }

        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            SkySwipeRecyclerView.this.mAdapterWrapper.notifyItemRangeRemoved(positionStart, itemCount);
        }

        public final void onItemRangeChanged(int positionStart, int itemCount) {
            SkySwipeRecyclerView.this.mAdapterWrapper.notifyItemRangeChanged(positionStart, itemCount);
        }

        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            SkySwipeRecyclerView.this.mAdapterWrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void onItemRangeInserted(int positionStart, int itemCount) {
            SkySwipeRecyclerView.this.mAdapterWrapper.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            SkySwipeRecyclerView.this.mAdapterWrapper.notifyItemMoved(fromPosition, toPosition);
        }
    };
    /**
     * System touch slop in pixels; handleUnDown treats movement below it on both axes as no
     * gesture.
     */
    public int mScaleTouchSlop;
    /**
     * These four flags come from styled attributes and are copied into every new AdapterWrapper in
     * setAdapter.
     */
    private boolean mSkyClipOutline;
    private boolean mSkyApplyMenuBackground;
    private boolean mSkyApplyMenuPaddingTop;
    private boolean mSkyApplyMenuPaddingBottom;

    /**
     * Stored so a later setAdapter can pass it on, and also pushed to the current wrapper; a
     * non-null creator is what turns on the custom interception path.
     */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.mSwipeMenuCreator = swipeMenuCreator;
        if (mAdapterWrapper != null) {
            mAdapterWrapper.setSwipeMenuCreator(swipeMenuCreator);
        }
    }

    /**
     * The listener is always wrapped, so passing null leaves a wrapper that ignores clicks instead
     * of a null field.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = new OnItemClickWrapper(onItemClickListener);
        if (mAdapterWrapper != null) {
            this.mAdapterWrapper.setOnItemClickListener(mOnItemClickListener);
        }
    }

    public void setOnItemFullOpenListener(OnItemFullOpenListener onItemFullOpenListener) {
        this.mOnItemFullOpenListener = new OnItemFullOpenWrapper(onItemFullOpenListener);
        if (mAdapterWrapper != null) {
            this.mAdapterWrapper.setOnItemFullOpenListener(mOnItemFullOpenListener);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = new OnItemLongClickWrapper(onItemLongClickListener);
        if (mAdapterWrapper != null) {
            this.mAdapterWrapper.setOnItemLongClickListener(mOnItemLongClickListener);
        }
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener onMenuItemClickListener) {
        this.mOnItemMenuClickListener = new OnItemMenuClickWrapper(onMenuItemClickListener);
        if (mAdapterWrapper != null) {
            this.mAdapterWrapper.setOnItemMenuClickListener(mOnItemMenuClickListener);
        }
    }

    /**
     * Returns false when the move is mostly horizontal beyond the slop, or when it is within the
     * slop on both axes; otherwise it keeps the incoming value. With slop 8 and down at (100,100):
     * at (80,105), dx=20 and dy=-5, so it returns false and the row can swipe; at (102,140), dx=-2
     * and dy=-40, so RecyclerView's own decision to scroll stands.
     */
    private boolean handleUnDown(int curX, int curY, boolean intercept) {
        int dx = mDownX - curX;
        int dy = mDownY - curY;
        if ((Math.abs(dx) > mScaleTouchSlop && Math.abs(dx) > Math.abs(dy)) ||
            (Math.abs(dy) < mScaleTouchSlop && Math.abs(dx) < mScaleTouchSlop)) {
            intercept = false;
        }
        return intercept;
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean disallowIntercept;
        // Without a menu creator the list behaves like a plain RecyclerView, and any multi-pointer
        // event is intercepted outright.
        if (mSwipeMenuCreator == null) {
            return super.onInterceptTouchEvent(e);
        } else if (e.getPointerCount() > 1) {
            return true;
        } else {
            int action = e.getAction();
            int curX = (int) e.getX();
            int curY = (int) e.getY();
            int curPosition = getChildAdapterPosition(findChildViewUnder(curX, curY));
            ViewHolder viewHolder = findViewHolderForAdapterPosition(curPosition);
            SwipeMenuLayout curSwipedLayout = null;
            if (viewHolder != null) {
                View swipeMenuView = getSwipeMenuView(viewHolder.itemView);
                if (swipeMenuView instanceof SwipeMenuLayout) {
                    curSwipedLayout = (SwipeMenuLayout) swipeMenuView;
                }
            }
            // The row may swipe only if swiping is on overall and its position is not in the
            // disabled list; the result is also set on the layout so the row itself refuses to
            // swipe.
            boolean swipeItemMenuEnable = mSwipeItemMenuEnable && !mDisableSwipeItemMenuList.contains(curPosition);
            if (curSwipedLayout != null) {
                curSwipedLayout.setSwipeEnable(swipeItemMenuEnable);
            }
            if (!swipeItemMenuEnable) {
                return super.onInterceptTouchEvent(e);
            }
            boolean intercept = false;
            // For every event except down, RecyclerView's own decision is the starting value, and
            // handleUnDown may later narrow it to false.
            if (action != 0) {
                intercept = super.onInterceptTouchEvent(e);
            }
            switch (action) {
                // Down: the origin is recorded first. When the list is not settling, RecyclerView
                // is still fed the event so it keeps its touch state. A menu open on a different
                // row is closed, and this row is remembered. The event is not intercepted so the
                // row can receive it.
                case 0:
                    mDownX = curX;
                    mDownY = curY;
                    if (mScrollState != 2) {
                        super.onInterceptTouchEvent(e);
                        if (curPosition != mOldTouchedPosition && mOldSwipedLayout != null && mOldSwipedLayout.isRightMenuOpen()) {
                            mOldSwipedLayout.smoothCloseMenu();
                        }
                        if (curSwipedLayout != null) {
                            mOldSwipedLayout = curSwipedLayout;
                            mOldTouchedPosition = curPosition;
                        }
                        // Long-press drag is restored to the configured setting only when the
                        // remembered menu is closed, so a long press on an opened row does not
                        // start a drag.
                        if (mOldSwipedLayout == null || !mOldSwipedLayout.isRightMenuOpen()) {
                            setLongPressDragEnabled(mLongClickDragEnable);
                        } else {
                            disableLongPressDragForNow();
                        }
                        intercept = false;
                        break;
                    }
                    // A down event while the list is still settling is intercepted.
                    super.onInterceptTouchEvent(e);
                    intercept = true;
                    break;
                // Up and cancel only apply the slop and direction test.
                case 1:
                case 3:
                    intercept = handleUnDown(curX, curY, intercept);
                    break;
                // Move: besides the interception test, the parent is told not to intercept while
                // the finger moves left over a row that has a right menu, or right while that menu
                // is partly open. Example: down at x=200 and now at x=150 gives mDownX - curX = 50
                // > 0, so with a right menu the parent leaves the gesture to the row.
                case 2:
                    intercept = handleUnDown(curX, curY, intercept);
                    if (mOldSwipedLayout == null) {
                        break;
                    }
                    ViewParent parent = getParent();
                    if (parent == null) {
                        break;
                    }
                    boolean disallowIntercept2 = false;
                    if (mDownX - curX > 0 && mOldSwipedLayout.hasRightMenu()) {
                        disallowIntercept2 = true;
                    }
                    if (mDownX - curX < 0 && mOldSwipedLayout.isRightMenuSmallOpen()) {
                        disallowIntercept2 = true;
                    }
                    if (disallowIntercept2) {
                        disallowIntercept = true;
                    } else {
                        disallowIntercept = false;
                    }
                    parent.requestDisallowInterceptTouchEvent(disallowIntercept);
                    break;
            }
            return intercept;
        }
    }

    /**
     * A move that reaches the list itself closes the remembered menu if it is open, so scrolling
     * never leaves a menu open.
     */
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        if (action == 2 && mOldSwipedLayout != null && mOldSwipedLayout.isRightMenuOpen()) {
            mOldSwipedLayout.smoothCloseMenu();
        }
        return super.onTouchEvent(e);
    }

    // Breadth-first search for a SwipeMenuLayout inside the item view.
    private View getSwipeMenuView(View view) {
        // The item view itself is returned when no SwipeMenuLayout is found, so callers check the
        // result with instanceof.
        if (view instanceof SwipeMenuLayout) {
            return view;
        }
        List<View> viewList = new ArrayList();
        viewList.add(view);
        while (!viewList.isEmpty()) {
            View remove = (View) viewList.remove(0);
            if (remove instanceof ViewGroup) {
                if (remove instanceof SwipeMenuLayout) {
                    return remove;
                }
                ViewGroup viewGroup = (ViewGroup) remove;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    viewList.add(viewGroup.getChildAt(i));
                }
            }
        }
        return view;
    }

    /**
     * Each wrapper keeps the caller's listener in a public field and tolerates a null listener.
     */
    public static final class OnItemClickWrapper implements OnItemClickListener {
        public OnItemClickListener listener;

        public OnItemClickWrapper(OnItemClickListener listener2) {
            this.listener = listener2;
        }

        /**
         * Clicks reported with RecyclerView.NO_POSITION are dropped.
         */
        public final void onItemClick(View itemView, int adapterPosition) {
            if (this.listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                this.listener.onItemClick(itemView, adapterPosition);
            }
        }
    }

    public static final class OnItemLongClickWrapper implements OnItemLongClickListener {
        public OnItemLongClickListener listener;

        public OnItemLongClickWrapper(OnItemLongClickListener listener2) {
            this.listener = listener2;
        }

        /**
         * A null listener or RecyclerView.NO_POSITION makes the long click count as not consumed.
         */
        public final boolean onItemLongClick(View itemView, View sourceView, int adapterPosition) {
            if (this.listener == null || adapterPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            return this.listener.onItemLongClick(itemView, sourceView, adapterPosition);
        }
    }

    public static final class OnItemMenuClickWrapper implements OnItemMenuClickListener {
        public OnItemMenuClickListener listener;

        public OnItemMenuClickWrapper(OnItemMenuClickListener listener2) {
            this.listener = listener2;
        }

        /**
         * Unlike the click wrappers, this one does not filter by position.
         */
        public final void onItemClick(int adapterPosition, View itemView, int menuPosition, boolean leftSide) {
            if (this.listener != null) {
                this.listener.onItemClick(adapterPosition, itemView, menuPosition, leftSide);
            }
        }
    }

    public static final class OnItemFullOpenWrapper implements OnItemFullOpenListener {
        public OnItemFullOpenListener listener;

        public OnItemFullOpenWrapper(OnItemFullOpenListener listener2) {
            this.listener = listener2;
        }

        public final void onItemFullOpen(View startView, int position, boolean leftSide) {
            if (this.listener != null) {
                this.listener.onItemFullOpen(startView, position, leftSide);
            }
        }
    }

    /**
     * Creates the helper if needed and applies the flag. Enabling also installs a state listener
     * that feeds mActionState for isInLongDragMode; disabling does not remove that listener.
     * onInterceptTouchEvent calls this again on down events.
     */
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        mLongClickDragEnable = longPressDragEnabled;
        initializeItemTouchHelper();
        mItemTouchHelper.setLongPressDragEnabled(longPressDragEnabled);
        if (longPressDragEnabled) {
            setOnItemStateChangedListener((viewHolder, actionState) -> onActionStateChanged(viewHolder, actionState));
        }
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.setOnItemMoveListener(onItemMoveListener);
    }

    /**
     * The old original adapter is unregistered first so its notifications stop reaching the new
     * wrapper. Every stored listener and flag is then copied into a fresh wrapper, which is why
     * the setters store their values. Stable ids mirror the original adapter, and RecyclerView
     * receives the wrapper, or null.
     */
    public void setAdapter(Adapter adapter) {
        if (mAdapterWrapper != null) {
            mAdapterWrapper.getOriginAdapter().unregisterAdapterDataObserver(mAdapterDataObserver);
        }
        if (adapter == null) {
            this.mAdapterWrapper = null;
        } else {
            adapter.registerAdapterDataObserver(mAdapterDataObserver);
            this.mAdapterWrapper = new AdapterWrapper(getContext(), adapter, this);
            this.mAdapterWrapper.setOnItemClickListener(mOnItemClickListener);
            this.mAdapterWrapper.setOnItemLongClickListener(mOnItemLongClickListener);
            this.mAdapterWrapper.setSwipeMenuCreator(mSwipeMenuCreator);
            this.mAdapterWrapper.setOnItemMenuClickListener(mOnItemMenuClickListener);
            this.mAdapterWrapper.setOnItemFullOpenListener(mOnItemFullOpenListener);
            this.mAdapterWrapper.setSkyClipOutline(mSkyClipOutline);
            this.mAdapterWrapper.setSkyApplyMenuBackground(mSkyApplyMenuBackground);
            this.mAdapterWrapper.setSkyApplyMenuPaddingTop(mSkyApplyMenuPaddingTop);
            this.mAdapterWrapper.setSkyApplyMenuPaddingBottom(mSkyApplyMenuPaddingBottom);
        }
        if (mAdapterWrapper != null) {
            mAdapterWrapper.setHasStableIds(adapter.hasStableIds());
        }
        super.setAdapter(mAdapterWrapper);
    }

    /**
     * Returns the caller's adapter, whereas getAdapter returns the wrapper.
     */
    public Adapter getOriginAdapter() {
        if (mAdapterWrapper == null) {
            return null;
        }
        return mAdapterWrapper.getOriginAdapter();
    }

    public SkySwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SkySwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The helper is created in the constructor, so it is available here.
     */
    public ItemTouchHelper getItemTouchHelper() {
        return mItemTouchHelper.getItemTouchHelper();
    }

    public SkyItemTouchHelper getSkyItemTouchHelper() {
        return mItemTouchHelper.getSkyItemTouchHelper();
    }

    /**
     * Consults only the per-position list, not the overall switch.
     */
    public boolean isSwipeItemMenuEnabled(int position) {
        return !mDisableSwipeItemMenuList.contains(position);
    }

    public boolean isLongPressDragEnabled() {
        initializeItemTouchHelper();
        return mItemTouchHelper.isLongPressDragEnabled();
    }

    public boolean isSwipeItemMenuEnabled() {
        return mSwipeItemMenuEnable;
    }

    /**
     * Integer.valueOf makes List.remove(Object) remove the value, rather than remove(int) removing
     * by index.
     */
    public void setSwipeItemMenuEnabled(int position, boolean enabled) {
        if (enabled) {
            if (mDisableSwipeItemMenuList.contains(position)) {
                mDisableSwipeItemMenuList.remove(Integer.valueOf(position));
            }
        } else if (!mDisableSwipeItemMenuList.contains(position)) {
            mDisableSwipeItemMenuList.add(Integer.valueOf(position));
        }
    }

    public void setSwipeItemMenuEnabled(boolean swipeItemMenuEnabled) {
        mSwipeItemMenuEnable = swipeItemMenuEnabled;
    }

    public void removeItemStateChangedListener(OnItemStateChangedListener mOnItemStateChangedListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.removeItemStateChangedListener(mOnItemStateChangedListener);
    }

    public void setOnItemMovementListener(OnItemMovementListener mOnItemMovementListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.setOnItemMovementListener(mOnItemMovementListener);
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener mOnItemStateChangedListener) {
        initializeItemTouchHelper();
        mItemTouchHelper.setOnItemStateChangedListener(mOnItemStateChangedListener);
    }

    /**
     * mLongClickDragEnable is left unchanged, so the next down on a closed row restores the
     * configured setting.
     */
    private void disableLongPressDragForNow() {
        mItemTouchHelper.setLongPressDragEnabled(false);
    }

    private void onActionStateChanged(ViewHolder viewHolder, int actionState) {
        mActionState = actionState;
    }

    /**
     * 2 is ItemTouchHelper.ACTION_STATE_DRAG.
     */
    public boolean isInLongDragMode() {
        return mActionState == 2;
    }

    /**
     * Creates and attaches the helper once; every helper-related method calls this first.
     */
    private void initializeItemTouchHelper() {
        if (mItemTouchHelper == null) {
            mItemTouchHelper = new DefaultItemTouchHelper(getContext(), mSkyTouchHelperType);
            mItemTouchHelper.attachToRecyclerView(this);
        }
    }

    /**
     * Acts only on the remembered row; menus on other rows are not tracked.
     */
    public void smoothCloseMenu() {
        if (mOldSwipedLayout != null && mOldSwipedLayout.isRightMenuOpen()) {
            mOldSwipedLayout.smoothCloseMenu();
        }
    }

    /**
     * Closes the remembered menu, then remembers the row at the given position and opens its right
     * menu partly with the argument 350. If that row is not laid out or has no SwipeMenuLayout,
     * nothing else happens.
     */
    public void smoothOpenMenu(int position) {
        if (mOldSwipedLayout != null && mOldSwipedLayout.isRightMenuOpen()) {
            mOldSwipedLayout.smoothCloseMenu();
        }
        ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            View swipeMenuView = getSwipeMenuView(viewHolder.itemView);
            if (swipeMenuView instanceof SwipeMenuLayout) {
                mOldSwipedLayout = (SwipeMenuLayout) swipeMenuView;
                mOldTouchedPosition = position;
                mOldSwipedLayout.smoothSmallOpenRightMenu(350);
            }
        }
    }

    /**
     * Defaults are: swiping on, long-press drag off, outline clipping on, menu background on, both
     * paddings off, helper type 0. setOverScrollMode(2) is View.OVER_SCROLL_NEVER.
     * setLongPressDragEnabled already creates the helper, so the next call finds it present. The
     * scroll listener keeps mScrollState for the settling check on down events.
     */
    public SkySwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(new SwipeDefaultItemAnimator());
        setOverScrollMode(2);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkySwipeRecyclerView);
        this.mSwipeItemMenuEnable = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skySwipeable, true);
        this.mLongClickDragEnable = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyLongClickDraggable, false);
        this.mSkyClipOutline = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyClipOutline, true);
        this.mSkyApplyMenuBackground = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyApplyMenuBackground, true);
        this.mSkyApplyMenuPaddingTop = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyApplyMenuPaddingTop, false);
        this.mSkyApplyMenuPaddingBottom = typedArray.getBoolean(R.styleable.SkySwipeRecyclerView_skyApplyMenuPaddingBottom, false);
        mSkyTouchHelperType = typedArray.getInt(R.styleable.SkySwipeRecyclerView_skyTouchHelperType, 0);
        typedArray.recycle();
        this.mScaleTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLongPressDragEnabled(this.mLongClickDragEnable);
        initializeItemTouchHelper();
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            public final void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
            }
        });
    }
}
