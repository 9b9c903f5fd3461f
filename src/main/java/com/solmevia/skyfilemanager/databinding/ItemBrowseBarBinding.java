/*
 * Binds the item_browse_bar layout, whose root is itself the TextView, so no child lookup is
 * needed and tv and getRoot refer to the same object.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmevia.skyfilemanager.R;

public final class ItemBrowseBarBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tv;

  private ItemBrowseBarBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrowseBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrowseBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_browse_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrowseBarBinding bind(@NonNull View rootView) {
    // The explicit check gives a clear NullPointerException naming the argument instead of a
    // failure at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be a TextView; any other view type makes this cast throw a ClassCastException.
    TextView tv = (TextView) rootView;

    return new ItemBrowseBarBinding((TextView) rootView, tv);
  }
}
