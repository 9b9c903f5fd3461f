/*
 * Binds activity_main, a LinearLayout root holding a ViewPager2 for content and a FrameLayout for
 * the tab bar. inflate creates the tree and defers to bind, which checks both views in order and
 * builds the binding only when each one is present.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solmevia.skyfilemanager.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final ViewPager2 content;
    @NonNull
    public final FrameLayout rootForTabBar;
    @NonNull
    private final LinearLayout rootView;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 content,
                                @NonNull FrameLayout rootForTabBar) {
        this.rootView = rootView;
        this.content = content;
        this.rootForTabBar = rootForTabBar;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates detached, then calls addView only when asked, so a null parent is allowed only
        // with attachToParent false.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityMainBinding.bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run content first, then root_for_tabBar. When both are missing, only content is
        // reported, because the first break ends the block.
        missingId: {
            id = R.id.content;
            ViewPager2 content = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.root_for_tabBar;
            FrameLayout rootForTabBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (rootForTabBar == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivityMainBinding((LinearLayout) rootView, content, rootForTabBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
