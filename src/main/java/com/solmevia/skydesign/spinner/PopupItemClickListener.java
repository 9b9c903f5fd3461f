package com.solmevia.skydesign.spinner;

import android.view.View;

import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;

/**
 * Item click in SkySpinner's drop-down popup: selects the item on the spinner the popup is
 * anchored to, passes the click to its item click listener and closes the popup.
 */
public final class PopupItemClickListener implements OnPopupItemClickListener {
    private final SkySpinner.DropDownPopup popup;

    public PopupItemClickListener(SkySpinner.DropDownPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(View view, int index) {
        SkySpinner spinner = (SkySpinner) popup.getAnchorView();
        spinner.setSelection(index);
        if (spinner.mOnItemClickListener != null) {
            spinner.performItemClick(view, index, spinner.getAdapter().getItemId(index));
        }
        popup.dismiss();
    }
}
