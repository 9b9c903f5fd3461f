/*
 * Binds a LabelBean to a single-text row whose vertical padding comes from the bean while the
 * layout's horizontal padding is kept. The span size it reports lets the row cover several grid
 * columns.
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

public final class LabelItemProxy implements IProxyItem<LabelBean>, ISpanItem {
   private final int spanSize;

   /**
    * Default span of one column.
    */
   public LabelItemProxy() {
      this(1);
   }

   public LabelItemProxy(int spanSize) {
      this.spanSize = spanSize;
   }

   @Override
   public CommonVh onCreateViewHolder(ViewGroup parent, int viewType, final Function1<Object, ? extends Object> onClick) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_text, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      return new CommonVh(itemView);
   }

   @Override
   public void onBindViewHolder(CommonVh holder, LabelBean data, int position, List <Object> payloads, Function1<Object, ? extends Object> onClick) {
      // Existing horizontal padding is read back so only top and bottom change on each bind.
      int paddingStart = holder.itemView.getPaddingStart();
      int paddingEnd = holder.itemView.getPaddingEnd();
      holder.itemView.setPadding(paddingStart, data.getPaddingTop(), paddingEnd, data.getPaddingBottom());
      holder.setText(R.id.tvDesc, data.getText());
   }

   @Override
   public int getSpanSizeInner() {
      return spanSize;
   }
}
