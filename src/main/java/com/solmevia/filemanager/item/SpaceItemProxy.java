/*
 * Shows a blank spacer whose height comes from SpaceBean on each bind. The span size it reports
 * lets the spacer cover several grid columns.
 */
package com.solmevia.filemanager.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.commonadapter.item.IProxyItem;
import com.solmevia.commonadapter.item.ISpanItem;
import com.solmevia.commonadapter.vh.CommonVh;
import com.solmevia.filemanager.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SpaceItemProxy implements IProxyItem<SpaceBean>, ISpanItem {
   private final int spanSize;

   /**
    * Default span of one column.
    */
   public SpaceItemProxy() {
      this(1);
   }

   public SpaceItemProxy(int spanSize) {
      this.spanSize = spanSize;
   }

   @Override
   public CommonVh onCreateViewHolder(ViewGroup parent, int viewType, final Function1<Object, ? extends Object> onClick) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      return new CommonVh(itemView);
   }

   @Override
   public void onBindViewHolder(CommonVh holder, SpaceBean data, int position, List <Object> payloads, Function1<Object, ? extends Object> onClick) {
      // Inflating with the parent gives the view layout params, so they exist here to be changed.
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      // Height is set on every bind because a recycled holder keeps the previous spacer's height.
      layoutParams.height = data.getHeight();
      // Setting the params again requests a layout so the new height takes effect.
      holder.itemView.setLayoutParams(layoutParams);
   }

   @Override
   public int getSpanSizeInner() {
      return spanSize;
   }
}
