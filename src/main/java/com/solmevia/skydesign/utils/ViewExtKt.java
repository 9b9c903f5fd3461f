/*
 * Hides or shows the soft keyboard for a view through the InputMethodManager taken from the view's
 * context.
 */
package com.solmevia.skydesign.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.internal.Intrinsics;

public final class ViewExtKt {
    public static final void hideKeyboard(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Object service = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        InputMethodManager inputMethodManager = null;
        // When the service is missing or of another type, both methods quietly do nothing.
        if (service instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) service;
        }

        if (inputMethodManager != null) {
            // Hiding goes by the view's window token, which is null while the view is detached.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static final void showKeyboard(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Object service = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        InputMethodManager inputMethodManager = null;
        if (service instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) service;
        }

        if (inputMethodManager != null) {
            // Flag 0 makes a plain request; the input method normally responds only when this view
            // has focus.
            inputMethodManager.showSoftInput(view, 0);
        }
    }
}
