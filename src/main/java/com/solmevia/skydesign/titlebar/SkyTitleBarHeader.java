/*
 * Builds a collapsing app-bar header that inflates its own fixed title bar and switches a second,
 * externally supplied floating title bar between a view mode and an edit mode. Construction reads
 * the edit background color from XML attributes, then inflates and prepares the child views. Most
 * public methods forward to the fixed bar and do nothing when it was not found. setMode routes to
 * one of two private methods that recolor the fixed bar and swap the floating bar's text between
 * the stored common and edit titles. Only while the bar is lifted, those methods also rescale and
 * reposition the floating bar. The floating bar must be handed in through setFloatTitleBar before
 * mode changes can affect it.
 */
package com.solmevia.skydesign.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solmevia.skydesign.R;

/**
 * 标题栏
 */
public final class SkyTitleBarHeader extends AppBarLayout {

    /**
     * Mode values for setMode. mCurMode starts at 0, so a fresh header is already in MODE_VIEW,
     * and setMode(MODE_VIEW) changes nothing until edit mode has been entered once.
     */
    public static final int MODE_VIEW = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Empty holder with a private constructor; it has no members, and the static field below holds
     * its single instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Title bar inflated from the header's own layout and the target of nearly every forwarding
     * method below; it stays null if the layout has no view with that id.
     */
    private SkyTitleBar mFixedTitleBar;
    /**
     * Supplied from outside through setFloatTitleBar and never created here; while it is null, the
     * mode switches only touch the fixed bar.
     */
    private SkyTitleBar mFloatTitleBar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private View mBottomLine;

    /**
     * Current mode. setMode treats any non-zero value as edit mode, but setEditTitle refreshes the
     * floating bar only when this equals exactly 1.
     */
    private int mCurMode;

    /**
     * Background given to the fixed bar in edit mode. It is read only when XML attributes are
     * present, so the one-argument constructor leaves it at 0, a fully transparent color int.
     */
    private int editBackgroundColor;

    /**
     * Titles the mode switches copy onto the floating bar; both start empty.
     */
    private String mCommonTitle = "";
    private String mEditTitle = "";

    /**
     * Passes null attributes, so initAttr returns at once and editBackgroundColor keeps its
     * default of 0.
     */
    public SkyTitleBarHeader(Context context) {
        super(context);
        initAttr(null);
        initView();
    }

