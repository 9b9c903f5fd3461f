/*
 * Binds activity_permission_check, whose root FrameLayout is itself the empty fragment container.
 * There are no child lookups, so bind cannot fail on a missing view.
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

public final class ActivityPermissionCheckBinding implements ViewBinding {
    @NonNull
    public final FrameLayout emptyFragmentContainer;
    @NonNull
    private final FrameLayout rootView;

    private ActivityPermissionCheckBinding(@NonNull FrameLayout rootView,
                                           @NonNull FrameLayout emptyFragmentContainer) {
        this.rootView = rootView;
        this.emptyFragmentContainer = emptyFragmentContainer;
    }

    @NonNull
    public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return ActivityPermissionCheckBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand only when attachToParent is true; that path needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_permission_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityPermissionCheckBinding.bind(root);
    }

    @NonNull
    public static ActivityPermissionCheckBinding bind(@NonNull View rootView) {
        // requireNonNull throws NullPointerException with the message rootView. Both fields then
        // hold the same FrameLayout, so anything done through emptyFragmentContainer also shows
        // through getRoot().
        Objects.requireNonNull(rootView, "rootView");
        return new ActivityPermissionCheckBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
