/*
 * Connects a RecyclerView to a RecyclerViewFastScroller. The constructor installs a RealAdapter
 * and a LinearLayoutManager, styles the popup TextView and binds the scroller whenever the list
 * attaches to a window. Items from the IndexableAdapter are sorted and grouped into sections on a
 * single background thread. The result is posted back to the view's thread, which sets the adapter
 * data and the letter-to-section map together. The scroller then calls the geometry methods to
 * turn list offset into thumb offset, and touch fraction into a section to jump to.
 */
package com.solmevia.skydesign.indexbar.scroller;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.indexbar.DataObserver;
import com.solmevia.skydesign.indexbar.EntityWrapper;
import com.solmevia.skydesign.indexbar.HeaderFooterDataObserver;
import com.solmevia.skydesign.indexbar.IndexBarDataObserver;
import com.solmevia.skydesign.indexbar.IndexableAdapter;
import com.solmevia.skydesign.indexbar.IndexableEntity;
import com.solmevia.skydesign.indexbar.IndexableFooterAdapter;
import com.solmevia.skydesign.indexbar.IndexableHeaderAdapter;
import com.solmevia.skydesign.indexbar.RealAdapter;
import com.solmevia.skydesign.indexbar.Section;
import com.solmevia.skydesign.indexbar.TopSmoothScroller;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * SolmeVia Component
 */

public class RecyclerViewAndFastScrollerAssembler implements IFastScrollerAssembler {
    private RecyclerView mRecyclerView;
    private RealAdapter mRealAdapter;
    private RecyclerViewFastScroller mRecyclerViewFastScroller;
    private final SparseIntArray mViewHeights = new SparseIntArray();
    private final SparseIntArray mCachedScrollPositions = new SparseIntArray();
    /**
     * Chooses between an animated TopSmoothScroller and an immediate jump in
     * scrollToPositionAtProgress.
     */
    private boolean mSmoothScrollRecyclerView = false;
    private IndexableAdapter mIndexableAdapter;
    private Map<String, Section> mIndexSectionMap;
    /**
     * Adapter position of the section last jumped to during a drag, or -1 for none; it stops
     * repeated move events from re-issuing the same scroll.
     */
    private int mTargetFastScrollPosition = -1;
    /**
     * A single worker runs sort tasks one at a time, in the order they were submitted.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * The latest sort task, kept so that newer data can cancel it.
     */
    private Future mFuture;
    /**
     * Passed to the sorter on each run, so a change applies only from the next onDataChanged.
     */
    private boolean mShowRecyclerViewLetterItem = true;

