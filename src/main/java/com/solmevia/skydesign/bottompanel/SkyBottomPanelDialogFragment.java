/*
 * Hosts a bottom panel dialog in a fragment: onCreateDialog builds it with a
 * SkyBottomPanelDialogBuilder on the panel theme, after an optional callback has had a chance to
 * configure the builder. Both dismiss paths first try an animated dismissal, which applies when
 * the dialog is a SkyBottomPanelDialog with dismissWithAnimation set. In that case the panel's
 * behavior is moved to hidden, and the fragment is dismissed only once the behavior reports state
 * 4. waitingForDismissAllowingStateLoss remembers which kind of dismissal was asked for across
 * that wait.
 */
package com.solmevia.skydesign.bottompanel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialogFragment;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SkyBottomPanelDialogFragment extends AppCompatDialogFragment {
    private SkyBottomPanelDialogCreatedCallback dialogCreatedCallback;
    private final int panelTheme;
    private boolean waitingForDismissAllowingStateLoss;

    public SkyBottomPanelDialogFragment() {
        // Mask 1 marks panelTheme as defaulted, so the no-argument form resolves to
        // R.style.SkyBottomPanelStyle.
        this(0, 1, null);
    }

    public SkyBottomPanelDialogFragment(@StyleRes int panelTheme) {
        this.panelTheme = panelTheme;
    }

    public static abstract class SkyBottomPanelDialogCreatedCallback {
        public abstract void dialogCreated(SkyBottomPanelDialogBuilder skyBottomPanelDialogBuilder);
    }

    public SkyBottomPanelDialogFragment(int panelTheme, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0 ? R.style.SkyBottomPanelStyle : panelTheme);
    }

    public final int getPanelTheme() {
        return this.panelTheme;
    }

    /**
     * Takes effect only if set before onCreateDialog runs; it is cleared in onDestroy, so a
     * recreated fragment starts without one.
     */
    public final void setDialogCreatedCallback(SkyBottomPanelDialogCreatedCallback skyBottomPanelDialogCreatedCallback) {
        this.dialogCreatedCallback = skyBottomPanelDialogCreatedCallback;
    }

    public final SkyBottomPanelDialogCreatedCallback getDialogCreatedCallback() {
        return this.dialogCreatedCallback;
    }

    /**
     * Returns false when there is no dialog, when it is another Dialog type, or when its animation
     * flag is off; the caller then dismisses directly.
     */
    private final boolean tryDismissWithAnimation(boolean allowingStateLoss) {
        Dialog dialog = getDialog();
        if (dialog instanceof SkyBottomPanelDialog) {
            SkyBottomPanelDialog skyBottomPanelDialog = (SkyBottomPanelDialog) dialog;
            SkyBottomPanelBehavior<FrameLayout> behavior = skyBottomPanelDialog.getBehavior();
            if (skyBottomPanelDialog.getDismissWithAnimation()) {
                dismissWithAnimation(behavior, allowingStateLoss);
                return true;
            }
        }
        return false;
    }

    private final void dismissWithAnimation(SkyBottomPanelBehavior<?> skyBottomPanelBehavior, boolean allowingStateLoss) {
        this.waitingForDismissAllowingStateLoss = allowingStateLoss;
        // A panel that is already hidden is dismissed at once instead of waiting for a state
        // change.
        if (skyBottomPanelBehavior.getMCurrentState() == SkyBottomPanelBehavior.STATE_HIDDEN) {
            dismissAfterAnimation();
            return;
        }
        // The callback is installed before the state is changed, so that the hide transition is
        // observed.
        skyBottomPanelBehavior.setBottomSheetCallback(new HiddenStateDismissCallback());
        skyBottomPanelBehavior.setMCurrentState(SkyBottomPanelBehavior.STATE_HIDDEN);
    }

    private final void dismissAfterAnimation() {
        // Calls the super methods because the overrides here would route back into the animated
        // path and start the hide again.
        if (this.waitingForDismissAllowingStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (!tryDismissWithAnimation(false)) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (!tryDismissWithAnimation(true)) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        SkyBottomPanelDialogBuilder skyBottomPanelDialogBuilder = new SkyBottomPanelDialogBuilder(context, this.panelTheme);
        SkyBottomPanelDialogCreatedCallback skyBottomPanelDialogCreatedCallback = this.dialogCreatedCallback;
        if (skyBottomPanelDialogCreatedCallback != null) {
            skyBottomPanelDialogCreatedCallback.dialogCreated(skyBottomPanelDialogBuilder);
        }
        return skyBottomPanelDialogBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback reference so it is not held after the fragment is destroyed.
        this.dialogCreatedCallback = null;
    }

    public final class HiddenStateDismissCallback extends SkyBottomPanelBehavior.BottomSheetCallback {
        @Override
        public final void onLayoutChanged() {
        }

        public HiddenStateDismissCallback() {
        }

        @Override
        public final void onSlide(View view, float slideOffset) {
            Intrinsics.checkNotNullParameter(view, "bottomSheet");
        }

        @Override
        public final void onStateChanged(View view, int newState) {
            Intrinsics.checkNotNullParameter(view, "bottomSheet");
            // Only state 4 ends the wait; slides and other states are ignored.
            if (newState == 4) {
                SkyBottomPanelDialogFragment.this.dismissAfterAnimation();
            }
        }
    }
}
