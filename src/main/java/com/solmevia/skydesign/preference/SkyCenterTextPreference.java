/*
 * Shows a settings row whose only active part is a centered SkyTextButton, laid out by
 * sky_preference_center_text. The label comes from the constructor argument or from the preference
 * title attribute. On bind, a click on the button is routed to performClick(), so the preference's
 * normal click handling runs from the button and not from the row.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.textbutton.SkyTextButton;

public class SkyCenterTextPreference extends Preference {
    /**
     * The label for the button, kept apart from Preference's own title so that it goes only to the
     * button.
     */
    private String title;

    /**
     * Takes the label directly and skips attribute parsing. A null or empty label leaves the
     * button's layout text in place.
     */
    public SkyCenterTextPreference(@NonNull Context context, String title) {
        super(context);
        setLayoutResource(R.layout.sky_preference_center_text);
        this.title = title;
    }

    public SkyCenterTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_center_text);
        // Resolves the title against the Preference styleable with no default style.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Preference, 0, 0);
        title = array.getString(R.styleable.Preference_title);
        // Falls back to android:title when the library's title attribute is absent or empty.
        if (TextUtils.isEmpty(title)) {
            title = array.getString(R.styleable.Preference_android_title);
        }
        array.recycle();
    }

    /**
     * Same lookup as the two-argument constructor, but also lets defStyleAttr supply the title.
     */
    public SkyCenterTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_center_text);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, 0);
        title = array.getString(R.styleable.Preference_title);
        if (TextUtils.isEmpty(title)) {
            title = array.getString(R.styleable.Preference_android_title);
        }
        array.recycle();
    }

    public SkyCenterTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_center_text);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, defStyleRes);
        title = array.getString(R.styleable.Preference_title);
        if (TextUtils.isEmpty(title)) {
            title = array.getString(R.styleable.Preference_android_title);
        }
        array.recycle();
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SkyTextButton skyTextButton = (SkyTextButton) holder.findViewById(R.id.textButton);
        if (null != skyTextButton) {
            // An empty title leaves whatever text the layout or an earlier bind put on the button.
            if (!TextUtils.isEmpty(title)) {
                skyTextButton.setText(title);
            }
            // performClick() runs the preference's normal click handling, such as its click
            // listener and intent.
            skyTextButton.setOnClickListener(view -> performClick());
            // Swallow clicks on the row itself; only the button triggers the preference.
            holder.itemView.setOnClickListener(view -> {
            });
        }
    }
}
