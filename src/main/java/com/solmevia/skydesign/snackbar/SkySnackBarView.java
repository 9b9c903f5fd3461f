/*
 * A LinearLayout that inflates the snackbar item layout into itself and keeps references to its
 * message text, click text, constraint content area and a frame panel for custom views. Callers
 * reach these parts through the getters and can replace them through the setters, which reject
 * null. It implements ContentViewCallback so a Material Snackbar can use it as content, with both
 * animation hooks left empty.
 */
package com.solmevia.skydesign.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;

import com.google.android.material.snackbar.ContentViewCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SkySnackBarView extends LinearLayout implements ContentViewCallback {
    private FrameLayout customPanel;
    private TextView tvClick;
    private TextView tvMessage;
    private ConstraintLayout content;
    private View layout;

    public SkySnackBarView(Context context) {
        // Mask 6 sets bits 2 and 4, so the masked constructor replaces attrs with null and
        // defStyleAttr with 0.
        this(context, null, 0, 6, null);
    }

    public SkySnackBarView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public SkySnackBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // With this as the root, the inflated layout is attached and this view itself is returned,
        // so the lookups below search its own children.
        View view = View.inflate(context, R.layout.layout_item_sky_snackbar, this);
        // layout refers to the snackbar view itself, not to a separate child.
        this.layout = this;
        this.tvMessage = view.findViewById(R.id.tvMessage);
        // Each lookup is checked at once, so a layout lacking one of these ids fails during
        // construction rather than later on use.
        Intrinsics.checkNotNullExpressionValue(this.tvMessage, "findViewById(R.id.tvMessage)");
        this.tvClick = view.findViewById(R.id.tvClick);
        Intrinsics.checkNotNullExpressionValue(this.tvClick, "findViewById(R.id.tvClick)");
        this.content = view.findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue(this.content, "findViewById(R.id.content)");
        this.customPanel = view.findViewById(R.id.customPanel);
        Intrinsics.checkNotNullExpressionValue(this.customPanel, "findViewById(R.id.customPanel)");
    }

    /**
     * Each mask bit selects the default for one argument, 2 for attrs and 4 for defStyleAttr; the
     * passed value is ignored when its bit is set.
     */
    public /* synthetic */ SkySnackBarView(Context context, AttributeSet attributeSet, int i10, int i11, DefaultConstructorMarker marker) {
        this(context, (i11 & 2) != 0 ? null : attributeSet, (i11 & 4) != 0 ? 0 : i10);
    }

    public final ConstraintLayout getContent() {
        return this.content;
    }

    public final FrameLayout getCustomPanel() {
        return this.customPanel;
    }

    public final View getLayout() {
        return this.layout;
    }

    public final TextView getTvClick() {
        return this.tvClick;
    }

    public final TextView getTvMessage() {
        return this.tvMessage;
    }

    public final void setContent(ConstraintLayout constraintLayout) {
        // Setters reject null, so every getter keeps returning a non-null view after construction.
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.content = constraintLayout;
    }

    public final void setCustomPanel(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
        this.customPanel = frameLayout;
    }

    public final void setLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.layout = view;
    }

    public final void setTvClick(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvClick = textView;
    }

    public final void setTvMessage(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvMessage = textView;
    }

    /**
     * Empty, so the delay and duration the Snackbar passes for content entry and exit produce no
     * animation in this view.
     */
    @Override // com.google.android.material.snackbar.ContentViewCallback
    public void animateContentIn(int i10, int i11) {
    }

    @Override // com.google.android.material.snackbar.ContentViewCallback
    public void animateContentOut(int i10, int i11) {
    }
}
