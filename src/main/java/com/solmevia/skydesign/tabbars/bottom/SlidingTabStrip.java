/*
 * Builds a horizontal row of tab views from a list of SkyBarItem objects, styles the selected tab,
 * and forwards taps to an IBottomTabBar and a ViewPager. setTabTitles stores the list and calls
 * notifyDataSetChanged, which rebuilds the child views and sets tabCount. updateTabStyles then
 * paints each tab with either the selected or the normal color and drawable. The two set*TextColor
 * methods blend between the selected and normal colors using per-channel deltas that getColorData
 * precomputes, so a caller can fade text as a page scrolls. The current position survives saved
 * instance state.
 */
package com.solmevia.skydesign.tabbars.bottom;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import tabstate.SlidingTabSavedState;

import com.solmevia.skydesign.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SlidingTabStrip extends LinearLayout {
    private int selectedPosition;
    /**
     * Number of tabs built by the last notifyDataSetChanged. updateTabStyles loops to this count
     * rather than the list size, so it does nothing until titles are set.
     */
    private int tabCount;
    /**
     * While this is true, tab clicks are dropped. It is set through setInSwitchState.
     */
    private boolean bInSwitchState;
    /**
     * Set by selectTab and restored from saved state. getName reads it.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private IBottomTabBar iTabBar;
    private int tabTextSize;
    private int normalTabTextColor;
    private int lastSelectedPosition;
    private int selectTabTextColor;
    /**
     * Per-channel difference, selected minus normal, filled by getColorData. It is negative when
     * the normal channel is brighter.
     */
    private int colorRedData;
    private int colorGreenData;
    private int colorBlueData;
    /**
     * Color for unselected tabs in updateTabStyles. It starts equal to normalTabTextColor, but
     * setNormalTabTextColor changes only this field.
     */
    private int tabTextColor;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private Locale locale;
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private List<? extends SkyBarItem> tabTitleItems;

    /**
     * Each constructor does the same setup. It creates a horizontal, vertically centered,
     * match-parent container; reads the two text colors from resources; and computes the channel
     * deltas.
     */
    public SlidingTabStrip(Context context) {
        super(context);
        this.lastSelectedPosition = -1;
        // This start value is replaced a few lines below by the primary text color resource.
        this.selectTabTextColor = -16777216;
        this.tabTitleItems = (List)(new ArrayList());
        this.setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(this.getContext());
        // 0 is LinearLayout.HORIZONTAL, and the gravity of 16 below is vertical centering.
        this.tabsContainer.setOrientation(0);
        View containerView = (View)this.tabsContainer;
        if (containerView != null) {
            containerView.setLayoutParams(new LayoutParams(-1, -1));
        }

        LinearLayout container = this.tabsContainer;
        if (container != null) {
            container.setGravity(16);
        }

        this.addView((View)this.tabsContainer);
        Resources resources = this.getContext().getResources();
        this.normalTabTextColor = resources.getColor(R.color.sky_text_color_dn_secondary, (Theme)null);
        this.tabTextColor = this.normalTabTextColor;
        resources = this.getContext().getResources();
        this.selectTabTextColor = resources.getColor(R.color.sky_text_color_dn_primary, (Theme)null);
        // Width 0 with weight 1 makes the tabs split the container width equally. This one
        // instance is shared by every tab view.
        this.defaultTabLayoutParams = new LayoutParams(0, -1, 1.0F);
        this.defaultTabLayoutParams.gravity = 16;
        if (this.locale == null) {
            Configuration configuration = this.getResources().getConfiguration();
            this.locale = configuration.locale;
        }

        // Must run after both colors are read, because the deltas are computed from them.
        this.getColorData();
    }

    /**
     * Same setup as the one-argument constructor, with the attribute set passed on to
     * LinearLayout.
     */
    public SlidingTabStrip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.lastSelectedPosition = -1;
        this.selectTabTextColor = -16777216;
        this.tabTitleItems = (List)(new ArrayList());
        this.setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(this.getContext());
        this.tabsContainer.setOrientation(0);
        View containerView = (View)this.tabsContainer;
        if (containerView != null) {
            containerView.setLayoutParams(new LayoutParams(-1, -1));
        }

        LinearLayout container = this.tabsContainer;
        if (container != null) {
            container.setGravity(16);
        }
        this.addView((View) this.tabsContainer);
        Resources resources = this.getContext().getResources();
        this.normalTabTextColor = resources.getColor(R.color.sky_text_color_dn_secondary, (Theme)null);
        this.tabTextColor = this.normalTabTextColor;
        resources = this.getContext().getResources();
        this.selectTabTextColor = resources.getColor(R.color.sky_text_color_dn_primary, (Theme)null);
        this.defaultTabLayoutParams = new LayoutParams(0, -1, 1.0F);
        this.defaultTabLayoutParams.gravity = 16;
        if (this.locale == null) {
            Configuration configuration = this.getResources().getConfiguration();
            this.locale = configuration.locale;
        }

        this.getColorData();
    }

    /**
     * Same setup again, also passing the default style attribute to LinearLayout.
     */
    public SlidingTabStrip(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.lastSelectedPosition = -1;
        this.selectTabTextColor = -16777216;
        this.tabTitleItems = (List)(new ArrayList());
        this.setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(this.getContext());
        this.tabsContainer.setOrientation(0);
        View containerView = (View)this.tabsContainer;
        if (containerView != null) {
            containerView.setLayoutParams(new LayoutParams(-1, -1));
        }

        LinearLayout container = this.tabsContainer;
        if (container != null) {
            container.setGravity(16);
        }

        this.addView((View)this.tabsContainer);
        Resources resources = this.getContext().getResources();
        this.normalTabTextColor = resources.getColor(R.color.sky_text_color_dn_secondary, (Theme)null);
        this.tabTextColor = this.normalTabTextColor;
        resources = this.getContext().getResources();
        this.selectTabTextColor = resources.getColor(R.color.sky_text_color_dn_primary, (Theme)null);
        this.defaultTabLayoutParams = new LayoutParams(0, -1, 1.0F);
        this.defaultTabLayoutParams.gravity = 16;
        if (this.locale == null) {
            Configuration configuration = this.getResources().getConfiguration();
            this.locale = configuration.locale;
        }

        this.getColorData();
    }

    /**
     * Wires the click handler, then inserts the view at position with the shared layout params.
     * Removing the view from the container first keeps a view that is already a child from being
     * added twice.
     */
    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                // Clicks that arrive during a switch are ignored completely. Neither the tab bar
                // nor the pager sees them.
                if (SlidingTabStrip.this.bInSwitchState) {
                    return;
                }

                // A tab that is invisible or gone ignores clicks.
                if (tab.getVisibility() == View.VISIBLE) {
                    IBottomTabBar tabBar = SlidingTabStrip.this.iTabBar;
                    if (tabBar != null) {
                        // The tab bar is told first, then the pager moves. The position is the
                        // index captured when the tab was added, so it matches the list only until
                        // the list changes without a rebuild.
                        tabBar.onTabSelected(position);
                    }

                    ViewPager pager = SlidingTabStrip.this.viewPager;
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    }

                }
            }
        }));
        LinearLayout container = SlidingTabStrip.this.tabsContainer;
        if (container != null) {
            container.removeView(tab);
        }

        container = SlidingTabStrip.this.tabsContainer;
        if (container != null) {
            container.addView(tab, position, (ViewGroup.LayoutParams)SlidingTabStrip.this.defaultTabLayoutParams);
        }

    }

    /**
     * An item whose getView returns null gets no tab view.
     */
    private void addTab(int index, SkyBarItem tabSkyBarItem) {
        View tabView = tabSkyBarItem.getView(this.getContext());
        if (tabView != null) {
            addTab(index, tabView);
        }

    }

    /**
     * Example: a selected red of 200 and a normal red of 80 give colorRedData 120. Green and blue
     * are worked out the same way.
     */
    private void getColorData() {
        int tabSelectedRed = Color.red(this.selectTabTextColor);
        int tabNormalRed = Color.red(this.normalTabTextColor);
        this.colorRedData = (int)((double)tabSelectedRed - (double)tabNormalRed);

        int tabSelectedGreen = Color.green(this.selectTabTextColor);
        int tabNormalGreen = Color.green(this.normalTabTextColor);
        this.colorGreenData = (int)((double)tabSelectedGreen - (double)tabNormalGreen);

        int tabSelectedBlue = Color.blue(this.selectTabTextColor);
        int tabNormalBlue = Color.blue(this.normalTabTextColor);
        this.colorBlueData = (int)((double)tabSelectedBlue - (double)tabNormalBlue);
    }

    /**
     * A null pager is allowed. Clicks then reach only the tab bar.
     */
    public final void setViewPager(ViewPager value) {
        this.viewPager = value;
    }

    /**
     * The tab at selectedPosition gets selectTabTextColor and its selected drawable. Every other
     * tab gets tabTextColor and its unselected drawable. getDrawable returns a resource id, which
     * is loaded here and set as the image view's background. Title or image views that are null
     * are skipped.
     */
    private void updateTabStyles() {
        for(int i = 0; i < this.tabCount; ++i) {
            SkyBarItem tabItem = (SkyBarItem)this.tabTitleItems.get(i);
            if (i == this.selectedPosition) {
                TextView titleView = tabItem.getTitleView();
                if (titleView != null) {
                    titleView.setTextColor(this.selectTabTextColor);
                }

                View imageView = tabItem.getImageView();
                if (imageView != null) {
                    Resources resources = this.getResources();
                    imageView.setBackground(resources.getDrawable(tabItem.getDrawable(getContext(), true), (Theme)null));
                }
            } else {
                TextView titleView = tabItem.getTitleView();
                if (titleView != null) {
                    titleView.setTextColor(this.tabTextColor);
                }

                View imageView = tabItem.getImageView();
                if (imageView != null) {
                    Resources resources = this.getResources();
                    imageView.setBackground(resources.getDrawable(tabItem.getDrawable(getContext(), false), (Theme)null));
                }
            }
        }
    }


    /**
     * Blends from the selected color toward the normal one using channel = selected - delta *
     * offset. With red 200 and delta 120, an offset of 0 gives 200, 0.5 gives 140 and 1 gives 80.
     * The int cast truncates toward zero. The deltas are based on normalTabTextColor, so
     * setNormalTabTextColor does not move the end point.
     */
    public final void setSelectingTextColor(TextView target, float positionOffset, int alpha) {
        target.setTextColor(Color.argb(alpha, Color.red(this.selectTabTextColor) - (int)(this.colorRedData * positionOffset),
                Color.green(this.selectTabTextColor) - (int)(this.colorGreenData * positionOffset),
                Color.blue(this.selectTabTextColor) - (int)(this.colorBlueData * positionOffset)));
    }

    /**
     * Sets both the selected and the current position, then restyles. There is no bounds check: a
     * position outside 0 to tabCount-1 leaves every tab in the unselected style, and getName would
     * then throw.
     */
    public final void selectTab(int position) {
        this.selectedPosition = position;
        this.currentPosition = position;
        this.updateTabStyles();
        this.lastSelectedPosition = position;
    }

    /**
     * The channel deltas are recomputed here. Tabs pick up the new color on the next restyle.
     */
    public final void setSelectTabTextColor(int color) {
        this.selectTabTextColor = color;
        this.getColorData();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Returns the list size. This can differ from tabCount if the list given to setTabTitles is
     * changed later without a call to notifyDataSetChanged.
     */
    public final int getTabCount() {
        return this.tabTitleItems.size();
    }

    /**
     * Affects only unselected tabs in updateTabStyles, starting with the next restyle. The blend
     * methods keep using normalTabTextColor.
     */
    public final void setNormalTabTextColor(int color) {
        this.tabTextColor = color;
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebuilds the tab views straight away.
     */
    public final void setTabTitles(List<? extends SkyBarItem> titles) {
        this.tabTitleItems = (List<? extends SkyBarItem>)titles;
        this.notifyDataSetChanged();
    }

    /**
     * Mirrors setSelectingTextColor with channel = normal + delta * offset, so an offset of 0
     * gives the normal color and 1 gives the selected one. With a normal red of 80 and a delta of
     * 120, an offset of 0.25 gives 110.
     */
    public final void setUnselectingTextColor(TextView target, float positionOffset, int alpha) {
        target.setTextColor(Color.argb(alpha, Color.red(this.normalTabTextColor) + (int)(this.colorRedData * positionOffset),
                Color.green(this.normalTabTextColor) + (int)(this.colorGreenData * positionOffset),
                Color.blue(this.normalTabTextColor) + (int)(this.colorBlueData * positionOffset)));
    }

    /**
     * Expects the SlidingTabSavedState built by onSaveInstanceState; the cast fails for any other
     * type. Only currentPosition is restored, so selectedPosition and the tab styles stay as they
     * are until selectTab runs.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SlidingTabSavedState savedState = (SlidingTabSavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.position;
        this.requestLayout();
    }

    /**
     * Stores currentPosition alongside the LinearLayout state so onRestoreInstanceState can read
     * it back.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SlidingTabSavedState savedState = new SlidingTabSavedState(superState);
        savedState.position = this.currentPosition;
        return (Parcelable)savedState;
    }


    /**
     * Uses currentPosition, which follows selectTab and comes back with the saved state. Throws
     * when that index is outside the list, for example when there are no tabs.
     */
    public final String getName() {
        SkyBarItem tab = (SkyBarItem)this.tabTitleItems.get(this.currentPosition);
        return tab.getName();
    }

    /**
     * Removes all tab views, reads the list size into tabCount, re-adds each item at its index and
     * restyles. selectedPosition is kept, so the same index stays highlighted; it starts at 0, so
     * the first tab shows as selected.
     */
    public final void notifyDataSetChanged() {
        LinearLayout container = this.tabsContainer;
        if (container != null) {
            container.removeAllViews();
        }

        this.tabCount = this.tabTitleItems.size();

        for(int i = 0; i < this.tabCount; ++i) {
            SkyBarItem tabItem = (SkyBarItem)this.tabTitleItems.get(i);
            this.addTab(i, tabItem);
        }

        this.updateTabStyles();
    }

    /**
     * Read by every click handler that addTab installs, so it takes effect on existing tabs at
     * once.
     */
    public final void setInSwitchState(boolean bInSwitchState) {
        this.bInSwitchState = bInSwitchState;
    }

    /**
     * Read at click time, so it can be set before or after the tabs are built. A null bar is
     * skipped.
     */
    public final void setITabBar(IBottomTabBar iTabBar) {
        this.iTabBar = iTabBar;
    }
}
