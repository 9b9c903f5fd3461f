/*
 * Base activity that checks permissions as soon as it is created and owns one optional dialog. The
 * dialog is dismissed and its reference cleared when the activity is destroyed. Subclasses can set
 * the dialog or read it through the accessors.
 */
package com.solmevia.filemanager.base;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.solmevia.base.BaseActivity;
import com.solmevia.filemanager.util.PermissionUtil;
import com.solmevia.skydesign.dialog.SkyDialog;

public class BasePermissionActivity<VB extends ViewBinding> extends BaseActivity<VB> {
    private SkyDialog mManagerAllFileDialog;

    /**
     * Safe to call whether or not a dialog is showing. The field is cleared in both cases, so a
     * second call does nothing.
     */
    public final void dismissManagerAllFileDialog() {
        SkyDialog skyDialog = this.mManagerAllFileDialog;
        if (skyDialog != null) {
            skyDialog.dismiss();
        }
        this.mManagerAllFileDialog = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after the base setup, so the activity is fully created before any redirect starts.
        PermissionUtil.INSTANCE.redirectToPermissionCheckIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog after super.onDestroy, so no dialog reference outlives the
        // activity.
        dismissManagerAllFileDialog();
    }

    public final SkyDialog getMManagerAllFileDialog() {
        return this.mManagerAllFileDialog;
    }

    public final void setMManagerAllFileDialog(SkyDialog skyDialog) {
        this.mManagerAllFileDialog = skyDialog;
    }
}
