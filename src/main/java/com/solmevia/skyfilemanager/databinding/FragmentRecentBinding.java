/*
 * Holds direct references to the nine required views of the fragment_recent layout, whose root is
 * a CoordinatorLayout. Both inflate overloads funnel into bind, the single place where views are
 * resolved and checked. bind searches the ids in a fixed order and throws a NullPointerException
 * naming the first one absent. A returned binding therefore has every field non-null. Compared
 * with the main browse binding it adds tvFloatingItem and types searchBg as a plain View.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class FragmentRecentBinding implements ViewBinding {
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
  public final View searchBg;

  @NonNull
  public final SkySearchInputBar searchInputBar;

  @NonNull
  public final SkyTitleBarHeader titleBarHeader;

  @NonNull
  public final TextView tvFloatingItem;

  private FragmentRecentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SkyTitleBar floatTitleBar, @NonNull SkyOverScrollLayout osRvSearch,
      @NonNull SkyOverScrollLayout overScrollLayout, @NonNull RecyclerView rv,
      @NonNull RecyclerView rvSearch, @NonNull View searchBg,
      @NonNull SkySearchInputBar searchInputBar, @NonNull SkyTitleBarHeader titleBarHeader,
      @NonNull TextView tvFloatingItem) {
    this.rootView = rootView;
    this.floatTitleBar = floatTitleBar;
    this.osRvSearch = osRvSearch;
    this.overScrollLayout = overScrollLayout;
    this.rv = rv;
    this.rvSearch = rvSearch;
    this.searchBg = searchBg;
    this.searchInputBar = searchInputBar;
    this.titleBarHeader = titleBarHeader;
    this.tvFloatingItem = tvFloatingItem;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout parameters; the separate addView
    // runs only for attachToParent true and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to the view being looked for, so a break out of this block
    // leaves id pointing at the first view missing from the layout.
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
      View searchBg = ViewBindings.findChildViewById(rootView, id);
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

      // tvFloatingItem is checked last, so a layout missing only this view still runs all eight
      // earlier lookups before failing, and no binding is built.
      id = R.id.tvFloatingItem;
      TextView tvFloatingItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingItem == null) {
        break missingId;
      }

      // Every lookup succeeded; rootView must be a CoordinatorLayout, else the cast throws a
      // ClassCastException.
      return new FragmentRecentBinding((CoordinatorLayout) rootView, floatTitleBar, osRvSearch,
          overScrollLayout, rv, rvSearch, searchBg, searchInputBar, titleBarHeader, tvFloatingItem);
    }
    // Example: if every view but tvFloatingItem exists, id equals R.id.tvFloatingItem and the
    // exception message ends with that entry's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
