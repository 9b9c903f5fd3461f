/*
 * Shows a loading row whose message text comes from the string resource id held by LoadingBean.
 * The row has no click handling.
 */
package com.solmevia.filemanager.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.commonadapter.item.IProxyItem;
import com.solmevia.commonadapter.vh.CommonVh;
import com.solmevia.filemanager.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LoadingItemProxy implements IProxyItem<LoadingBean> {
   @Override
   public CommonVh onCreateViewHolder(ViewGroup parent, int viewType, final Function1<Object, ? extends Object> onClick) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_view, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      return new CommonVh(itemView);
   }

   @Override
   public void onBindViewHolder(CommonVh holder, LoadingBean data, int position, List <Object> payloads, Function1<Object, ? extends Object> onClick) {
      // The bean holds a resource id, not text; it is resolved with the view's context at bind
      // time, and an unknown id makes getString throw.
      String msg = holder.itemView.getContext().getString(data.getMsg());
      Intrinsics.checkNotNullExpressionValue(msg, "holder.itemView.context.getString(data.msg)");
      holder.setText(R.id.tv_load, msg);
   }
}
