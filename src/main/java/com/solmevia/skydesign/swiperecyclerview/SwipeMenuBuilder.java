/*
 * Describes the swipe menu for one adapter position and is filled in by a SwipeMenuCreator. The
 * mode says whether the row has no items, one item or two items. setMenuMode creates whichever
 * SwipeMenuItem objects that mode needs and keeps any that already exist. A flag records whether
 * deletion needs confirmation.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;

public class SwipeMenuBuilder {
    public enum MenuMode {
        NONE,
        ONE,
        TWO
    }

    private final Context mContext;
    private int mPosition;
    private MenuMode mMenuMode;
    private SwipeMenuItem mMenu1;
    private SwipeMenuItem mMenu2 = null;
    private boolean isDeleteNeedConfirm;

    public SwipeMenuBuilder(Context context, int position) {
        mContext = context;
        mPosition = position;
        mMenuMode = MenuMode.NONE;
    }

    /**
     * Switching to NONE or ONE keeps items created earlier; hasMenuItems looks only at the mode.
     */
    public void setMenuMode(MenuMode menuMode) {
        if (menuMode == MenuMode.ONE) {
            if (mMenu1 == null) {
                mMenu1 = new SwipeMenuItem(mContext);
            }
        } else if ((menuMode == MenuMode.TWO)) {
            if (mMenu1 == null) {
                mMenu1 = new SwipeMenuItem(mContext);
            }
            if (mMenu2 == null) {
                mMenu2 = new SwipeMenuItem(mContext);
            }
        }
        mMenuMode = menuMode;
    }

    public SwipeMenuItem getMenu1() {
        return mMenu1;
    }

    public SwipeMenuItem getMenu2() {
        return mMenu2;
    }

    public MenuMode getMenuMode() {
        return mMenuMode;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean hasMenuItems() {
        return mMenuMode != MenuMode.NONE;
    }

    public boolean isDeleteNeedConfirm() {
        return isDeleteNeedConfirm;
    }

    public void setDeleteNeedConfirm(boolean deleteNeedConfirm) {
        isDeleteNeedConfirm = deleteNeedConfirm;
    }

    /**
     * Replaces the item without changing the mode, so the mode and the items can disagree.
     */
    public void setMenu1(SwipeMenuItem menu1) {
        mMenu1 = menu1;
    }

    public void setMenu2(SwipeMenuItem menu2) {
        mMenu2 = menu2;
    }
}
