/*
 * Holds direct references to the eight required views of the fragment_browse_main layout, whose
 * root is a CoordinatorLayout. The two inflate overloads inflate that layout and pass the root to
 * bind, which callers may also use on a root they inflated themselves. bind resolves each id in a
 * fixed order and stops at the first absent view with an exception, so a returned instance never
 * has a null field. Here searchBg is typed as a FrameLayout, so the view with that id in this
 * layout must be one.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.skydesign.inputbar.SkySearchInputBar;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout;
import com.solmevia.skydesign.titlebar.SkyTitleBar;
import com.solmevia.skydesign.titlebar.SkyTitleBarHeader;
import com.solmevia.skyfilemanager.R;

public final class FragmentBrowseMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SkyTitleBar floatTitleBar;

  @NonNull
  public final SkyOverScrollLayout osRvSearch;

  @NonNull
  public final SkyOverScrollLayout overScrollLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final FrameLayout searchBg;

  @NonNull
  public final SkySearchInputBar searchInputBar;

  @NonNull
  public final SkyTitleBarHeader titleBarHeader;

  private FragmentBrowseMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SkyTitleBar floatTitleBar, @NonNull SkyOverScrollLayout osRvSearch,
      @NonNull SkyOverScrollLayout overScrollLayout, @NonNull RecyclerView rv,
      @NonNull RecyclerView rvSearch, @NonNull FrameLayout searchBg,
      @NonNull SkySearchInputBar searchInputBar, @NonNull SkyTitleBarHeader titleBarHeader) {
    this.rootView = rootView;
    this.floatTitleBar = floatTitleBar;
    this.osRvSearch = osRvSearch;
    this.overScrollLayout = overScrollLayout;
    this.rv = rv;
    this.rvSearch = rvSearch;
    this.searchBg = searchBg;
    this.searchInputBar = searchInputBar;
    this.titleBarHeader = titleBarHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is a separate optional step, and
    // when attachToParent is true a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_browse_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so when a lookup returns null the break exits this
    // block with id holding exactly that missing view's id; no later view is searched.
    missingId: {
      id = R.id.float_title_bar;
      SkyTitleBar floatTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (floatTitleBar == null) {
        break missingId;
      }

      id = R.id.os_rv_search;
      SkyOverScrollLayout osRvSearch = ViewBindings.findChildViewById(rootView, id);
      if (osRvSearch == null) {
        break missingId;
      }

      id = R.id.over_scroll_layout;
      SkyOverScrollLayout overScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (overScrollLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.search_bg;
      FrameLayout searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.search_input_bar;
      SkySearchInputBar searchInputBar = ViewBindings.findChildViewById(rootView, id);
      if (searchInputBar == null) {
        break missingId;
      }

      id = R.id.title_bar_header;
      SkyTitleBarHeader titleBarHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleBarHeader == null) {
        break missingId;
      }

      // Only reached after all eight views were found; rootView must be a CoordinatorLayout or the
      // cast throws a ClassCastException.
      return new FragmentBrowseMainBinding((CoordinatorLayout) rootView, floatTitleBar, osRvSearch,
          overScrollLayout, rv, rvSearch, searchBg, searchInputBar, titleBarHeader);
    }
    // Example: if float_title_bar, os_rv_search and over_scroll_layout are found but rv is not,
    // the fourth break leaves id as R.id.rv, and the message carries its full package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
