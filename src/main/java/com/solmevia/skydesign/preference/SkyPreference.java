/*
 * Extends the plain preference row with one optional foreground drawable, applied to the icon,
 * content and arrow views, plus a stored arrow flag. No layout is set, so the inherited layout is
 * used. setForegroundColor stores a resource id and rebinds. onBindViewHolder resolves that id
 * through the context and places the drawable on each of the three views that exist. The arrow
 * flag is only read back through showArrow().
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;

@SuppressWarnings("ExtractMethodRecommender")
public class SkyPreference extends Preference implements SkyArrowChange {

    /**
     * Null means no foreground is applied at bind.
     */
    @Nullable
    @ColorRes
    private Integer mForegroundColor;
    @Nullable
    private Boolean mShowArrow;

    public SkyPreference(@NonNull Context context) {
        super(context);
    }

    public SkyPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkyPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Each view gets its own getDrawable call, so the three views do not share one drawable
        // instance.
        if (null != mForegroundColor) {
            View iconView = holder.findViewById(android.R.id.icon);
            if (null != iconView) {
                iconView.setForeground(getContext().getDrawable(mForegroundColor));
            }
            View contentView = holder.findViewById(R.id.content);
            if (null != contentView) {
                contentView.setForeground(getContext().getDrawable(mForegroundColor));
            }
            View arrowView = holder.findViewById(R.id.sky_preference_arrow_id);
            if (null != arrowView) {
                arrowView.setForeground(getContext().getDrawable(mForegroundColor));
            }
        }
    }

    /**
     * The null check guards the unboxing comparison. Rebinds only on a new resource id.
     */
    public void setForegroundColor(@ColorRes int foregroundColor) {
        if (null == mForegroundColor || mForegroundColor != foregroundColor) {
            mForegroundColor = foregroundColor;
            notifyChanged();
        }
    }

    /**
     * Always calls notifyChanged(), even when the value is unchanged.
     */
    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
        notifyChanged();
    }

    @Override
    @Nullable
    public Boolean showArrow() {
        return mShowArrow;
    }
}
