/*
 * Shows a prebuilt SkyDialogLayout inside an AndroidX DialogFragment, behind the SkyDialogFacade
 * interface. The three-argument constructor supplies the config, the SkyDialog handed to
 * listeners, and the layout. show(tag) looks up a FragmentActivity through SkyDialog.Companion and
 * shows the fragment with its support FragmentManager. The fragment callbacks then run in order:
 * onCreate picks the style, onCreateView attaches the layout, onViewCreated applies the cancel
 * flags, window animation and key listener and fires the show listener, and onStart sets up the
 * window. Listeners have to be set before show, because they are read during view creation and all
 * of them are cleared in onDismiss.
 */
package com.solmevia.skydesign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener;
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener;

public final class SkyDialogAndroidXImpl extends DialogFragment implements SkyDialogFacade {
    /**
     * Null when the framework recreates the fragment through the no-argument constructor. Read for
     * the style, the cancel flags and the keyboard adaptation. onDismiss resets it but keeps the
     * reference.
     */
    private SkyDialogConfig config;
    /**
     * The same layout instance is returned by every onCreateView call, which is why it may first
     * have to be detached from an earlier parent.
     */
    private SkyDialogLayout dialogLayout;
    /**
     * Passed to the show and dismiss listeners. Set to null once dismissal has been reported.
     */
    private SkyDialog skyDialog;

    private DialogDismissListener dismissListener;
    private DialogShowListener showListener;
    /**
     * Installed on the dialog only in onViewCreated, so a listener set after the view exists does
     * not reach the current dialog.
     */
    private DialogInterface.OnKeyListener keyListener;

