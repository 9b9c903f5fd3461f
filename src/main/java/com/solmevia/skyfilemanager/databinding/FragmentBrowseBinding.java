/*
 * Holds direct references to the six required child views of the fragment_browse layout, whose
 * root is a LinearLayout. Both inflate overloads end in bind, and callers may also pass an already
 * inflated root to bind directly. bind looks up each id once, in a fixed order. It either builds
 * the holder or throws when a view is absent, so every field of a returned instance is non-null.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.filemanager.view.FileBrowseBar;
import com.solmevia.skydesign.inputbar.SkySearchInputBar;
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;
import com.solmevia.skydesign.titlebar.SkyTitleBar;
import com.solmevia.skyfilemanager.R;

public final class FragmentBrowseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyOverScrollRecyclerView rv;

  @NonNull
  public final SkyOverScrollRecyclerView rvSearch;

  @NonNull
  public final View searchBg;

  @NonNull
  public final SkySearchInputBar searchInputBar;

  @NonNull
  public final SkyTitleBar titlebar;

  @NonNull
  public final FileBrowseBar vBrowser;

  private FragmentBrowseBinding(@NonNull LinearLayout rootView, @NonNull SkyOverScrollRecyclerView rv,
      @NonNull SkyOverScrollRecyclerView rvSearch, @NonNull View searchBg,
      @NonNull SkySearchInputBar searchInputBar, @NonNull SkyTitleBar titlebar,
      @NonNull FileBrowseBar vBrowser) {
    this.rootView = rootView;
    this.rv = rv;
    this.rvSearch = rvSearch;
    this.searchBg = searchBg;
    this.searchInputBar = searchInputBar;
    this.titlebar = titlebar;
    this.vBrowser = vBrowser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters;
    // attaching is done separately below, and only when asked, in which case parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found and skips the remaining lookups.
    missingId: {
      id = R.id.rv;
      SkyOverScrollRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      SkyOverScrollRecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.search_bg;
      View searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.search_input_bar;
      SkySearchInputBar searchInputBar = ViewBindings.findChildViewById(rootView, id);
      if (searchInputBar == null) {
        break missingId;
      }

      id = R.id.titlebar;
      SkyTitleBar titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.vBrowser;
      FileBrowseBar vBrowser = ViewBindings.findChildViewById(rootView, id);
      if (vBrowser == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast requires rootView to be a LinearLayout, otherwise a
      // ClassCastException is thrown.
      return new FragmentBrowseBinding((LinearLayout) rootView, rv, rvSearch, searchBg,
          searchInputBar, titlebar, vBrowser);
    }
    // Example: if rv is found but rvSearch is not, id is still R.id.rvSearch here, and
    // getResourceName turns it into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
