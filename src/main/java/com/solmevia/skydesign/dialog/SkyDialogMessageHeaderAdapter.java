/*
 * Shows one caller-supplied message TextView as the only row of a RecyclerView, so it can sit as a
 * header above other list content. The view is created outside the adapter: onCreateViewHolder
 * only gives it layout params and wraps it in a holder, and binding does nothing because the text
 * is set elsewhere.
 */
package com.solmevia.skydesign.dialog;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;

public final class SkyDialogMessageHeaderAdapter extends RecyclerView.Adapter<SkyDialogMessageHeaderAdapter.HeaderHolder> {
    private final TextView tvMessage;

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        TextView messageView = this.tvMessage;
        int topMargin = (int) parent.getResources().getDimension(R.dimen.sky_alert_dialog_button_panel_button_Top_margin);
        int bottomMargin = (int) parent.getResources().getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the four margins come from
        // dimension resources, cast from float to whole pixels.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        Resources resources = parent.getResources();
        int horizontalMarginRes = R.dimen.sky_dialog_content_horizontal_margin;
        params.setMarginStart((int) resources.getDimension(horizontalMarginRes));
        params.setMarginEnd((int) parent.getResources().getDimension(horizontalMarginRes));

        messageView.setLayoutParams(params);
        return new HeaderHolder(messageView);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, the message.
        return 1;
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        // Nothing to bind, because the holder's view is the caller's TextView and its content is
        // not changed here.
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    public SkyDialogMessageHeaderAdapter(TextView tvMessage) {
        super();
        Intrinsics.checkNotNullParameter(tvMessage, "tvMessage");
        this.tvMessage = tvMessage;
    }

    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
}
