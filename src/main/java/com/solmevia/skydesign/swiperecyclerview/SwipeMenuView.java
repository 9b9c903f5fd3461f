/*
 * Provides the action area shown when a RecyclerView row is swiped open: a frame inflated from a
 * layout that holds two rounded image buttons. initMenu stores a holder, a click listener and a
 * builder, then shows zero, one or two buttons according to the builder's menu mode and sets the
 * frame width to match. performMenuClick reads the stored holder and builder, so initMenu must run
 * before any click is handled. getSmallOpenWidth also reads the stored builder to report the width
 * of the opened menu.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView;

public final class SwipeMenuView extends FrameLayout {

    private Context mContext;
    private SkyTouchEffectImageView mMenu1;
    private SkyTouchEffectImageView mMenu2;
    /**
     * Set by initMenu and null until then; while null, getSmallOpenWidth returns 0 and
     * performMenuClick reports no delete confirmation.
     */
    private SwipeMenuBuilder mSwipeMenuBuilder;
    private OnItemMenuClickListener mItemClickListener;
    /**
     * Set by initMenu; performMenuClick throws if a listener is present but this is still null.
     */
    private RecyclerView.ViewHolder mViewHolder;

    public SwipeMenuView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflate(context, R.layout.sky_swiperecyclerview_menu, this);
        mMenu1 = (SkyTouchEffectImageView) findViewById(R.id.menu1);
        mMenu2 = (SkyTouchEffectImageView) findViewById(R.id.menu2);

        // One dimension, read in pixels, rounds all four corners of both buttons alike.
        float menuRadius = mContext.getResources().getDimensionPixelSize(
                R.dimen.solmevia_swipe_recyclerview_menu_radius);
        SkyRoundCircleImageView menu1 = mMenu1;
        if (menu1 != null) {
            menu1.setRadius(menuRadius, menuRadius, menuRadius, menuRadius);
        }
        SkyRoundCircleImageView menu2 = mMenu2;
        if (menu2 != null) {
            menu2.setRadius(menuRadius, menuRadius, menuRadius, menuRadius);
        }
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final SkyTouchEffectImageView getMenu1() {
        return this.mMenu1;
    }

    public final SkyTouchEffectImageView getMenu2() {
        return this.mMenu2;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    /**
     * Reads a fixed dimension and ignores the menu mode, unlike getSmallOpenWidth.
     */
    public final int getMenu1AreaWidth() {
        return this.getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_width);
    }

    /**
     * Returns the one-button or two-button width resource for the stored builder's mode, and 0 for
     * NONE or before initMenu has stored a builder.
     */
    public final int getSmallOpenWidth() {
        if (mSwipeMenuBuilder == null) return 0;
        if (mSwipeMenuBuilder.getMenuMode() == SwipeMenuBuilder.MenuMode.ONE) {
            return mContext.getResources().getDimensionPixelSize(
                    R.dimen.solmevia_swipe_recyclerview_menu_one_width);
        } else if (mSwipeMenuBuilder.getMenuMode() == SwipeMenuBuilder.MenuMode.TWO) {
            return mContext.getResources().getDimensionPixelSize(
                    R.dimen.solmevia_swipe_recyclerview_menu_two_width);
        }
        return 0;
    }

    public final SwipeMenuBuilder getMSwipeMenuBuilder() {
        return this.mSwipeMenuBuilder;
    }

    public final void initMenu(RecyclerView.ViewHolder viewHolder, @NonNull SwipeMenuBuilder swipeMenuBuilder,
            OnItemMenuClickListener listener) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(swipeMenuBuilder, "swipeMenuBuilder");
        mViewHolder = viewHolder;
        mItemClickListener = listener;
        mSwipeMenuBuilder = swipeMenuBuilder;
        // NONE hides both buttons but leaves the frame width unchanged.
        if (swipeMenuBuilder.getMenuMode() == SwipeMenuBuilder.MenuMode.NONE) {
            if (mMenu1 != null) {
                mMenu1.setVisibility(View.GONE);
            }

            if (mMenu2 != null) {
                mMenu2.setVisibility(View.GONE);
            }
        } else {
            if (this.mMenu1 != null) {
                this.mMenu1.setVisibility(View.VISIBLE);
            }

            SwipeMenuItem menuItem = swipeMenuBuilder.getMenu1();
            // A null drawable leaves whatever image the view already shows, so a reused view can
            // keep an earlier item's icon.
            if (menuItem.getDrawable() != null) {
                AppCompatImageView menu1View = this.mMenu1;
                if (menu1View != null) {
                    menu1View.setImageDrawable(menuItem.getDrawable());
                }
            }

            if (swipeMenuBuilder.getMenuMode() == SwipeMenuBuilder.MenuMode.ONE) {
                if (mMenu2 != null) {
                    mMenu2.setVisibility(View.GONE);
                }
                // Needs layout params to exist already; the width written here equals what
                // getSmallOpenWidth reports for ONE, so the laid-out menu and the reported open
                // width agree.
                this.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_one_width);
            } else {
                if (this.mMenu2 != null) {
                    this.mMenu2.setVisibility(View.VISIBLE);
                }

                // Every mode other than NONE and ONE reaches this branch and shows both buttons.
                menuItem = swipeMenuBuilder.getMenu2();
                if (menuItem.getDrawable() != null) {
                    AppCompatImageView menu2View = this.mMenu2;
                    if (menu2View != null) {
                        menu2View.setImageDrawable(menuItem.getDrawable());
                    }
                }
                this.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_two_width);
            }
        }
    }

    /**
     * Maps the clicked view to an index, 0 for menu1 and 1 for menu2, and passes the holder's
     * adapter position and the builder's delete-confirm flag, which is false when no builder is
     * stored; clicks on any other id are ignored.
     */
    public final void performMenuClick(@NonNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (mItemClickListener != null) {
            // A listener without a stored holder means initMenu never ran, and this throws
            // UninitializedPropertyAccessException.
            if (mViewHolder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewHolder");
                throw null;
            }
            // A position of -1 means the holder is no longer bound to an adapter item, so the
            // click is dropped instead of being reported with that position.
            if (mViewHolder.getBindingAdapterPosition() != RecyclerView.NO_ID) {
                if (v.getId() == R.id.menu1) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(0, getMenu1(),
                                mViewHolder.getBindingAdapterPosition(),
                                mSwipeMenuBuilder != null && mSwipeMenuBuilder.isDeleteNeedConfirm());
                    }

                } else if (v.getId() == R.id.menu2) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(1, getMenu2(),
                                mViewHolder.getBindingAdapterPosition(),
                                mSwipeMenuBuilder != null && mSwipeMenuBuilder.isDeleteNeedConfirm());
                    }
                }
            }
        }
    }
}