    /**
     * Leaves every field null. This is the path the framework takes when it recreates the
     * fragment, which onCreateView detects.
     */
    public SkyDialogAndroidXImpl() {
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public void dismissDialog() {
        // The state-loss variant does not throw when called after the host state has been saved.
        // Any other exception is logged here instead of reaching the caller.
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Log.e("SkyXDialog", new StringBuilder("dismiss error: ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public void setOnDismissListener(DialogDismissListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.dismissListener = listener;
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public Dialog getOriginDialog() {
        // Null before the fragment has created its dialog.
        return getDialog();
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config's custom style wins when it is set. Without a config (a recreated fragment)
        // or without a style, SkyAlertDialog is used. In the else branch the non-null check always
        // passes, because the condition has just proved the value present.
        if ((this.config != null ? config.getCustomStyleResId() : null) == null) {
            setStyle(STYLE_NORMAL, R.style.SkyAlertDialog);
        } else {
            SkyDialogConfig skyDialogConfig = this.config;
            Integer styleResId = skyDialogConfig == null ? null : skyDialogConfig.getCustomStyleResId();
            Intrinsics.checkNotNull(styleResId);
            setStyle(STYLE_NORMAL, styleResId);
        }
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public void adaptKeyboardAnimIfNeed(Window window, Boolean enable) {
        // Delegates to the interface's default implementation.
        SkyDialogFacade.DefaultImpls.adaptKeyboardAnimIfNeed(this, window, enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // A non-null saved state means the fragment is being restored. The config and layout are
        // not restored with it, so the dialog dismisses itself.
        if (savedInstanceState != null) {
            dismissDialog();
        }
        // A View can have only one parent. Detaching a layout still attached from an earlier view
        // creation keeps addView below from throwing IllegalStateException.
        if ((this.dialogLayout == null ? null : this.dialogLayout.getParent()) != null) {
            View layoutView = this.dialogLayout;
            ViewParent viewParent = layoutView == null ? null : layoutView.getParent();
            ViewGroup parentGroup = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
            if (parentGroup != null) {
                parentGroup.removeView(this.dialogLayout);
            }
        }
        if (container != null) {
            container.addView(this.dialogLayout);
        }
        // After recreation there is no layout, so an empty placeholder view is returned and the
        // framework still receives a view.
        if (this.dialogLayout == null) {
            Log.e("SkyXDialog", "onCreateView rootView is null,recreate happened");
            view = new View(getContext());
        } else {
            view = this.dialogLayout;
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogDismissListener dialogDismissListener;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The base dismissal handling runs before the listener fires and before the state is
        // cleared.
        super.onDismiss(dialog);
        SkyDialog skyDialog = this.skyDialog;
        // The dismiss listener receives skyDialog before it is set to null below.
        if (skyDialog != null && (dialogDismissListener = this.dismissListener) != null) {
            dialogDismissListener.onDismiss(skyDialog);
        }
        // From here on everything tied to this showing is dropped: the companion state, all three
        // listeners, skyDialog and the config's contents. Showing the same instance again would
        // run with no listeners.
        SkyDialog.Companion.reset();
        this.dismissListener = null;
        this.showListener = null;
        this.keyListener = null;
        this.skyDialog = null;
        SkyDialogConfig skyDialogConfig = this.config;
        if (skyDialogConfig == null) {
            return;
        }
        skyDialogConfig.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = this.dialogLayout;
        if (view != null) {
            // Gives the layout focus every time the fragment resumes, not only the first time.
            view.requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog may return null, in which case a null window is handed to setDialogWindow.
        setDialogWindow(dialog != null ? dialog.getWindow() : null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            SkyDialogConfig skyDialogConfig = this.config;
            // Missing config values fall back to defaults: touch-outside cancelling is off, and
            // back-button cancelling (set just below) is on.
            Boolean canTouchOutsideCancel = skyDialogConfig == null ? null : skyDialogConfig.getCanTouchOutsideCancel();
            dialog.setCanceledOnTouchOutside(canTouchOutsideCancel != null ? canTouchOutsideCancel : false);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            SkyDialogConfig skyDialogConfig2 = this.config;
            Boolean cancelable = skyDialogConfig2 == null ? null : skyDialogConfig2.getCancelable();
            dialog2.setCancelable(cancelable != null ? cancelable : true);
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            Window window = dialog3.getWindow();
            if (window != null) {
                // A layout that contains an EditText gets the keyboard-aware animation style.
                // Every other layout, including a placeholder view, gets the plain bottom-dialog
                // animation.
                window.setWindowAnimations(((view instanceof SkyDialogLayout) && ((SkyDialogLayout) view).getEditText() != null) ? R.style.SkyAlertDialog_BottomDialogWithKeyboard : R.style.SkyAlertDialog_BottomDialog);
            }
        }
        DialogInterface.OnKeyListener listener = this.keyListener;
        if (listener != null) {
            Dialog dialog4 = getDialog();
            if (dialog4 != null) {
                dialog4.setOnKeyListener(listener);
            }
        }
        // The show listener fires during onViewCreated, which comes before onStart, so it runs
        // before the dialog window is displayed.
        if (this.skyDialog != null && this.showListener != null) {
            DialogShowListener dialogShowListener = this.showListener;
            Intrinsics.checkNotNull(dialogShowListener);
            SkyDialog skyDialog = this.skyDialog;
            Intrinsics.checkNotNull(skyDialog);
            dialogShowListener.onShow(skyDialog);
        }
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public void setDialogWindow(Window window) {
        SkyDialogFacade.DefaultImpls.setDialogWindow(this, window);
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.keyListener = listener;
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public void setOnShowListener(DialogShowListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.showListener = listener;
    }

    @Override // com.solmevia.skydesign.dialog.SkyDialogFacade
    public void show(String tag) {
        // Only a FragmentActivity build context can show the dialog. A missing context returns
        // silently, and any other context is logged and ignored.
        Context context = SkyDialog.Companion.getBuildContext();
        if (context == null) {
            return;
        }
        String name = "";
        FragmentManager supportFragmentManager = null;
        if (context instanceof FragmentActivity) {
            // The activity class name becomes the fragment tag when no tag is given.
            name = context.getClass().getName();
            supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        if (supportFragmentManager == null) {
            Log.e("SkyXDialog", "manager is null: " + context);
            return;
        }
        try {
            Dialog dialog = getDialog();
            SkyDialogConfig skyDialogConfig = this.config;
            // On a first show getDialog() is still null, so a null window is passed together with
            // the config flag.
            adaptKeyboardAnimIfNeed(dialog == null ? null : dialog.getWindow(), skyDialogConfig == null ? null : Boolean.valueOf(skyDialogConfig.getAdaptKeyboardAnimIfNeed()));
            show(supportFragmentManager, tag == null ? name : tag);
        } catch (Exception e) {
            Log.e("SkyXDialog", new StringBuilder("error: ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    /**
     * The only constructor that fills in the config, dialog and layout, and all three must be
     * non-null.
     */
    public SkyDialogAndroidXImpl(SkyDialogConfig config, SkyDialog dialog, SkyDialogLayout dialogLayout) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(dialogLayout, "dialogLayout");
        this.config = config;
        this.skyDialog = dialog;
        this.dialogLayout = dialogLayout;
    }
}
