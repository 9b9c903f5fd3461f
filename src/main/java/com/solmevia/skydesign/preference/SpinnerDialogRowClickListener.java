/*
 * Passes a row click to SkyPreferenceSpinnerDialog.performSpinnerClick, together with the row's
 * spinner and the clicked view, but only when the action code given at construction is 1; any
 * other code makes the click do nothing.
 */
package com.solmevia.skydesign.preference;

import android.view.View;

import com.solmevia.skydesign.spinner.SkySpinner;

/**
 * Row click of SkyPreferenceSpinnerDialog: action 1 opens the row's spinner.
 */
public final class SpinnerDialogRowClickListener implements View.OnClickListener {
    private final SkySpinner spinner;
    private final int action;

    public SpinnerDialogRowClickListener(SkySpinner spinner, int action) {
        this.spinner = spinner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            SkyPreferenceSpinnerDialog.performSpinnerClick(spinner, view);
        }
    }
}
