/*
 * Shows a file icon in one of two image views, a plain one and a round one, keeping just one of
 * them visible. Both come from R.layout.view_file_icon and are bound in onFinishInflate. The
 * setters and getters load or return one view and switch visibility to it.
 */
package com.solmevia.filemanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solmevia.filemanager.R;

public final class FileIconView extends FrameLayout {
    /**
     * Null until onFinishInflate runs, and the icon setters dereference them.
     */
    private ImageView ivBig;
    private ImageView ivRoundBig;

    public FileIconView(Context context) {
        super(context);
        init();
        // Not inflated from XML, so the framework never calls this; run it here to bind the icons.
        onFinishInflate();
    }

    private final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_file_icon, this, true);
    }

    /**
     * Makes the plain icon the visible one before returning it, so callers can load an image
     * straight into it.
     */
    public final ImageView getAndVisibleIconBig() {
        setRoundIconShow(false);
        return this.ivBig;
    }

    public final ImageView getAndVisibleIconRoundBig() {
        setRoundIconShow(true);
        return this.ivRoundBig;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.ivRoundBig = findViewById(R.id.ivRoundBig);
        this.ivBig = findViewById(R.id.ivBig);
    }

    public final void setSmallIcon(int res) {
    }

    public final void setSmallIcon(Drawable drawable) {
    }

    public final void setBigIcon(int res) {
        this.ivBig.setImageResource(res);
        setRoundIconShow(false);
    }

    public final void setRoundBigIcon(Drawable drawable) {
        this.ivRoundBig.setImageDrawable(drawable);
        setRoundIconShow(true);
    }

    public final void setRoundBigIcon(int res) {
        // Sets visibility directly, with the same effect as setRoundIconShow(true).
        this.ivRoundBig.setImageResource(res);
        this.ivRoundBig.setVisibility(View.VISIBLE);
        this.ivBig.setVisibility(View.GONE);
    }

    /**
     * true shows the round icon and hides the plain one; false does the reverse.
     */
    public final void setRoundIconShow(boolean bigShow) {
        if (bigShow) {
            this.ivRoundBig.setVisibility(View.VISIBLE);
            this.ivBig.setVisibility(View.GONE);
            return;
        }
        this.ivBig.setVisibility(View.VISIBLE);
        this.ivRoundBig.setVisibility(View.GONE);
    }

    public FileIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With XML inflation, the framework calls onFinishInflate afterwards, which binds the icon
        // views.
        init();
    }
}
