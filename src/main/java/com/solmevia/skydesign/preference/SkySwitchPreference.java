/*
 * A SwitchPreference that can lay a foreground over its bound views. setForegroundColor records a
 * resource id and requests a rebind. Each onBindViewHolder then loads that resource as a drawable
 * and sets it as the foreground of the icon, the content view and the arrow view, whichever of
 * them the layout contains.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.solmevia.skydesign.R;

/**
 * SwitchPreference
 */
public class SkySwitchPreference extends SwitchPreference {

    /**
     * The source resource, e.g. R.color.xxx
     */
    @ColorRes
    private Integer mForegroundColor;

    public SkySwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // With no id set, binding leaves all foregrounds unchanged.
        if (mForegroundColor != null) {
            View mIconView = holder.findViewById(android.R.id.icon);
            if (mIconView != null) {
                // getDrawable is called separately for each view, so each of the three views gets
                // its own drawable object.
                mIconView.setForeground(getContext().getDrawable(mForegroundColor));
            }

            View mContent = holder.findViewById(R.id.content);
            if (mContent != null) {
                mContent.setForeground(getContext().getDrawable(mForegroundColor));
            }

            View arrowView = holder.findViewById(R.id.sky_preference_arrow_id);
            if (arrowView != null) {
                arrowView.setForeground(getContext().getDrawable(mForegroundColor));
            }
        }
    }

    /**
     * Set the selected effect，for example, R.color.xxx
     *
     * @param src the color res id.
     */
    public void setForegroundColor(@ColorRes int src) {
        // The null test must precede the comparison because comparing a null Integer with an int
        // would throw. Setting the same id again does not rebind.
        if (mForegroundColor == null || mForegroundColor != src) {
            mForegroundColor = src;
            notifyChanged();
        }
    }

    public SkySwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkySwitchPreference(Context context) {
        super(context);
    }
}
