/*
 * Binds the activity_file_browse layout: inflate builds the view tree, and bind finds the fragment
 * container below a FrameLayout root and holds both for the caller. Both inflate paths end in
 * bind, which throws if the container is absent, so a binding never holds a null container.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.skyfilemanager.R;

public final class ActivityFileBrowseBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    private final FrameLayout rootView;

    private ActivityFileBrowseBinding(@NonNull FrameLayout rootView,
                                      @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ActivityFileBrowseBinding inflate(@NonNull LayoutInflater inflater) {
        return ActivityFileBrowseBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFileBrowseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The layout is inflated detached so the returned view is the layout root, which bind
        // casts; attaching happens through addView afterwards. With attachToParent true, a null
        // parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_file_browse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityFileBrowseBinding.bind(root);
    }

    @NonNull
    public static ActivityFileBrowseBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it names the view that was not
        // found, and the code after the block reports its resource name.
        missingId: {
            id = R.id.fragment_container;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself. The cast throws ClassCastException if the view with this id has another
            // type.
            FragmentContainerView fragmentContainer =
                    (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            return new ActivityFileBrowseBinding((FrameLayout) rootView, fragmentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
