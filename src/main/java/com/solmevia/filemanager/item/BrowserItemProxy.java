/*
 * Builds one text row per BrowserBean showing the file's display name, its selected state and an
 * optional trailing arrow. A click reports an ItemAction carrying the row's adapter position.
 */
package com.solmevia.filemanager.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.commonadapter.ItemAction;
import com.solmevia.commonadapter.item.IProxyItem;
import com.solmevia.commonadapter.vh.CommonVh;
import com.solmevia.filemanager.R;
import com.solmevia.filemanager.util.FileInfoExtKt;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BrowserItemProxy implements IProxyItem<BrowserBean> {
   @Override
   public CommonVh onCreateViewHolder(ViewGroup parent, int viewType, final Function1<Object, ? extends Object> onClick) {
      // The parent supplies layout params only; the adapter attaches the view itself.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_bar, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      CommonVh vh = new CommonVh(itemView);
      // With no callback no listener is set, so the rows ignore taps.
      if (onClick != null) {
         itemView.setOnClickListener(it -> onItemClick(onClick, vh, it));
      }

      return vh;
   }

   @Override
   public void onBindViewHolder(CommonVh holder, BrowserBean data, int position, List <Object> payloads, Function1<Object, ? extends Object> onClick) {
      TextView textView = holder.getTextView(R.id.tv);
      File file = data.getFile();
      Context context = textView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "textView.context");
      textView.setText((CharSequence) FileInfoExtKt.getFileName(file, context));
      // Selected state lets state-list colors or backgrounds in the layout reflect the bean's
      // selection.
      textView.setSelected(data.getSelect());
      if (data.getShowArrow()) {
         Drawable drawable = textView.getContext().getDrawable(R.drawable.ic_browse_arrow);
         if (drawable != null) {
            // setCompoundDrawables uses the bounds as given, so without this the arrow would have
            // zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
         }

         textView.setCompoundDrawables(null, null, drawable, null);
      } else {
         // Holders are recycled, so the arrow must be cleared explicitly or a row without one
         // would keep a previous row's arrow.
         textView.setCompoundDrawables(null, null, null, null);
      }
   }

   private static void onItemClick(Function1 onClick, CommonVh vh, View it) {
      // The position is read at click time, so it stays correct after items move; both coordinates
      // are passed as zero.
      onClick.invoke(new ItemAction(ItemAction.TYPE_CLICK, vh.getAbsoluteAdapterPosition(), it, 0.0F, 0.0F));
   }
}
