/*
 * Maps a FileBean's background type to corner radii and to row padding. Each of the three known
 * types rounds and pads particular edges, and any other value gives no rounding and the smaller
 * padding on both edges.
 */
package com.solmevia.filemanager.item;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.base.util.DisplayUtilKt;

public final class LocalFileItemProxyKt {
   public static final RectF getCorner(FileBean bean) {
      // The "<this>" label reflects that callers use the bean as an extension receiver.
      Intrinsics.checkNotNullParameter(bean, "<this>");
      float radius = (float)DisplayUtilKt.getDp(25);
      int bgType = bean.getBgType();
      // The four slots hold radii, not coordinates; e.g. the top-round type gives (25dp, 25dp, 0,
      // 0), so only the first two slots are rounded.
      RectF corner;
      if (bgType == FileBean.Companion.getBG_TYPE_TOP_ROUND()) {
         corner = new RectF(radius, radius, 0.0F, 0.0F);
      } else if (bgType == FileBean.Companion.getBG_TYPE_BOTTOM_ROUND()) {
         corner = new RectF(0.0F, 0.0F, radius, radius);
      } else if (bgType == FileBean.Companion.getBG_TYPE_ALL_ROUND()) {
         corner = new RectF(radius, radius, radius, radius);
      } else {
         // Any other type, including unknown values, gives square corners.
         corner = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
      }

      return corner;
   }

   public static final Rect getFilePadding(FileBean bean, View itemView) {
      Intrinsics.checkNotNullParameter(bean, "<this>");
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      // Edges that meet a neighbouring row get 12dp, rounded edges get 24dp.
      int innerPadding = DisplayUtilKt.getDp(12);
      int edgePadding = DisplayUtilKt.getDp(24);
      int bgType = bean.getBgType();
      Rect padding;
      if (bgType == FileBean.Companion.getBG_TYPE_TOP_ROUND()) {
         // Left and right padding are copied from the view, so only top and bottom change; e.g.
         // the all-round type gives 24dp on both.
         padding = new Rect(itemView.getPaddingLeft(), edgePadding, itemView.getPaddingRight(), innerPadding);
      } else if (bgType == FileBean.Companion.getBG_TYPE_BOTTOM_ROUND()) {
         padding = new Rect(itemView.getPaddingLeft(), innerPadding, itemView.getPaddingRight(), edgePadding);
      } else if (bgType == FileBean.Companion.getBG_TYPE_ALL_ROUND()) {
         padding = new Rect(itemView.getPaddingLeft(), edgePadding, itemView.getPaddingRight(), edgePadding);
      } else {
         padding = new Rect(itemView.getPaddingLeft(), innerPadding, itemView.getPaddingRight(), innerPadding);
      }

      return padding;
   }
}
