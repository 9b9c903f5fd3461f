/*
 * Builds a settings row that adds a count badge, an optional caption and an optional title color
 * to the standard preference row, using the sky_badge_preference layout. Setters store the state
 * in fields and call notifyChanged(). The list then rebinds the row, and onBindViewHolder copies
 * the stored state onto the BadgeView, caption and title views. The arrow flag is only stored here
 * and read back through showArrow(), which SkyArrowChange declares.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.badge.BadgeView;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;

@SuppressWarnings("ExtractMethodRecommender")
public class SkyBadgePreference extends Preference implements SkyArrowChange {

    /**
     * Stays null until showArrow(boolean) is called, so a reader of showArrow() can tell "never
     * set" apart from false.
     */
    @Nullable
    private Boolean mShowArrow;
    @Nullable
    private CharSequence mCaption;
    /**
     * Null means the title keeps the color the layout gives it.
     */
    @Nullable
    @ColorInt
    private Integer mTitleColor;
    /**
     * Any value of zero or below hides the badge on the next bind.
     */
    private int mBadgeCount = 0;
    private boolean mWithText = true;

    public SkyBadgePreference(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_badge_preference);
    }

    /**
     * A missing skyCaption attribute yields null, which equals the initial mCaption, so setCaption
     * does not call notifyChanged() here.
     */
    public SkyBadgePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_badge_preference);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, 0, 0);
        setCaption(array.getString(R.styleable.SkyPreference_skyCaption));
        array.recycle();
    }

    public SkyBadgePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_badge_preference);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, 0);
        setCaption(array.getString(R.styleable.SkyPreference_skyCaption));
        array.recycle();
    }

    public SkyBadgePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_badge_preference);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, defStyleRes);
        setCaption(array.getString(R.styleable.SkyPreference_skyCaption));
        array.recycle();
    }

    /**
     * Switching mode also sets the count to 1, so the badge is shown again on the next bind even
     * if it was hidden with a count of 0. Passing the current mode changes nothing and does not
     * rebind.
     */
    public void badgeWithText(boolean withText) {
        if (mWithText != withText) {
            mWithText = withText;
            mBadgeCount = 1;
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        BadgeView badgeView = (BadgeView) holder.findViewById(R.id.badge);
        if (null != badgeView) {
            // Applied before the count so the badge redraws in the current mode.
            badgeView.withText(mWithText);
            // For example, a count of 5 makes the badge visible and shows 5. A count of 0 or -3
            // hides a visible badge with GONE, so it takes no space in the row.
            if (mBadgeCount > 0) {
                if (View.VISIBLE != badgeView.getVisibility()) {
                    badgeView.setVisibility(View.VISIBLE);
                }
                badgeView.updateBadge(mBadgeCount);

            } else if (View.VISIBLE == badgeView.getVisibility()) {
                badgeView.setVisibility(View.GONE);
            }
        }  // if (null != badgeView) end.

        TextView tvCaption = (TextView) holder.findViewById(R.id.caption);
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (null != titleView && null != mTitleColor) {
            titleView.setTextColor(mTitleColor);
        }
        if (null != tvCaption) {
            CharSequence caption = getCaption();
            // An empty or null caption collapses the caption view instead of leaving a blank line.
            if (!TextUtils.isEmpty(caption)) {
                tvCaption.setText(caption);
                tvCaption.setVisibility(View.VISIBLE);
            } else {
                tvCaption.setVisibility(View.GONE);
            }
        }
    }

    /**
     * TextUtils.equals compares the text content and handles null, so setting the same caption
     * twice does not trigger a rebind.
     */
    public void setCaption(@Nullable CharSequence caption) {
        if (!TextUtils.equals(mCaption, caption)) {
            mCaption = caption;
            notifyChanged();
        }
    }

    @Nullable
    public CharSequence getCaption() {
        return mCaption;
    }

    /**
     * Always calls notifyChanged(), even when the color is unchanged.
     */
    public void setTitleColor(@ColorInt int titleColor) {
        mTitleColor = titleColor;
        notifyChanged();
    }

    public void showArrow(boolean showArrow) {
        mShowArrow = showArrow;
        notifyChanged();
    }

    /**
     * A rebind happens only when the count actually changes.
     */
    public void updateBadgeCount(int badgeCount) {
        if (mBadgeCount != badgeCount) {
            mBadgeCount = badgeCount;
            notifyChanged();
        }
    }

    @Override
    @Nullable
    public Boolean showArrow() {
        return mShowArrow;
    }
}
