/*
 * Inflates a search-input row that takes no data from its bean. The whole row reports clicks
 * through the adapter's click helper when a callback is given.
 */
package com.solmevia.filemanager.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.commonadapter.RecyclerDslKt;
import com.solmevia.commonadapter.item.IProxyItem;
import com.solmevia.commonadapter.vh.CommonVh;
import com.solmevia.filemanager.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SearchInputItemProxy implements IProxyItem<SearchInputBean> {
   @Override
   public CommonVh onCreateViewHolder(ViewGroup parent, int viewType, Function1<Object, ? extends Object> onClick) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_input, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      CommonVh vh = new CommonVh(itemView);
      if (onClick != null) {
         // Without a callback, taps on the row are not handled.
         RecyclerDslKt.clickListener(vh, onClick);
      }

      return vh;
   }

   /**
    * Intentionally empty: the row's content comes from the layout and does not depend on
    * SearchInputBean.
    */
   @Override
   public void onBindViewHolder(CommonVh holder, SearchInputBean data, int position, List <Object> payloads, Function1<Object, ? extends Object> onClick) {
   }
}
