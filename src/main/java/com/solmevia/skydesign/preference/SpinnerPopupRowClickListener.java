/*
 * Passes a row click to SkyPreferenceSpinnerPopup.performSpinnerClick, together with the row's
 * spinner and the clicked view, but only when the action code given at construction is 3; any
 * other code makes the click do nothing.
 */
package com.solmevia.skydesign.preference;

import android.view.View;

import com.solmevia.skydesign.spinner.SkySpinner;

/**
 * Row click of SkyPreferenceSpinnerPopup: action 3 opens the row's spinner.
 */
public final class SpinnerPopupRowClickListener implements View.OnClickListener {
    private final SkySpinner spinner;
    private final int action;

    public SpinnerPopupRowClickListener(SkySpinner spinner, int action) {
        this.spinner = spinner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 3) {
            SkyPreferenceSpinnerPopup.performSpinnerClick(spinner, view);
        }
    }
}