    public RecyclerViewAndFastScrollerAssembler(final RecyclerView recyclerView
            , final RecyclerViewFastScroller fastScroller, final TextView popupView) {
        mRecyclerView = recyclerView;
        mRealAdapter = new RealAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRealAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerViewFastScroller = fastScroller;
        // Styled before the attach listener is added, so the popup is ready by the time
        // bindFastScrollbar hands it to the scroller.
        setupPopupView(popupView);
        // Bind the fast scroller once the list is attached to a window
        mRecyclerView.addOnAttachStateChangeListener(new RecyclerView.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Runs on every attach, so re-attaching rebinds the scroller and re-positions the
                // thumb through onUpdateScrollbar(0).
                bindFastScrollbar(mRecyclerView, mRecyclerViewFastScroller, popupView);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    private DataObserver mDataSetObserver;

    /**
     * Forwards header and footer add and remove events straight into RealAdapter; unlike index-bar
     * changes, these do not trigger a re-sort.
     */
    private HeaderFooterDataObserver<EntityWrapper> mHeaderFooterDataSetObserver
            = new HeaderFooterDataObserver<EntityWrapper>() {
        @Override
        public void onAdd(boolean isHeader, EntityWrapper entity, EntityWrapper publics) {
            if (mRealAdapter != null) {
                mRealAdapter.addHeaderFooterData(isHeader, entity, publics);
            }
        }

        @Override
        public void onChanged() {
            if (mRealAdapter == null) return;
            mRealAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemove(boolean isHeader, EntityWrapper publics) {
            if (mRealAdapter != null) {
                mRealAdapter.removeHeaderFooterData(isHeader, publics);
            }
        }
    };

    /**
     * cancel(true) interrupts a sort that is still running. A null sort result returns early and
     * leaves the previous adapter data and section map in place. The adapter data and
     * mIndexSectionMap are assigned in the same posted runnable, so the scroll methods never see
     * one updated without the other.
     */
    private void onDataChanged() {
        if (mFuture != null) {
            mFuture.cancel(true);
        }
        mFuture = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                List sortedEntities = IndexUtil.transformDataToSortedEntity(mIndexableAdapter.getItems(),
                        mShowRecyclerViewLetterItem, 0, null);
                if (sortedEntities == null) return;
                final Map<String, Section> sectionMap = IndexUtil.transformDataToIndexSectionMap(sortedEntities);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRealAdapter.setDatas(sortedEntities);
                        mIndexSectionMap = sectionMap;
                        if (mIndexableAdapter.getIndexCallback() != null) {
                            mIndexableAdapter.getIndexCallback().onFinished(sortedEntities);
                        }
                    }
                });
            }
        });
    }

    private void setupPopupView(final TextView popupView) {
        final Resources resources = popupView.getContext().getResources();
        // getDimension returns pixels, which is why the text size below uses COMPLEX_UNIT_PX.
        popupView.setBackground(resources.getDrawable(R.drawable.indexable_bar_tip_bg, null));
        popupView.setTextColor(resources.getColor(R.color.sky_common_color_dn_finish, null));
        popupView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.indexbar_tip_text_size));
        popupView.setSingleLine();
        popupView.setGravity(Gravity.CENTER);
        popupView.setPadding(0, 0, 0, 0);
        // The popup starts fully transparent.
        popupView.setAlpha(0);
    }

    /**
     * Registered on header and footer adapters; any index-bar change there re-sorts the main
     * adapter's items.
     */
    private IndexBarDataObserver mScrollerDataSetObserver = new IndexBarDataObserver() {
        public void onChanged() {
            onDataChanged();
        }
    };

    public <T> void addFooterAdapter(IndexableFooterAdapter<T> adapter) {
        adapter.registerDataSetObserver(mHeaderFooterDataSetObserver);
        adapter.registerIndexBarDataSetObserver(mScrollerDataSetObserver);
        mRealAdapter.addIndexableFooterAdapter(adapter);
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        adapter.registerDataSetObserver(mHeaderFooterDataSetObserver);
        adapter.registerIndexBarDataSetObserver(mScrollerDataSetObserver);
        mRealAdapter.addIndexableHeaderAdapter(adapter);
    }

    @Override
    public void bindFastScrollbar(RecyclerView recyclerView, RecyclerViewFastScroller fastScroller, TextView popupView) {
        // Binds using the field scroller. With dy 0, a detached thumb keeps its offset, because
        // the direction product in onUpdateScrollbar is 0. An attached thumb is synced
        // proportionally.
        mRecyclerViewFastScroller.setRecyclerView(recyclerView, this, popupView);
        onUpdateScrollbar(0);
    }

    @Override
    public int getAvailableScrollHeight() {
        final int paddingTop = mRecyclerView.getPaddingTop();
        final int reportedRange = mRecyclerView.computeVerticalScrollRange() + paddingTop;
        final int visHeight = mRecyclerView.getHeight();
        // Example: range 2000, top padding 20, height 800 gives 2020 - 800 = 1220; adding bottom
        // padding 20 gives 1240, the largest value getCurrentScrollY can reach.
        final int scrollHeight = reportedRange - visHeight;
        final int indexBuffer = 0;
        return scrollHeight + mRecyclerView.getPaddingBottom() + indexBuffer;
    }

    @Override
    public int getCurrentScrollY() {
        // -1 marks "no usable offset" for callers: no data, no laid-out children, or a first child
        // without an adapter position.
        if (mRealAdapter.getItems().isEmpty() || mRecyclerView.getChildCount() == 0) {
            return -1;
        }

        View child = mRecyclerView.getChildAt(0);
        int firstVisiblePosition = mRecyclerView.getChildAdapterPosition(child);
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return -1;
        }

        final int paddingTop = mRecyclerView.getPaddingTop();
        // Top padding is added so the offset is measured on the same padded scale as
        // getAvailableScrollHeight.
        return paddingTop + mRecyclerView.computeVerticalScrollOffset();
    }

    @Override
    public void onUpdateScrollbar(int dy) {
        if (mIndexableAdapter == null) {
            return;
        }
        if(mIndexableAdapter.getItems().isEmpty()) {
            // -1 is the thumb offset used for every no-data or no-range case in this class.
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }

        final int scrollY = getCurrentScrollY();
        if (scrollY < 0) {
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }

        final int availableScrollBarHeight = getAvailableScrollBarHeight();
        final int availableScrollHeight = getAvailableScrollHeight();

        if (availableScrollHeight <= 0) {
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }

        if (mRecyclerViewFastScroller.isThumbDetached()) {
            // While the finger drags the thumb, the drag owns its position.
            if (mRecyclerViewFastScroller.isDraggingThumb()) {
                return;
            }

            // This is the offset the thumb would have if it were attached.
            int scrollBarY = (int) (((float) scrollY / availableScrollHeight) * availableScrollBarHeight);
            int currScrollBarY = mRecyclerViewFastScroller.getThumbOffsetY();
            // Only update scroll bar if there is a change
            if ((scrollBarY - currScrollBarY) * dy > 0) {
                int deltaY = scrollBarY - currScrollBarY;
                if (dy < 0) {
                    // Scrolling up, the step is scaled by curr/target so the thumb and list reach
                    // the top together. Example: bar 1000, curr 600, target 400, dy -20 gives
                    // 600*-20/400 = -30; max(-30, -200) = -30, so the thumb moves to 570.
                    deltaY = Math.max((int) ((float) currScrollBarY * dy / scrollBarY), deltaY);
                } else {
                    // Mirror case toward the bottom. Example: curr 400, target 600, dy 20 gives
                    // (600*20)/400 = 30; min(30, 200) = 30, so the thumb moves to 430.
                    deltaY = Math.min((int) ((float) (availableScrollBarHeight - currScrollBarY) * dy / (availableScrollBarHeight - scrollBarY)), deltaY);
                }

                int newThumbOffsetY = currScrollBarY + deltaY;
                newThumbOffsetY = Math.min(availableScrollBarHeight, newThumbOffsetY);
                newThumbOffsetY = Math.max(0, newThumbOffsetY);
                mRecyclerViewFastScroller.setThumbOffsetY(newThumbOffsetY);

                // Once the thumb reaches the proportional position, later updates go through
                // synchronizeScrollBarThumbOffsetToViewScroll.
                if (scrollBarY == newThumbOffsetY) {
                    mRecyclerViewFastScroller.reattachThumbToScroll();
                }
            } else {
                mRecyclerViewFastScroller.setThumbOffsetY(currScrollBarY);
            }
        } else {
            synchronizeScrollBarThumbOffsetToViewScroll(scrollY, availableScrollHeight);
        }
    }

    public <T> void removeFooterAdapter(IndexableFooterAdapter<T> adapter) {
        // If any step throws, the exception is printed and the remaining steps in this block are
        // skipped.
        try {
            adapter.unregisterDataSetObserver(mHeaderFooterDataSetObserver);
            adapter.unregisterIndexBarDataSetObserver(mScrollerDataSetObserver);
            mRealAdapter.removeIndexableFooterAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public <T> void removeHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        // If any step throws, the exception is printed and the remaining steps in this block are
        // skipped.
        try {
            adapter.unregisterDataSetObserver(mHeaderFooterDataSetObserver);
            adapter.unregisterIndexBarDataSetObserver(mScrollerDataSetObserver);
            mRealAdapter.removeIndexableHeaderAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String scrollToPositionAtProgress(float touchFraction) {
        List items = mRealAdapter.getItems();
        final int itemCount = items.size();
        if (itemCount == 0) {
            return "";
        }
        // Example: fraction 0.5 with 40 items gives 20. A fraction of 1.0 gives 40, which the
        // bound below clamps to 39.
        int itemPos = (int) (touchFraction * itemCount);

        int index = IndexUtil.boundToRange(itemPos, 0, itemCount - 1);
        EntityWrapper entityWrapper = (EntityWrapper) items.get(index);
        Section section = mIndexSectionMap.get(entityWrapper.getIndex());
        // The entity's index string selects its section. A missing section, or the section already
        // targeted, returns the string without scrolling.
        if (section == null || section.position == mTargetFastScrollPosition) {
            return entityWrapper.getIndex();
        }
        if(mSmoothScrollRecyclerView) {
            TopSmoothScroller smoothScroller = new TopSmoothScroller(mRecyclerView.getContext());

            smoothScroller.setTargetPosition(section.position);
            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }else if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Offset 0 puts the section's first row at the top. If smooth scrolling is off and the
            // manager is not linear, nothing scrolls, but the target is still recorded below.
            layoutManager.scrollToPositionWithOffset(section.position, 0);
        }
        mTargetFastScrollPosition = section.position;

        return entityWrapper.getIndex();
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerViewFastScroller != null) {
            // Reattaching first makes the next onUpdateScrollbar use proportional sync instead of
            // easing a detached thumb.
            mRecyclerViewFastScroller.reattachThumbToScroll();
        }
        mRecyclerView.scrollToPosition(0);
    }

    public <T extends IndexableEntity> void setRecyclerViewAdapter(final IndexableAdapter<T> adapter) {
        // Unregisters the old observer from the previous adapter before the field is replaced.
        if (mDataSetObserver != null) {
            mIndexableAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mIndexableAdapter = adapter;
        mDataSetObserver = new DataObserver() {
            @Override
            public void onInited() {
                // Flag 0 copies every non-null listener, then the first sort starts.
                onSetListener(0);
                onDataChanged();
            }

            @Override
            public void onChanged() {
                // Only refreshes the existing rows; it does not re-sort or rebuild sections.
                if (mRealAdapter != null) {
                    mRealAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSetListener(int flag) {
                // Flags select one listener (1 title click, 3 title long click, 2 content click, 4
                // content long click) or all (0). A null listener is not copied, so one set
                // earlier stays on RealAdapter.
                if ((flag == 1 || flag == 0) && adapter.getOnItemTitleClickListener() != null) {
                    mRealAdapter.setOnItemTitleClickListener(adapter.getOnItemTitleClickListener());
                }
                if ((flag == 3 || flag == 0) && adapter.getOnItemTitleLongClickListener() != null) {
                    mRealAdapter.setOnItemTitleLongClickListener(adapter.getOnItemTitleLongClickListener());
                }
                if ((flag == 2 || flag == 0) && adapter.getOnItemContentClickListener() != null) {
                    mRealAdapter.setOnItemContentClickListener(adapter.getOnItemContentClickListener());
                }
                if ((flag == 4 || flag == 0) && adapter.getOnItemContentLongClickListener() != null) {
                    mRealAdapter.setOnItemContentLongClickListener(adapter.getOnItemContentLongClickListener());
                }
            }
        };
        adapter.registerDataSetObserver(mDataSetObserver);
        mRealAdapter.setIndexableAdapter(adapter);
    }

    @Override
    public boolean shouldContainerScroll(MotionEvent ev, View view) {
        float[] mTmpPoint = new float[]{ev.getX(), ev.getY()};
        // Maps the touch point from this view into the scroller's coordinates before the scroller
        // hit-tests it.
        IndexUtil.mapCoordInSelfToDescendant(mRecyclerViewFastScroller, view, mTmpPoint);

        if (mRecyclerViewFastScroller.shouldBlockIntercept((int) mTmpPoint[0], (int) mTmpPoint[1])) {
            return false;
        }

        // The container may take the gesture only when the list sits at its top or has no items.
        // getCurrentScrollY is -1 when empty, so the adapter check below covers that case.
        if (getCurrentScrollY() == 0) {
            return true;
        }
        return mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() == 0;
    }

    @Override
    public void synchronizeScrollBarThumbOffsetToViewScroll(int scrollY, int availableScrollHeight) {
        if (availableScrollHeight <= 0) {
            mRecyclerViewFastScroller.setThumbOffsetY(-1);
            return;
        }
        // Example: scrollY 620 of 1240 with a 900 px bar gives top 450.
        int top = (int) (((float) scrollY / availableScrollHeight) * getAvailableScrollBarHeight());
        mRecyclerViewFastScroller.setThumbOffsetY(top);
    }

    @Override
    public int getAvailableScrollBarHeight() {
        // Subtracting the thumb height keeps the thumb's top within 0 to track minus thumb, so the
        // whole thumb stays inside the track.
        return getScrollbarTrackHeight() - mRecyclerViewFastScroller.getThumbHeight();
    }

    @Override
    public int getScrollBarTop() {
        return mRecyclerView.getPaddingTop();
    }

    @Nullable
    @Override
    public RecyclerViewFastScroller getScrollbar() {
        return mRecyclerViewFastScroller;
    }

    @Override
    public int getScrollbarTrackHeight() {
        // The track is the scroller's height minus the list's top and bottom padding.
        return mRecyclerViewFastScroller.getHeight() - getScrollBarTop() - mRecyclerView.getPaddingBottom();
    }

    @Override
    public void onFastScrollCompleted() {
        // Cleared so the next drag can jump to the same section again.
        mTargetFastScrollPosition = -1;
    }

    @Override
    public boolean supportsFastScrolling() {
        return true;
    }

    /**
     * index item 是否显示
     */
    public void setShowRecyclerViewLetterItem(boolean mShowRecyclerViewLetterItem) {
        // Takes effect on the next sort (onDataChanged); rows already shown are unchanged until
        // then.
        this.mShowRecyclerViewLetterItem = mShowRecyclerViewLetterItem;
    }

    public void setSmoothScrollRecyclerView(boolean mSmoothScrollRecyclerView) {
        // Read on each scrollToPositionAtProgress call, so a change applies to the next jump.
        this.mSmoothScrollRecyclerView = mSmoothScrollRecyclerView;
    }
}
