/*
 * Binds a LocalFileInfo to a path-selection row: size and icon go through a shared helper, and the
 * name is shortened to fit once the text view has a width. Clicks are wired through the adapter's
 * click helper when a callback is given.
 */
package com.solmevia.filemanager.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.commonadapter.RecyclerDslKt;
import com.solmevia.commonadapter.item.IProxyItem;
import com.solmevia.commonadapter.vh.CommonVh;
import com.solmevia.filemanager.R;
import com.solmevia.filemanager.bean.LocalFileInfo;
import com.solmevia.filemanager.util.FileItemProxyUtil;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PathSelectItemProxy implements IProxyItem<LocalFileInfo> {
   @Override
   public CommonVh onCreateViewHolder(ViewGroup parent, int viewType, final Function1<Object, ? extends Object> onClick) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_path_select, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      CommonVh vh = new CommonVh(itemView);
      if (onClick != null) {
         // With no callback, the row gets no click listener.
         RecyclerDslKt.clickListener(vh, onClick);
      }

      return vh;
   }

   @Override
   public void onBindViewHolder(CommonVh holder, LocalFileInfo data, int position, List <Object> payloads, Function1<Object, ? extends Object> onClick) {
      FileItemProxyUtil.INSTANCE.bindSizeAndIcon(holder, data);
      final TextView textView = holder.getTextView(R.id.tvName);
      // 等待布局完成后再按宽度省略文件名
      textView.post(() -> ellipsizeName(data, textView));
   }

   /**
    * Uses the data captured at bind time; if the holder is rebound before this runs, the later
    * post runs afterwards and sets the newer name last.
    */
   private static void ellipsizeName(LocalFileInfo data, TextView tvName) {
      FileItemProxyUtil.ellipsizeFile(data.getName(), tvName);
   }
}
