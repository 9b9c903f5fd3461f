/*
 * Builds a settings row with an optional caption, custom colors for title, summary and caption,
 * and a replaceable arrow image, using the sky_multi_preference layout. All optional state is held
 * as boxed values where null means "leave the layout's default". Each setter compares against the
 * stored value and calls notifyChanged() only on a real change. onBindViewHolder then copies each
 * non-null value onto its view. The arrow flag is only stored and read back through showArrow().
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;

@SuppressWarnings("ExtractMethodRecommender")
public class SkyMultiPreference extends Preference implements SkyArrowChange {

    /**
     * Null keeps the arrow image from the layout. Otherwise it holds the drawable resource set on
     * the arrow ImageView at bind.
     */
    @Nullable
    @DrawableRes
    private Integer mArrowSrc;
    @Nullable
    private CharSequence mCaption;
    /**
     * The three colors are independent. Each null leaves its view's layout color untouched.
     */
    @Nullable
    @ColorInt
    private Integer mCaptionColor;
    @Nullable
    @ColorInt
    private Integer mTitleColor;
    @Nullable
    @ColorInt
    private Integer mSummaryColor;
    /**
     * Null until showArrow(boolean) runs, so "never set" differs from false.
     */
    @Nullable
    private Boolean mShowArrow;

    public SkyMultiPreference(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_multi_preference);
    }

    /**
     * Reads skyCaption through setCaption. With no attribute the value is null, equal to the
     * initial field, so no notifyChanged() is triggered.
     */
    public SkyMultiPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_multi_preference);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, 0, 0);
        setCaption(array.getString(R.styleable.SkyPreference_skyCaption));
        array.recycle();
    }

    public SkyMultiPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_multi_preference);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, 0);
        setCaption(array.getString(R.styleable.SkyPreference_skyCaption));
        array.recycle();
    }

    public SkyMultiPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_multi_preference);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, defStyleRes);
        setCaption(array.getString(R.styleable.SkyPreference_skyCaption));
        array.recycle();
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Views are looked up by id and each may be missing from the layout, so every use below is
        // null-checked.
        ImageView arrowView = (ImageView) holder.findViewById(R.id.sky_preference_arrow_id);
        TextView tvCaption = (TextView) holder.findViewById(R.id.caption);
        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (null != titleView) {
            if (null != mTitleColor) {
                titleView.setTextColor(mTitleColor);
            }
        }
        if (null != summaryView) {
            if (null != mSummaryColor) {
                summaryView.setTextColor(mSummaryColor);
            }
        }
        if (null != arrowView) {
            if (null != mArrowSrc) {
                arrowView.setImageResource(mArrowSrc);
            }
        }

        // The caption is shown only for non-empty text and collapsed with GONE otherwise. The
        // color is applied even while hidden, so it holds once text appears.
        if (null != tvCaption) {
            CharSequence caption = getCaption();
            if (!TextUtils.isEmpty(caption)) {
                tvCaption.setText(caption);
                tvCaption.setVisibility(View.VISIBLE);
            } else {
                tvCaption.setVisibility(View.GONE);
            }
            if (null != mCaptionColor) {
                tvCaption.setTextColor(mCaptionColor);
            }
        }
    }

    /**
     * TextUtils.equals compares content and handles null, so setting equal text does not rebind.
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

    public void setCaptionColor(@ColorInt int color) {
        // The null check comes first so the comparison never unboxes a null Integer. For example,
        // setting 0xFF000000 twice rebinds only once.
        if (null == mCaptionColor || mCaptionColor != color) {
            mCaptionColor = color;
            notifyChanged();
        }
    }

    public void setTitleColor(@ColorInt int color) {
        if (null == mTitleColor || mTitleColor != color) {
            mTitleColor = color;
            notifyChanged();
        }
    }

    public void setSummaryColor(@ColorInt int color) {
        if (null == mSummaryColor || mSummaryColor != color) {
            mSummaryColor = color;
            notifyChanged();
        }
    }

    /**
     * The same compare-then-notify rule as the color setters, applied to the arrow drawable.
     */
    public void setArrowSrc(@DrawableRes int arrowSrc) {
        if (null == mArrowSrc || mArrowSrc != arrowSrc) {
            mArrowSrc = arrowSrc;
            notifyChanged();
        }
    }

    /**
     * Rebinds only when the flag changes from unset or from its previous value.
     */
    public void showArrow(boolean showArrow) {
        if (null == mShowArrow || mShowArrow != showArrow) {
            mShowArrow = showArrow;
            notifyChanged();
        }
    }

    @Override
    @Nullable
    public Boolean showArrow() {
        return mShowArrow;
    }
}
