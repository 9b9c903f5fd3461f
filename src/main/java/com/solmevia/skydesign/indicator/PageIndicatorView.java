/*
 * Draws a row of page dots inside a horizontal scrolling strip and marks the current page by alpha
 * alone. Page-change callbacks from an attached ViewPager drive the dots. onPageScroll cross-fades
 * the two dots on either side of a drag, and onPageSelect scrolls long rows one dot width at a
 * time through smoothAllDots before it stores the new curIndex. setDotLayout rebuilds every dot
 * from mDotCounts, curIndex, the custom drawable and the click flag, and each configuration method
 * ends in it, so those fields must be set first. Once the count reaches mMaxCount,
 * updateEdgeDotsView shows the edge mark views and fades three dots at each end, tracking the
 * scroll offset in startMovePosition.
 */
package com.solmevia.skydesign.indicator;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.indicator.api.SkyIndicator;
import com.solmevia.skydesign.indicator.manager.KTimer;
import com.solmevia.skydesign.indicator.manager.TimerCallBack;
import com.solmevia.skydesign.indicator.utils.DataExtKt;
import com.solmevia.skydesign.indicator.utils.ViewUtil;
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Registers itself as the pager's page-change listener; the three callbacks forward to
 * onPageScroll, onPageSelect and an idle-state fade.
 */
public final class PageIndicatorView extends LinearLayout implements SkyIndicator, ViewPager.OnPageChangeListener {

    /**
     * Image set on every dot's im_dot view during a rebuild; while null, the dots keep the image
     * from the dotview layout. It comes from the indicatorDrawable attribute or from
     * setSelectorDrawable.
     */
    private Drawable customDotDrawable;
    /**
     * Strip that holds mLlDots. setDotLayout detaches and re-adds mLlDots on each rebuild and
     * makes the strip ignore touches, so it moves only by smoothScrollBy.
     */
    private HorizontalScrollView mHzScroller;
    private LinearLayout mLlDots;
    /**
     * Both mark containers are shown only while mDotCounts is at least mMaxCount, and
     * updateEdgeDotsView hides them otherwise.
     */
    private LinearLayout mLeftMarks;
    private LinearLayout mRightMarks;
    private LayoutInflater inflater;
    private final int mDefaultDotCount = 10;
    /**
     * Number of dot views built, and the bound of every index loop, so it must match the dots in
     * mLlDots before any alpha pass runs.
     */
    private int mDotCounts = mDefaultDotCount;
    // default current index
    private int mDefaultCurrentIndex = 0;
    /**
     * Index of the lit dot (alpha 1). smoothAllDots compares it with a new index to pick the
     * scroll direction, so callers update it only after that call.
     */
    int curIndex = mDefaultCurrentIndex;
    /**
     * Dot count at or above which the strip scrolls and the edges fade; below it, smoothAllDots
     * returns at once and the marks stay hidden.
     */
    private int mMaxCount = 21;
    /**
     * Signed net number of one-dot scroll steps recorded by updateEdgeDotsView (+1 right, -1
     * left); it is also the index of the faintest left-edge dot.
     */
    private int startMovePosition;
    /**
     * Stays true until the masks_right view has been appended since the last rebuild. After that, mLlDots holds one
     * more child than there are dots.
     */
    private boolean needAddSpaceView = true;
    /**
     * Read by setDotLayout: only TRUE attaches click listeners, while false or null leaves the
     * dots without them.
     */
    private Boolean canClickDot = false;
    /**
     * Non-null only between setViewPager and releaseViewPager; onPageSelect uses it to choose
     * between scrolling and a direct alpha reset.
     */
    ViewPager viewPager;
    private final String TAG = "PageIndicatorView";
    /**
     * Target dot of the latest click; the timer callback reads it on each step to pick the
     * direction.
     */
    int mClickIndex;

