/*
 * Reads navigation bar settings from platform resources and watches an activity's window layout so
 * a caller can derive the keyboard height. registerKeyboardHeightListener attaches a global layout
 * listener to the decor view, which on each layout pass hands the caller the decor bottom and the
 * visible frame bottom. unRegisterKeyboardHeightListener detaches it. The listener is held in one
 * field, so each instance tracks one registration at a time.
 */
package com.solmevia.skydesign.bottompanel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class KeyboardHeightUtils {
    /**
     * Holds the most recent registration; unregister removes only this one and then clears it to
     * null.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public final boolean checkHasNavigationBar(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        boolean hasNavigationBar = false;
        // getIdentifier returns 0 when the platform does not define the resource, so the check
        // below falls back to false.
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            hasNavigationBar = context.getResources().getBoolean(identifier);
        }
        return hasNavigationBar;
    }

    public final int getNavigationBarHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            // The pixel offset truncates the dimension; when the resource is absent the method
            // reports 0.
            return context.getResources().getDimensionPixelOffset(identifier);
        }
        return 0;
    }

    public final void registerKeyboardHeightListener(Activity activity, Function2<? super Integer, ? super Integer, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        final View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        // The lambda captures activity and callback, so each layout pass re-reads the current
        // decor view and visible frame.
        this.layoutListener = () -> {
            notifyKeyboardHeight(activity, callback);
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    // Reports the decor view's bottom and the bottom of its visible frame on every layout pass.
    private static final void notifyKeyboardHeight(Activity activity, Function2 callback) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        decorView.getBottom();
        int visibleBottom = rect.bottom;
        int decorBottom = decorView.getBottom();
        // Arguments are (decor bottom, visible bottom); e.g. 2400 and 1500 leave 900 px of the
        // window below the visible frame, which the caller can treat as covered.
        callback.invoke(Integer.valueOf(decorBottom), Integer.valueOf(visibleBottom));
    }

    public final void unRegisterKeyboardHeightListener(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        // Must be called on the same instance that registered, since it removes the listener
        // stored in this field.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        this.layoutListener = null;
    }
}
