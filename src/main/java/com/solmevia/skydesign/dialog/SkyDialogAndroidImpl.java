/*
 * A DialogFragment that hosts a prebuilt dialog layout and applies the cancel, style and window
 * settings from a config object. show() looks up the fragment manager of the activity held as the
 * build context and adds the fragment. The lifecycle callbacks then attach the layout, set up the
 * window and fire the show listener. On dismissal it notifies the dismiss listener, then clears
 * the listeners, the dialog reference, the shared SkyDialog state and the config. Window and
 * keyboard-animation handling are passed on to the SkyDialogFacade default implementations.
 */
package com.solmevia.skydesign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener;
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener;

public final class SkyDialogAndroidImpl extends DialogFragment implements SkyDialogFacade {

    /**
     * These fields are set only through the constructor and setters, so they are null after the
     * system recreates the fragment.
     */
    @Nullable private SkyDialogConfig config;
    @Nullable private SkyDialog skyDialog;
    @Nullable private SkyDialogLayout dialogLayout;
    @Nullable private DialogDismissListener dismissListener;
    @Nullable private DialogInterface.OnKeyListener keyListener;
    @Nullable private DialogShowListener showListener;

    /**
     * The framework uses the no-argument constructor when it restores a fragment. In that case
     * config, dialog and layout are all null.
     */
    public SkyDialogAndroidImpl() {
    }

    public SkyDialogAndroidImpl(@NonNull SkyDialogConfig config, @NonNull SkyDialog dialog,
            @NonNull SkyDialogLayout dialogLayout) {
        super();
        this.config = config;
        this.skyDialog = dialog;
        this.dialogLayout = dialogLayout;
    }

    @Override
    public void dismissDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Log.e("SkyDialog", "dismiss error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null saved state means the fragment was recreated. The recreated fragment has none
        // of its original fields, so it closes itself.
        if (savedInstanceState != null) {
            // 重新创建时，关闭dialogFragment
            dismissDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no config or no custom style, it falls back to the library's alert dialog style.
        if (config == null || config.getCustomStyleResId() == null) {
            setStyle(STYLE_NORMAL, R.style.SkyAlertDialog);
        } else {
            setStyle(STYLE_NORMAL, config.getCustomStyleResId());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener fires before the fields are cleared, so it still receives the SkyDialog
        // instance.
        if (skyDialog != null && dismissListener != null) {
            dismissListener.onDismiss(skyDialog);
        }
        SkyDialog.Companion.reset();
        dismissListener = null;
        showListener = null;
        keyListener = null;
        skyDialog = null;
        if (config != null) {
            config.reset();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is set up again on every start, and a null window is passed through to
        // the facade.
        Dialog dialog = getDialog();
        setDialogWindow(dialog != null ? dialog.getWindow() : null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            // Cancelling on an outside touch is off unless the config says TRUE. A missing config
            // or a null value leaves it off.
            getDialog().setCanceledOnTouchOutside(config != null
                    && Boolean.TRUE.equals(config.getCanTouchOutsideCancel()));
        }
        if (getDialog() != null) {
            // The dialog stays cancelable unless the config explicitly says FALSE, and with no
            // config at all it is cancelable.
            getDialog().setCancelable(config == null
                    || !Boolean.FALSE.equals(config.getCancelable()));
        }
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // A layout that contains an edit text gets the keyboard-aware bottom animation.
                // Any other view gets the plain bottom animation.
                window.setWindowAnimations(
                        view instanceof SkyDialogLayout && ((SkyDialogLayout) view).getEditText() != null
                                ? R.style.SkyAlertDialog_BottomDialogWithKeyboard
                                : R.style.SkyAlertDialog_BottomDialog);
            }
        }
        if (keyListener != null && getDialog() != null) {
            getDialog().setOnKeyListener(keyListener);
        }
        if (skyDialog != null && showListener != null) {
            showListener.onShow(skyDialog);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a layout reused from an earlier show is first
        // detached from its old parent.
        if (dialogLayout != null && dialogLayout.getParent() != null) {
            ViewParent parent = dialogLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(dialogLayout);
            }
        }
        if (container != null) {
            container.addView(dialogLayout);
        }
        // With no layout, such as after a recreate, an empty placeholder view is returned instead.
        if (dialogLayout == null) {
            Log.e("SkyDialog", "onCreateView rootView is null,recreate happened");
            return new View(getContext());
        }
        return dialogLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialogLayout != null) {
            dialogLayout.requestFocus();
        }
    }

    @Override
    public Dialog getOriginDialog() {
        return getDialog();
    }

    @Override
    public void setOnDismissListener(@NonNull DialogDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setOnKeyListener(@NonNull DialogInterface.OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public void setOnShowListener(@NonNull DialogShowListener listener) {
        showListener = listener;
    }

    @Override
    public void show(@Nullable String tag) {
        // Showing needs an Activity as the build context, because its fragment manager is used.
        // Any other context, or none, logs an error or simply returns without showing.
        Context buildContext = SkyDialog.Companion.getBuildContext();
        if (buildContext == null) {
            return;
        }
        String clazz;
        FragmentManager manager;
        if (buildContext instanceof Activity) {
            clazz = buildContext.getClass().getName();
            manager = ((Activity) buildContext).getFragmentManager();
        } else {
            clazz = "";
            manager = null;
        }
        if (manager == null) {
            Log.e("SkyDialog", "manager is null: " + getContext());
            return;
        }
        try {
            Dialog dialog = getDialog();
            // This runs before show(). The dialog may not exist yet at this point, and then a null
            // window is passed on.
            adaptKeyboardAnimIfNeed(
                    dialog != null ? dialog.getWindow() : null,
                    config != null ? Boolean.valueOf(config.getAdaptKeyboardAnimIfNeed()) : null);
            // Without a tag, the activity's class name is used as the fragment tag.
            show(manager, tag == null ? clazz : tag);
        } catch (Exception e) {
            Log.e("SkyDialog", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void adaptKeyboardAnimIfNeed(@Nullable Window window, @Nullable Boolean adapt) {
        SkyDialogFacade.DefaultImpls.adaptKeyboardAnimIfNeed(this, window, adapt);
    }

    @Override
    public void setDialogWindow(@Nullable Window window) {
        SkyDialogFacade.DefaultImpls.setDialogWindow(this, window);
    }

    @Override
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