    /**
     * Runs once from each constructor. It reads the count, start page and drawable attributes,
     * inflates the layout into this view, finds its four parts and then builds the dots. With null
     * attrs the typed array gives the defaults: 10 dots with dot 0 lit.
     */
    private final void initAttr(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyIndicatorView);
        mDotCounts = typedArray.getInt(R.styleable.SkyIndicatorView_indicatorCount, mDefaultDotCount);
        curIndex = typedArray.getInt(R.styleable.SkyIndicatorView_currentPage, mDefaultCurrentIndex);
        customDotDrawable = typedArray.getDrawable(R.styleable.SkyIndicatorView_indicatorDrawable);
        typedArray.recycle();
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
        // With attachToRoot true, inflate adds the layout as a child of this view and returns this
        // view, so the lookups below search the whole tree.
        View inflate = from.inflate(R.layout.dot_scroll_layout, this, true);
        this.mLlDots = inflate.findViewById(R.id.ll_dots);
        Intrinsics.checkNotNullExpressionValue(this.mLlDots, "contentView.findViewById(R.id.ll_dots)");
        this.mHzScroller = inflate.findViewById(R.id.hz_scroller);
        Intrinsics.checkNotNullExpressionValue(this.mHzScroller, "contentView.findViewById(R.id.hz_scroller)");
        this.mLeftMarks = inflate.findViewById(R.id.rr_left);
        Intrinsics.checkNotNullExpressionValue(this.mLeftMarks, "contentView.findViewById(R.id.rr_left)");
        this.mRightMarks = inflate.findViewById(R.id.rr_right);
        Intrinsics.checkNotNullExpressionValue(this.mRightMarks, "contentView.findViewById(R.id.rr_right)");
        // setDotLayout needs the inflater and all four views found above, so it runs last.
        setDotLayout();
    }

    // 当前显示的范围内是否有选中点显示
    private final boolean isSelectDotsVisible(int index) {
        LinearLayout linearLayout = this.mLlDots;
        if (linearLayout != null) {
            View childAt = linearLayout.getChildAt(index);
            Rect rect = new Rect();
            HorizontalScrollView horizontalScrollView = this.mHzScroller;
            if (horizontalScrollView == null) {
                // throwUninitializedPropertyAccessException always throws and names the field, so
                // the throw null after it is never reached; the same pattern guards every field
                // read in this class.
                Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                throw null;
            }
            horizontalScrollView.getHitRect(rect);
            if (childAt.getLocalVisibleRect(rect)) {
                Log.d(TAG, "isSelectDotsVisible  visible");
                return true;
            }
            Log.d(TAG, "isSelectDotsVisible  inVisible");
            return false;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
        throw null;
    }

    // 仅维护前后不超过两个点的delt渐变效果
    final void onPageScroll(int position, float positionOffset) {
        // Clamps position into 0..mDotCounts-1; with 5 dots, position 9 becomes 4.
        if (position < 0) {
            position = 0;
        } else if (position > this.mDotCounts - 1) {
            position = this.mDotCounts - 1;
        }
        if (positionOffset < 0.15f) {
            positionOffset = 0.15f;
        } else if (positionOffset > 0.85f) {
            positionOffset = 0.85f;
        }
        // For the first three positions the next dot is null-checked, which covers rows with fewer
        // than position+2 dots.
        if (position < 3) {
            LinearLayout mLlDots = this.mLlDots;
            if (mLlDots != null) {
                View childAt = mLlDots.getChildAt(position + 1);
                if (childAt != null) {
                    childAt.setAlpha(positionOffset);
                }
                LinearLayout mLlDots2 = this.mLlDots;
                if (mLlDots2 != null) {
                    View childAt2 = mLlDots2.getChildAt(position);
                    if (childAt2 != null) {
                        childAt2.setAlpha(1 - positionOffset);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                throw null;
            }
        } else if (position < mDotCounts - 1) {
            LinearLayout mLlDots = this.mLlDots;
            if (mLlDots != null) {
                View childAt2 = mLlDots.getChildAt(position);
                if (childAt2 != null) {
                    childAt2.setAlpha(1 - positionOffset);
                }
                LinearLayout mLlDots2 = this.mLlDots;
                if (mLlDots2 != null) {
                    View childAt3 = mLlDots2.getChildAt(position + 1);
                    if (childAt3 != null) {
                        childAt3.setAlpha(positionOffset);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                throw null;
            }
        }
    }

    /**
     * With a pager attached, only the strip scrolls and the alphas left by onPageScroll stay.
     * curIndex is stored after smoothAllDots because that call compares it with position. Without
     * a pager, an in-range position dims every dot to 0.15 and lights that one at 1.0, and
     * curIndex is stored even when position is out of range.
     */
    private final void onPageSelect(int position) {
        if (this.viewPager != null) {
            smoothAllDots(position);
            this.curIndex = position;
        } else {
            if (0 <= position && position < mDotCounts) {
                int i = this.mDotCounts;
                for (int i2 = 0; i2 < i; i2++) {
                    LinearLayout mLlDots = this.mLlDots;
                    if (mLlDots != null) {
                        mLlDots.getChildAt(i2).setAlpha(0.15f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
                LinearLayout mLlDots2 = this.mLlDots;
                if (mLlDots2 != null) {
                    mLlDots2.getChildAt(position).setAlpha(1.0f);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
            }
            this.curIndex = position;
        }
    }

    /**
     * Unregisters this listener from the current pager and clears the reference; setViewPager
     * calls it first so that an earlier pager no longer drives the dots.
     */
    private final void releaseViewPager() {
        if (this.viewPager != null) {
            ViewPager viewPager = this.viewPager;
            Intrinsics.checkNotNull(viewPager);
            viewPager.removeOnPageChangeListener(this);
            this.viewPager = null;
        }
    }

    /**
     * Gives each of the mDotCounts dots a touch area passed 4 dp through dp2px, plus a click
     * listener. A click walks curIndex toward the clicked dot one step per timer tick instead of
     * jumping.
     */
    private final void setDotClick() {
        int i = this.mDotCounts;
        for (int i2 = 0; i2 < i; i2++) {
            final PageIndicatorView pageIndicator = this;
            LinearLayout mLlDots = pageIndicator.mLlDots;
            if (mLlDots != null) {
                final int index = i2;
                View childAt = mLlDots.getChildAt(index);
                ViewUtil viewUtil = ViewUtil.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(childAt, "it");
                viewUtil.expandTouchArea(childAt, DataExtKt.dp2px(4.0f));
                childAt.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // index is a final copy of the loop counter, so each listener keeps its
                        // own dot number.
                        PageIndicatorView.this.mClickIndex = index;
                        Log.d(PageIndicatorView.this.TAG, "setDotClick curDot:" + PageIndicatorView.this.curIndex + "  clickDot:" + PageIndicatorView.this.mClickIndex);
                        // delt is the absolute distance in dots; a click on the lit dot returns
                        // before any timer is created.
                        int delt = PageIndicatorView.this.mClickIndex - PageIndicatorView.this.curIndex;
                        if (delt < 0) {
                            delt = -delt;
                        } else if (delt == 0) {
                            return;
                        }
                        // The first argument is 750 divided by the distance, so the two arguments
                        // multiply to about 750: 3 dots gives 250 and 3, and 4 dots gives 187 and
                        // 4 after the long cast truncates 187.5.
                        KTimer timer = new KTimer((long) (750.0f / delt), Integer.valueOf(delt));
                        timer.setTimerCallBack(new TimerCallBack() {
                            @Override
                            public void onChange() {
                                // The direction is worked out again on each tick from mClickIndex
                                // and the current curIndex.
                                if (PageIndicatorView.this.mClickIndex - PageIndicatorView.this.curIndex > 0) {
                                    // The second onPageScroll call overwrites the first on the
                                    // same two dots, leaving dot curIndex at 0.15 and dot
                                    // curIndex+1 at 0.85 whenever onPageScroll handles that
                                    // position.
                                    PageIndicatorView.this.onPageScroll(PageIndicatorView.this.curIndex, 0.15f);
                                    PageIndicatorView.this.onPageScroll(PageIndicatorView.this.curIndex, 0.85f);
                                    // smoothAllDots runs before curIndex changes, because it reads
                                    // curIndex as the old position to pick the scroll direction.
                                    PageIndicatorView.this.smoothAllDots(PageIndicatorView.this.curIndex+ 1);
                                    PageIndicatorView.this.curIndex = PageIndicatorView.this.curIndex + 1;
                                } else {
                                    // The order is reversed here, so the final state is dot
                                    // curIndex at 0.85 and dot curIndex+1 at 0.15.
                                    PageIndicatorView.this.onPageScroll(PageIndicatorView.this.curIndex, 0.85f);
                                    PageIndicatorView.this.onPageScroll(PageIndicatorView.this.curIndex, 0.15f);
                                    PageIndicatorView.this.smoothAllDots(PageIndicatorView.this.curIndex - 1);
                                    PageIndicatorView.this.curIndex = PageIndicatorView.this.curIndex - 1;
                                }
                                // The pager follows only if one is attached. If ViewPager reports
                                // the change through onPageSelected, curIndex already equals the
                                // new page there, so smoothAllDots scrolls nothing.
                                ViewPager vp = PageIndicatorView.this.viewPager;
                                if (vp != null) {
                                    vp.setCurrentItem(PageIndicatorView.this.curIndex);
                                }
                            }
                        });
                        timer.start();
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                throw null;
            }
        }
    }

    /**
     * Rebuilds the row from scratch: mDotCounts dots, all selected and at alpha 0.15, then the
     * curIndex dot at 1.0. It also resets needAddSpaceView, blocks touch scrolling, refreshes the
     * edge marks and adds click listeners when canClickDot is TRUE.
     */
    private final void setDotLayout() {
        LinearLayout mLlDots = this.mLlDots;
        if (mLlDots != null) {
            mLlDots.removeAllViews();
            this.needAddSpaceView = true;
            HorizontalScrollView mHzScroller = this.mHzScroller;
            if (mHzScroller != null) {
                // Removing the scroller's children detaches mLlDots, so it can be added back below
                // once it is filled.
                mHzScroller.removeAllViews();
                int i = this.mDotCounts;
                for (int i2 = 0; i2 < i; i2++) {
                    LayoutInflater layoutInflater = this.inflater;
                    if (layoutInflater != null) {
                        // With a null root, the dot layout's own root layout attributes are
                        // dropped, and mLlDots supplies default params on addView.
                        View inflate = layoutInflater.inflate(R.layout.dotview, null);
                        if (this.customDotDrawable != null) {
                            ((ImageView) inflate.findViewById(R.id.im_dot)).setImageDrawable(this.customDotDrawable);
                        }
                        LinearLayout mLlDots2 = this.mLlDots;
                        if (mLlDots2 != null) {
                            mLlDots2.addView(inflate);
                            LinearLayout mLlDots3 = this.mLlDots;
                            if (mLlDots3 != null) {
                                // Every dot is marked selected, so the lit one is told apart by
                                // alpha only.
                                mLlDots3.getChildAt(i2).setSelected(true);
                                LinearLayout mLlDots4 = this.mLlDots;
                                if (mLlDots4 != null) {
                                    mLlDots4.getChildAt(i2).setAlpha(0.15f);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("inflater");
                        throw null;
                    }
                }
                HorizontalScrollView horizontalScrollView = this.mHzScroller;
                if (horizontalScrollView != null) {
                    LinearLayout linearLayout = this.mLlDots;
                    if (linearLayout != null) {
                        horizontalScrollView.addView(linearLayout);
                        LinearLayout mLlDots5 = this.mLlDots;
                        if (mLlDots5 != null) {
                            // If curIndex names no existing dot, for example when there are zero
                            // dots, no dot is lit.
                            View currentDot = mLlDots5.getChildAt(this.curIndex);
                            if (currentDot != null) {
                                currentDot.setAlpha(1.0f);
                            }
                            HorizontalScrollView horizontalScrollView2 = this.mHzScroller;
                            if (horizontalScrollView2 != null) {
                                // Consuming every touch stops the user from dragging the strip; it
                                // moves only through smoothScrollBy in smoothAllDots.
                                horizontalScrollView2.setOnTouchListener(new OnTouchListener() {
                                    @Override
                                    public final boolean onTouch(View view, MotionEvent event) {
                                        return true;
                                    }
                                });
                                HorizontalScrollView horizontalScrollView3 = this.mHzScroller;
                                if (horizontalScrollView3 != null) {
                                    horizontalScrollView3.setFillViewport(true);
                                    // A delta of 0 leaves startMovePosition unchanged and only
                                    // reapplies mark visibility and edge fades to the new row.
                                    updateEdgeDotsView(0);
                                    // Only TRUE enables clicks; null and FALSE skip setDotClick.
                                    Boolean bool = this.canClickDot;
                                    if (bool != null) {
                                        Intrinsics.checkNotNull(bool);
                                        if (bool.booleanValue()) {
                                            setDotClick();
                                        }
                                    }
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
        throw null;
    }

    /**
     * @param index 目标选中位置
     */
    final void smoothAllDots(int index) {
        if (this.mDotCounts < this.mMaxCount) {
            return;
        }
        if (this.curIndex < index) {
            Log.d(TAG, Intrinsics.stringPlus("right ----->:", Integer.valueOf(index)));
            // The trailing masks_right view is appended only on the first rightward move after
            // each rebuild.
            if (this.needAddSpaceView) {
                LinearLayout linearLayout = this.mLlDots;
                if (linearLayout != null) {
                    LayoutInflater layoutInflater = this.inflater;
                    if (layoutInflater != null) {
                        linearLayout.addView(layoutInflater.inflate(R.layout.masks_right, null));
                        this.needAddSpaceView = false;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("inflater");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
            }
            // Moving right, it keeps three dots of look-ahead: with 30 dots and index 10, the
            // strip scrolls only if dot 13 is off screen. Within the last three dots it scrolls on
            // every rightward step.
            if (index < this.mDotCounts - 3) {
                if (!isSelectDotsVisible(index + 3)) {
                    HorizontalScrollView horizontalScrollView = this.mHzScroller;
                    if (horizontalScrollView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                        throw null;
                    }
                    LinearLayout linearLayout2 = this.mLlDots;
                    if (linearLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                    horizontalScrollView.smoothScrollBy(linearLayout2.getChildAt(1).getWidth(), 0);
                    updateEdgeDotsView(1);
                }
            } else {
                HorizontalScrollView horizontalScrollView2 = this.mHzScroller;
                if (horizontalScrollView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                    throw null;
                }
                LinearLayout linearLayout3 = this.mLlDots;
                if (linearLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
                horizontalScrollView2.smoothScrollBy(linearLayout3.getChildAt(1).getWidth(), 0);
                updateEdgeDotsView(1);
            }
        }
        if (this.curIndex > index) {
            Log.d(TAG, Intrinsics.stringPlus("left ----->:", Integer.valueOf(index)));
            // Moving left beyond index 2, it scrolls only if dot index-3, three places back, is
            // off screen.
            if (index > 2) {
                if (!isSelectDotsVisible(index - 3)) {
                    HorizontalScrollView horizontalScrollView3 = this.mHzScroller;
                    if (horizontalScrollView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                        throw null;
                    }
                    LinearLayout linearLayout4 = this.mLlDots;
                    if (linearLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                    int width = linearLayout4.getChildAt(1).getWidth();
                    horizontalScrollView3.smoothScrollBy(-width, 0);
                    updateEdgeDotsView(-1);
                }
            } else {
                // Near the start there is no dot index-3, so the row is shifted by view
                // translation instead, to (3 - index) dot widths.
                LinearLayout linearLayout5 = this.mLlDots;
                if (linearLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
                float translationX = linearLayout5.getChildAt(0).getTranslationX();
                LinearLayout linearLayout6 = this.mLlDots;
                if (linearLayout6 != null) {
                    // Example: index 1 with 24 px dots gives 48.0. Only child 0's translation is
                    // compared, since every dot is animated to the same value.
                    final float translationWidth = ((3 - index) * linearLayout6.getChildAt(1).getWidth()) + 0.0f;
                    if (translationX >= translationWidth) {
                        LinearLayout linearLayout7 = this.mLlDots;
                        if (linearLayout7 != null) {
                            float width2 = linearLayout7.getChildAt(1).getWidth();
                            HorizontalScrollView mHzScroller2 = this.mHzScroller;
                            if (mHzScroller2 != null) {
                                LinearLayout linearLayout8 = this.mLlDots;
                                if (linearLayout8 != null) {
                                    int width3 = linearLayout8.getChildAt(1).getWidth();
                                    mHzScroller2.smoothScrollBy(-width3, 0);
                                    // The condition holds for any positive width, so the edge
                                    // fades step left here.
                                    if (width2 < width2 * 3) {
                                        updateEdgeDotsView(-1);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mHzScroller");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                            throw null;
                        }
                    } else {
                        // Otherwise every dot is animated to translationWidth together over 250
                        // ms, and the edge fades step left.
                        int i = this.mDotCounts;
                        for (int i2 = 0; i2 < i; i2++) {
                            LinearLayout linearLayout9 = this.mLlDots;
                            if (linearLayout9 != null) {
                                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(linearLayout9.getChildAt(i2), View.TRANSLATION_X, translationWidth);
                                SkyEaseInOutInterpolator interpolator = new SkyEaseInOutInterpolator();
                                translationAnimator.setInterpolator(interpolator);
                                translationAnimator.setDuration(250);
                                translationAnimator.start();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                                throw null;
                            }
                        }
                        updateEdgeDotsView(-1);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
            }
        }
    }

    /**
     * Below mMaxCount it only hides both marks. Otherwise it shows them, moves startMovePosition
     * by the sign of delta, resets non-current dots to 0.15 and fades three dots at each end of
     * the window: 0.03, 0.07 and 0.11 moving inward from the left, and 0.11, 0.07 and 0.03 moving
     * outward on the right.
     */
    private final void updateEdgeDotsView(int delta) {
        if (this.mDotCounts < this.mMaxCount) {
            LinearLayout linearLayout = this.mLeftMarks;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLeftMarks");
                throw null;
            }
            linearLayout.setVisibility(View.GONE);
            LinearLayout linearLayout2 = this.mRightMarks;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.GONE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mRightMarks");
                throw null;
            }
        } else {
            LinearLayout linearLayout3 = this.mLeftMarks;
            if (linearLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLeftMarks");
                throw null;
            }
            linearLayout3.setVisibility(View.VISIBLE);
            LinearLayout linearLayout4 = this.mRightMarks;
            if (linearLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRightMarks");
                throw null;
            }
            linearLayout4.setVisibility(View.VISIBLE);
            // Only the sign of delta matters; 0 reapplies the fades without moving the window.
            if (delta > 0) {
                this.startMovePosition++;
            } else if (delta < 0) {
                this.startMovePosition--;
            }
            // Below -3 no left-edge slot is in range, and the whole pass, right edge included, is
            // skipped, so the old alphas stay.
            if (this.startMovePosition < -3) {
                return;
            }
            int count = this.mDotCounts;
            for (int i = 0; i < count; i++) {
                // The lit dot keeps its alpha through the reset, but a fade step below can still
                // overwrite it when curIndex falls on an edge slot.
                if (i != this.curIndex) {
                    LinearLayout linearLayout5 = this.mLlDots;
                    if (linearLayout5 != null) {
                        linearLayout5.getChildAt(i).setAlpha(0.15f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
            }
            // Start of the right edge: with mMaxCount 21 and startMovePosition 0 it is 17, so dots
            // 17, 18 and 19 get 0.11, 0.07 and 0.03, while dots 0, 1 and 2 get 0.03, 0.07 and
            // 0.11.
            int index2 = (this.startMovePosition + this.mMaxCount) - 4;
            try {
                // Each left slot is skipped while its index is negative; at -2 only dot 0 is set,
                // to 0.11.
                if (this.startMovePosition >= 0) {
                    LinearLayout linearLayout6 = this.mLlDots;
                    if (linearLayout6 != null) {
                        linearLayout6.getChildAt(this.startMovePosition).setAlpha(0.03f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
                if (this.startMovePosition >= -1) {
                    LinearLayout linearLayout7 = this.mLlDots;
                    if (linearLayout7 != null) {
                        linearLayout7.getChildAt(this.startMovePosition + 1).setAlpha(0.07f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
                if (this.startMovePosition >= -2) {
                    LinearLayout linearLayout8 = this.mLlDots;
                    if (linearLayout8 != null) {
                        linearLayout8.getChildAt(this.startMovePosition + 2).setAlpha(0.11f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
                // Each right slot is set only if it names one of the dots, so the fades stop at
                // the end of the row.
                if (index2 < this.mDotCounts) {
                    LinearLayout linearLayout9 = this.mLlDots;
                    if (linearLayout9 != null) {
                        linearLayout9.getChildAt(index2).setAlpha(0.11f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
                if (index2 < this.mDotCounts - 1) {
                    LinearLayout linearLayout10 = this.mLlDots;
                    if (linearLayout10 != null) {
                        linearLayout10.getChildAt(index2 + 1).setAlpha(0.07f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
                if (index2 < this.mDotCounts - 2) {
                    LinearLayout linearLayout11 = this.mLlDots;
                    if (linearLayout11 != null) {
                        linearLayout11.getChildAt(index2 + 2).setAlpha(0.03f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                        throw null;
                    }
                }
            } catch (NullPointerException e) {
                // getChildAt returns null for an index past the last child, for example with a
                // large startMovePosition, and setAlpha then throws; the catch logs the offset and
                // keeps the alphas set before the failure.
                Log.e(this.TAG, Intrinsics.stringPlus("updateEdgeDotsView error:", Integer.valueOf(this.startMovePosition)));
            }
        }
    }

    /**
     * Constructor for code use: null attrs make initAttr fall back to the default count and page.
     */
    public PageIndicatorView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initAttr(null, context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflation constructor; attrs must be non-null, which is checked before the dots are
        // built.
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        initAttr(attrs, context);
    }

    @Override
    public void initIndicatorCount(int count, int currentPage) {
        mDotCounts = count;
        if (0 <= currentPage && currentPage < count) {
            curIndex = currentPage;
        }
        // 8 is GONE and 0 is VISIBLE, so a row of 0 or 1 dots is hidden but still rebuilt.
        setVisibility(count <= 1 ? 8 : 0);
        setDotLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            int i = curIndex;
            if (15 < i && i < mDotCounts - 3) {
                LinearLayout linearLayout = mLlDots;
                if (linearLayout != null) {
                    View childAt = linearLayout.getChildAt(i + 1);
                    if (childAt != null) {
                        childAt.setAlpha(0.11f);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mLlDots");
                    throw null;
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffsetPixels is unused; only the fraction drives the fade.
        onPageScroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        onPageSelect(position);
    }

    @Override
    public void onUpdateIndicator(int count) {
        mDotCounts = count;
        int i = curIndex;
        if (i >= count) {
            initIndicatorCount(count, mDefaultCurrentIndex);
        } else {
            initIndicatorCount(count, i);
        }
    }

    @Override
    public void setMaxDotCount(int maxDot) {
        mMaxCount = maxDot;
        setDotLayout();
    }

    @Override
    public void setSelectorDrawable(Drawable selector) {
        Intrinsics.checkNotNullParameter(selector, "selector");
        customDotDrawable = selector;
        setDotLayout();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        Intrinsics.checkNotNullParameter(pager, "pager");
        if (pager.getAdapter() == null) {
            return;
        }
        releaseViewPager();
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        ViewPager viewPager = this.viewPager;
        Intrinsics.checkNotNull(viewPager);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        Intrinsics.checkNotNull(pagerAdapter);
        int itemCount = pagerAdapter.getCount();
        ViewPager viewPager2 = this.viewPager;
        Intrinsics.checkNotNull(viewPager2);
        initIndicatorCount(itemCount, viewPager2.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager pager, Boolean canDotClick) {
        Intrinsics.checkNotNullParameter(pager, "pager");
        if (pager.getAdapter() == null) {
            return;
        }
        releaseViewPager();
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        ViewPager viewPager = this.viewPager;
        Intrinsics.checkNotNull(viewPager);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        Intrinsics.checkNotNull(pagerAdapter);
        int itemCount = pagerAdapter.getCount();
        ViewPager viewPager2 = this.viewPager;
        Intrinsics.checkNotNull(viewPager2);
        int currentItem = viewPager2.getCurrentItem();
        canClickDot = canDotClick;
        initIndicatorCount(itemCount, currentItem);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr goes only to the superclass; initAttr reads the custom attributes without
        // it.
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        initAttr(attrs, context);
    }
}
