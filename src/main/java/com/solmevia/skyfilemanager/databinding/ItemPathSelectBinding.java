/*
 * Holds direct references to the icon, name and size views of the item_path_select layout, whose
 * root is a SkyTouchEffectLinearLayout. It looks up the same three ids, in the same order, as
 * ItemFileBinding, but inflates a different layout. bind throws on the first id it cannot find, so
 * a returned binding has all three fields set.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.filemanager.view.FileIconView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectLinearLayout;
import com.solmevia.skyfilemanager.R;

public final class ItemPathSelectBinding implements ViewBinding {
  @NonNull
  private final SkyTouchEffectLinearLayout rootView;

  @NonNull
  public final FileIconView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  private ItemPathSelectBinding(@NonNull SkyTouchEffectLinearLayout rootView,
      @NonNull FileIconView ivIcon, @NonNull TextView tvName, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public SkyTouchEffectLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPathSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPathSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout parameters; attaching happens next,
    // only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_path_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPathSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id currently being searched, so a break exits with the missing view's id
    // ready for the error message.
    missingId: {
      id = R.id.ivIcon;
      FileIconView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Reached only when all three views exist; rootView must be a SkyTouchEffectLinearLayout or
      // the cast throws a ClassCastException.
      return new ItemPathSelectBinding((SkyTouchEffectLinearLayout) rootView, ivIcon, tvName,
          tvSize);
    }
    // Example: if ivIcon is absent, the first break fires, the other lookups are skipped, and the
    // message names ivIcon in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
