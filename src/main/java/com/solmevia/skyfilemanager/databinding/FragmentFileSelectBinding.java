/*
 * Holds direct references to the four required views of the fragment_file_select layout, whose
 * root is a LinearLayout. Inflation goes through the inflate overloads into bind, which checks
 * btn_copy, rv, v_browse and vDivider in that order. It throws on the first one it cannot find, so
 * a returned instance has all four fields set.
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
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;
import com.solmevia.skydesign.textbutton.SkyTextButton;
import com.solmevia.skyfilemanager.R;

public final class FragmentFileSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkyTextButton btnCopy;

  @NonNull
  public final SkyOverScrollRecyclerView rv;

  @NonNull
  public final FileBrowseBar vBrowse;

  @NonNull
  public final View vDivider;

  private FragmentFileSelectBinding(@NonNull LinearLayout rootView,
      @NonNull SkyTextButton btnCopy, @NonNull SkyOverScrollRecyclerView rv,
      @NonNull FileBrowseBar vBrowse, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.rv = rv;
    this.vBrowse = vBrowse;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded; the root is added to parent afterwards only
    // when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_file_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label block lets any failed lookup jump straight to the error path, with id left at the
    // id that failed.
    missingId: {
      id = R.id.btn_copy;
      SkyTextButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.rv;
      SkyOverScrollRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.v_browse;
      FileBrowseBar vBrowse = ViewBindings.findChildViewById(rootView, id);
      if (vBrowse == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The LinearLayout cast assumes rootView is this layout's root; a different root type throws
      // a ClassCastException.
      return new FragmentFileSelectBinding((LinearLayout) rootView, btnCopy, rv, vBrowse, vDivider);
    }
    // Example: a root lacking v_browse stops after btn_copy and rv succeed, and the message names
    // v_browse by its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
