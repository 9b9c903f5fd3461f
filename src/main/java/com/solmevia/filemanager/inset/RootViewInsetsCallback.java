/*
 * Pads a root view by window insets, but while an insets animation of the deferred types runs it
 * leaves those types out of the padding and reapplies the last insets once that animation ends.
 * onApplyWindowInsets stores the view and insets and sets the padding, onPrepare turns deferral
 * on, and onEnd turns it off and redispatches. The redispatch reaches the stored view only if this
 * object is registered as both the animation callback and the insets listener of that view.
 */
package com.solmevia.filemanager.inset;

import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.annotation.NonNull;

import com.solmevia.base.util.DisplayUtilKt;

import java.util.List;

/**
 * 同时作为View的WindowInsetsAnimation.Callback和OnApplyWindowInsetsListener使用：
 *   view.setWindowInsetsAnimationCallback(callback);
 *   view.setOnApplyWindowInsetsListener(callback);
 *
 */
public final class RootViewInsetsCallback extends WindowInsetsAnimation.Callback implements View.OnApplyWindowInsetsListener {
    private int persistentInsetTypes = 0;//固定不变的Insets，与deferredInsetTypes互斥
    private int deferredInsetTypes = 0;//需要动画效果的Insets,与persistentInsetTypes互斥

    private boolean deferredInsets = false;//Insets动画正在运行
    private WindowInsets lastWindowInsets = null;//记录上一次的windowInsets
    private View view = null;//记录view,用于dispatch上一次的windowInsets
    private final Window window;

    public RootViewInsetsCallback (@NonNull Window window, int persistentInsetTypes,
                                   int deferredInsetTypes){
        // Continue-on-subtree mode lets child views receive the same animation callbacks as well.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.window = window;
        this.persistentInsetTypes = persistentInsetTypes;
        this.deferredInsetTypes = deferredInsetTypes;
        // Any shared bit is rejected, e.g. the IME type in both masks, because a type cannot be
        // both always padded and deferred.
        if((persistentInsetTypes & deferredInsetTypes) != 0) {
            throw new IllegalArgumentException("persistentInsetTypes and deferredInsetTypes can"
                    + " not contain any of  same WindowInsets.Type values");
        }
    }

    @NonNull
    @Override
    public WindowInsets onApplyWindowInsets(@NonNull View v,@NonNull WindowInsets windowInsets) {
        view = v;
        lastWindowInsets = windowInsets;
        // While deferred, only persistent types are padded, so during a deferred animation the
        // padding ignores those insets; otherwise both masks are combined.
        int types = deferredInsets ? persistentInsetTypes
                : persistentInsetTypes | deferredInsetTypes;
        Insets typesInsets = windowInsets.getInsets(types);
        // 顶部在Insets基础上额外留出16dp，底部留出Insets高度
        v.setPadding(0, typesInsets.top + DisplayUtilKt.getDp(16), 0, typesInsets.bottom);
        // Returning CONSUMED means child views receive no insets from this pass.
        return WindowInsets.CONSUMED;
    }

    @NonNull
    @Override
    public WindowInsets onProgress(@NonNull WindowInsets insets,@NonNull List<WindowInsetsAnimation> animations) {
        // Insets pass through unchanged, so padding is not updated frame by frame.
        return insets;
    }

    @Override
    public void onEnd(WindowInsetsAnimation animation) {
        // Only an animation touching a deferred type ends the deferral; an unrelated animation
        // ending leaves the flag set.
        if (deferredInsets && (animation.getTypeMask() & deferredInsetTypes) != 0) {
            deferredInsets = false;
            if (lastWindowInsets != null && view != null) {
                // Runs onApplyWindowInsets again with deferral off, so the full padding for the
                // final insets is applied.
                view.dispatchApplyWindowInsets(lastWindowInsets);
            }
        }
    }

    @Override
    public void onPrepare(WindowInsetsAnimation animation) {
        // Sets the flag before the platform's next insets pass, which then pads only the
        // persistent types.
        if ((animation.getTypeMask() & deferredInsetTypes) != 0) {
            deferredInsets = true;
        }
    }

    public final int getDeferredInsetTypes() {
        return deferredInsetTypes;
    }

    public final int getPersistentInsetTypes() {
        return persistentInsetTypes;
    }

    public final Window getWindow() {
        return window;
    }
}