    public SkyTitleBarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
        initView();
    }

    public SkyTitleBarHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
        initView();
    }

    /**
     * Reads editBackgroundColor from the SkyTitleBarHeader styleable and falls back to the
     * sky_bg_color_dn_base1 color resource when the attribute is absent; the TypedArray is
     * recycled right after this single read.
     */
    @SuppressLint("ResourceType")
    private final void initAttr(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.SkyTitleBarHeader);
        editBackgroundColor = obtainStyledAttributes.getColor(R.styleable.SkyTitleBarHeader_editBackgroundColor, getContext().getResources().getColor(R.color.sky_bg_color_dn_base1));
        obtainStyledAttributes.recycle();
    }

    /**
     * Inflates the inner layout into this header and captures the collapsing layout, the fixed
     * title bar and the bottom line. Because attachToRoot is true, inflate returns this header
     * itself, so the lookups search its new children. The header and the fixed bar both start
     * transparent, and the fixed bar's title is centered. The title container starts hidden until
     * showTitle(true), or a lifted switch into edit mode, shows it.
     */
    private final void initView() {
        View mTitleContainer;
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.inner_collapsing_layout, this, true);
        this.mCollapsingToolbarLayout = inflate != null ? (CollapsingToolbarLayout) inflate.findViewById(R.id.inner_collapsing_layout) : null;
        this.mFixedTitleBar = inflate != null ? (SkyTitleBar) inflate.findViewById(R.id.inner_title_bar) : null;
        this.mBottomLine = inflate != null ? inflate.findViewById(R.id.bottom_line) : null;
        Context context = getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                setBackgroundColor(resources.getColor(R.color.color_transparent));
            }
        }
        setTitleBarBackgroundResource(R.color.color_transparent);
        SkyTitleBar skyTitleBar2 = this.mFixedTitleBar;
        if (skyTitleBar2 != null) {
            skyTitleBar2.setTitleCenter();
        }
        SkyTitleBar skyTitleBar3 = this.mFixedTitleBar;
        TextView mTitleTextView = skyTitleBar3 != null ? skyTitleBar3.getMTitleTextView() : null;
        if (mTitleTextView != null) {
            // 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
            mTitleTextView.setGravity(17);
        }
        SkyTitleBar skyTitleBar4 = this.mFixedTitleBar;
        if (skyTitleBar4 != null && (mTitleContainer = skyTitleBar4.getMTitleContainer()) != null) {
            mTitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Like the add, set and show methods that follow, this forwards to the fixed title bar and
     * silently does nothing if that bar was not found during inflation.
     */
    public final void addNavigationButton(View view, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.addNavigationButton(view, onClickListener);
        }
    }

    public final void addNavigationExtendButton(View view, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.addNavigationExtendButton(view, onClickListener);
        }
    }

    public final void addPositiveActionButton(View view, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.addPositiveActionButton(view, onClickListener);
        }
    }

    public final void addPositiveButton(View view, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.addPositiveButton(view, onClickListener);
        }
    }

    public final void addPositiveExtendButton(View view, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.addPositiveExtendButton(view, onClickListener);
        }
    }

    /**
     * Edit appearance: the fixed bar takes editBackgroundColor and the floating bar's text becomes
     * mEditTitle, whatever the scroll state.
     */
    private final void changeToEditModeTitle() {
        setTitleBarBackgroundColor(this.editBackgroundColor);
        SkyTitleBar skyTitleBar = this.mFloatTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setTitleText(this.mEditTitle);
        }
        // Only while lifted: reveals the fixed bar's title and undoes the view-mode shrink. The
        // floating bar and its image return to scale 1, the bar to full alpha, and the bar's Y to
        // this header's Y.
        if (isLifted()) {
            SkyTitleBar skyTitleBar2 = this.mFixedTitleBar;
            View mTitleContainer = null;
            if (skyTitleBar2 != null) {
                mTitleContainer = skyTitleBar2.getMTitleContainer();
            }
            if (mTitleContainer != null) {
                mTitleContainer.setVisibility(View.VISIBLE);
            }
            SkyTitleBar skyTitleBar3 = this.mFloatTitleBar;
            if (skyTitleBar3 != null) {
                skyTitleBar3.setAlpha(1.0f);
            }
            SkyTitleBar skyTitleBar4 = this.mFloatTitleBar;
            if (skyTitleBar4 != null) {
                skyTitleBar4.setScaleX(1.0f);
            }
            SkyTitleBar skyTitleBar5 = this.mFloatTitleBar;
            if (skyTitleBar5 != null) {
                skyTitleBar5.setScaleY(1.0f);
            }
            SkyTitleBar skyTitleBar6 = this.mFloatTitleBar;
            View mTitleImageView = null;
            View mTitleImageView2 = null;
            if (skyTitleBar6 != null) {
                mTitleImageView2 = skyTitleBar6.getMTitleImageView();
            }
            if (mTitleImageView2 != null) {
                mTitleImageView2.setScaleX(1.0f);
            }
            SkyTitleBar skyTitleBar7 = this.mFloatTitleBar;
            if (skyTitleBar7 != null) {
                mTitleImageView = skyTitleBar7.getMTitleImageView();
            }
            if (mTitleImageView != null) {
                mTitleImageView.setScaleY(1.0f);
            }
            SkyTitleBar skyTitleBar8 = this.mFloatTitleBar;
            if (skyTitleBar8 != null) {
                skyTitleBar8.setY(getY());
            }
        }
    }

    /**
     * View appearance: the fixed bar turns transparent and the floating bar shows mCommonTitle;
     * the geometry changes below run only while the app bar is lifted.
     */
    private final void changeToViewModeTitle() {
        SkyTitleBar skyTitleBar;
        setTitleBarBackgroundResource(R.color.color_transparent);
        SkyTitleBar skyTitleBar2 = this.mFloatTitleBar;
        if (skyTitleBar2 != null) {
            skyTitleBar2.setTitleText(this.mCommonTitle);
        }
        if (isLifted()) {
            SkyTitleBar skyTitleBar3 = this.mFixedTitleBar;
            View mTitleContainer = null;
            if (skyTitleBar3 != null) {
                mTitleContainer = skyTitleBar3.getMTitleContainer();
            }
            if (mTitleContainer != null) {
                mTitleContainer.setVisibility(View.GONE);
            }
            // Shrinks the floating bar to 0.5625 of its size and scales its image by the inverse,
            // 1 / 0.5625 ≈ 1.778. The image therefore keeps its on-screen size, since 0.5625 ×
            // 1.778 = 1.
            SkyTitleBar skyTitleBar4 = this.mFloatTitleBar;
            if (skyTitleBar4 != null) {
                skyTitleBar4.setScaleX(0.5625f);
            }
            SkyTitleBar skyTitleBar5 = this.mFloatTitleBar;
            if (skyTitleBar5 != null) {
                skyTitleBar5.setScaleY(0.5625f);
            }
            SkyTitleBar skyTitleBar6 = this.mFloatTitleBar;
            View mTitleImageView = null;
            View mTitleImageView2 = null;
            if (skyTitleBar6 != null) {
                mTitleImageView2 = skyTitleBar6.getMTitleImageView();
            }
            if (mTitleImageView2 != null) {
                mTitleImageView2.setScaleX(1 / 0.5625f);
            }
            SkyTitleBar skyTitleBar7 = this.mFloatTitleBar;
            if (skyTitleBar7 != null) {
                mTitleImageView = skyTitleBar7.getMTitleImageView();
            }
            if (mTitleImageView != null) {
                mTitleImageView.setScaleY(1 / 0.5625f);
            }
            // Example: with a default height of 168 px and a floating bar 200 px tall, the scaled
            // bar is 112.5 px high and y = (168 − 112.5) / 2 = 27.75. Before layout getHeight
            // returns 0, which places the bar at half the default height.
            int defaultHeight = this.getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_default_height);
            skyTitleBar = this.mFloatTitleBar;
            // Vertically center the scaled floating title bar within the default title bar height
            float y = (defaultHeight - (skyTitleBar != null ? skyTitleBar.getHeight() : 0) * 0.5625f) / 2;
            SkyTitleBar skyTitleBar8 = this.mFloatTitleBar;
            if (skyTitleBar8 != null) {
                skyTitleBar8.setY(y);
            }
            SkyTitleBar skyTitleBar9 = this.mFloatTitleBar;
            // The left margin changes only when the floating bar's params are CoordinatorLayout
            // params; any other parent keeps its margin. The new margin is (1 − 0.5625) ×
            // header_view_start_margin_left, truncated to int; a 48 px start margin gives 0.4375 ×
            // 48 = 21 px.
            ViewGroup.LayoutParams layoutParams = skyTitleBar9 != null ? skyTitleBar9.getLayoutParams() : null;
            CoordinatorLayout.LayoutParams params = layoutParams instanceof CoordinatorLayout.LayoutParams ? (CoordinatorLayout.LayoutParams) layoutParams : null;
            if (params != null) {
                params.leftMargin = (int) ((1 - 0.5625f) * getContext().getResources().getDimensionPixelOffset(R.dimen.header_view_start_margin_left));
            }
            // Reassigning the params makes the view request a layout pass, so the new margin is
            // actually applied.
            SkyTitleBar skyTitleBar10 = this.mFloatTitleBar;
            if (skyTitleBar10 != null && params != null) {
                skyTitleBar10.setLayoutParams(params);
            }
        }
    }

    public final int getMode() {
        return this.mCurMode;
    }

    /**
     * Resolves the string now but, unlike setEditTitle, touches no view; the text reaches the
     * floating bar only on the next switch into view mode.
     */
    public final void setCommonTitle(int i) {
        String string = getContext().getResources().getString(i);
        this.mCommonTitle = string;
    }

    public final void setCommonTitle(String str) {
        this.mCommonTitle = str;
    }

    public final void setEditTextViewColor(int i) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setEditTextViewColor(i);
        }
    }

    /**
     * Stores the edit title and writes it straight onto the fixed bar; the floating bar is updated
     * too only when the current mode is exactly MODE_EDIT.
     */
    public final void setEditTitle(int i) {
        String string = getContext().getResources().getString(i);
        this.mEditTitle = string;
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setTitleText(string);
        }
        if (this.mCurMode == 1) {
            SkyTitleBar skyTitleBar2 = this.mFloatTitleBar;
            if (skyTitleBar2 != null) {
                skyTitleBar2.setTitleText(this.mEditTitle);
            }
        }
    }

    public final void setEditTitle(String str) {
        this.mEditTitle = str;
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setTitleText(str);
        }
        if (this.mCurMode == 1) {
            SkyTitleBar skyTitleBar2 = this.mFloatTitleBar;
            if (skyTitleBar2 != null) {
                skyTitleBar2.setTitleText(this.mEditTitle);
            }
        }
    }

    /**
     * Only stores the reference; the bar's text and geometry stay untouched until the next setMode
     * call that actually changes the mode.
     */
    public final void setFloatTitleBar(SkyTitleBar skyTitleBar) {
        this.mFloatTitleBar = skyTitleBar;
    }

    /**
     * Sets the fixed bar's text without storing it, so a later setEditTitle overwrites it.
     */
    public final void setHeaderTitle(int i) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setTitleText(i);
        }
    }

    public final void setHeaderTitle(CharSequence charSequence) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setTitleText(charSequence);
        }
    }

    /**
     * A request for the current mode is ignored, so the transition methods run only on a real
     * change. 0 selects view mode, and every other value, not just MODE_EDIT, selects edit mode.
     */
    public final void setMode(int i) {
        if (this.mCurMode == i) {
            return;
        }
        this.mCurMode = i;
        if (i != 0) {
            changeToEditModeTitle();
        } else {
            changeToViewModeTitle();
        }
    }

    public final void setNavigationActionButton(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setNavigationActionButton(num, onClickListener);
        }
    }

    public final void setNavigationActionTextView(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setNavigationActionTextView(num, onClickListener);
        }
    }

    public final void setNavigationActionTextView(String str, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setNavigationActionTextView(str, onClickListener);
        }
    }

    public final void setNavigationButton(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setNavigationButton(num, onClickListener);
        }
    }

    public final void setNavigationExtendButton(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setNavigationExtendButton(num, onClickListener);
        }
    }

    public final void setPositiveActionButton(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setPositiveActionButton(num, onClickListener);
        }
    }

    public final void setPositiveActionButtonClickable(boolean z) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setPositiveActionButtonClickable(z);
        }
    }

    public final void setPositiveActionTextView(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setPositiveActionTextView(num, onClickListener);
        }
    }

    public final void setPositiveActionTextView(String str, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setPositiveActionTextView(str, onClickListener);
        }
    }

    public final void setPositiveButton(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setPositiveButton(num, onClickListener);
        }
    }

    public final void setPositiveExtendButton(Integer num, View.OnClickListener onClickListener) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setPositiveExtendButton(num, onClickListener);
        }
    }

    /**
     * Colors only the fixed bar; the header itself keeps the transparent background set in
     * initView.
     */
    public final void setTitleBarBackgroundColor(@ColorInt int i) {
        View view = this.mFixedTitleBar;
        if (view != null) {
            view.setBackgroundColor(i);
        }
    }

    /**
     * Takes a color resource id, resolved through Resources.getColor, rather than a color value.
     */
    public final void setTitleBarBackgroundResource(int i) {
        View view = this.mFixedTitleBar;
        if (view != null) {
            view.setBackgroundColor(getContext().getResources().getColor(i));
        }
    }

    public final void showActionButtonView() {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showActionButtonView();
        }
    }

    public final void showActionTextView() {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showActionTextView();
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the line keeps its layout space and the header's
     * height does not change.
     */
    public final void showBottomLine(boolean z) {
        if (z) {
            View view2 = this.mBottomLine;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        View view3 = this.mBottomLine;
        if (view3 != null) {
            view3.setVisibility(View.INVISIBLE);
        }
    }

    public final void showCommonViews() {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showCommonViews();
        }
    }

    public final void showNavigationActionButton() {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showNavigationActionButton();
        }
    }

    public final void showNavigationButton(boolean z) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showNavigationButton(z);
        }
    }

    public final void showNavigationExtendButton(boolean z) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showNavigationExtendButton(z);
        }
    }

    public final void showPositiveActionButton() {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showPositiveActionButton();
        }
    }

    public final void showPositiveButton(boolean z) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showPositiveButton(z);
        }
    }

    public final void showPositiveExtendButton(boolean z) {
        SkyTitleBar skyTitleBar = this.mFixedTitleBar;
        if (skyTitleBar != null) {
            skyTitleBar.showPositiveExtendButton(z);
        }
    }

    /**
     * Showing sets the fixed bar's title container to VISIBLE and full opacity; hiding uses GONE
     * and leaves its alpha as it was.
     */
    public final void showTitle(boolean z) {
        View view;
        View mTitleContainer;
        if (z) {
            SkyTitleBar skyTitleBar = this.mFixedTitleBar;
            if (skyTitleBar != null && (mTitleContainer = skyTitleBar.getMTitleContainer()) != null) {
                mTitleContainer.setVisibility(View.VISIBLE);
            }
            SkyTitleBar skyTitleBar2 = this.mFixedTitleBar;
            if (skyTitleBar2 != null && (view = skyTitleBar2.getMTitleContainer()) != null) {
                view.setAlpha(1.0f);
                return;
            }
            return;
        }
        SkyTitleBar skyTitleBar3 = this.mFixedTitleBar;
        View mTitleContainer2 = skyTitleBar3 != null ? skyTitleBar3.getMTitleContainer() : null;
        if (mTitleContainer2 != null) {
            mTitleContainer2.setVisibility(View.GONE);
        }
    }
}
