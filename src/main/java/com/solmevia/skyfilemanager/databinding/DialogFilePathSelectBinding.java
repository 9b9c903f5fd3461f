/*
 * Binds dialog_file_path_select, whose root FrameLayout doubles as the container field, so bind
 * performs no lookups and both references point at one view.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.skyfilemanager.R;

import java.util.Objects;

public final class DialogFilePathSelectBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    private final FrameLayout rootView;

    private DialogFilePathSelectBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public static DialogFilePathSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogFilePathSelectBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFilePathSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflated detached so bind receives the layout root; addView follows only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_file_path_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogFilePathSelectBinding.bind(root);
    }

    @NonNull
    public static DialogFilePathSelectBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException here, and the cast throws ClassCastException if
        // the root is not a FrameLayout.
        Objects.requireNonNull(rootView, "rootView");
        return new DialogFilePathSelectBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
