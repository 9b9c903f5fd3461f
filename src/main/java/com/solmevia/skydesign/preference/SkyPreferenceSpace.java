/*
 * Inserts a disabled, blank row of fixed height between preferences, using the
 * sky_preference_space layout. The height is fixed at construction, either passed in pixels or
 * read from the skySpace attribute with the sky_preferredItemSpace dimension as the default. Each
 * bind writes it into the spacer view's layout params.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;

public class SkyPreferenceSpace extends Preference {
    /**
     * The height in pixels, final once constructed.
     */
    private final int skySpace;

    /**
     * The value is used as raw pixels. Callers holding dp must convert first.
     */
    public SkyPreferenceSpace(@NonNull Context context, int skySpace) {
        super(context);
        setLayoutResource(R.layout.sky_preference_space);
        // Disabled so the spacer cannot be clicked or focused like a real setting.
        setEnabled(false);
        this.skySpace = skySpace;
    }

    public SkyPreferenceSpace(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_space);
        setEnabled(false);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, 0, 0);
        // getDimension returns pixels as a float and the cast truncates, so 12.75px becomes 12.
        this.skySpace = (int) array.getDimension(R.styleable.SkyPreference_skySpace, context.getResources().getDimension(R.dimen.sky_preferredItemSpace));
        array.recycle();
    }

    public SkyPreferenceSpace(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_space);
        setEnabled(false);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, 0);
        this.skySpace = (int) array.getDimension(R.styleable.SkyPreference_skySpace, context.getResources().getDimension(R.dimen.sky_preferredItemSpace));
        array.recycle();
    }

    public SkyPreferenceSpace(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_space);
        setEnabled(false);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference, defStyleAttr, defStyleRes);
        this.skySpace = (int) array.getDimension(R.styleable.SkyPreference_skySpace, context.getResources().getDimension(R.dimen.sky_preferredItemSpace));
        array.recycle();
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View viewById = holder.findViewById(R.id.skySpacer);
        if (null != viewById) {
            // setLayoutParams is called again after editing the height so the view requests a new
            // layout with it.
            ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
            layoutParams.height = skySpace;
            viewById.setLayoutParams(layoutParams);
        }
    }
}
