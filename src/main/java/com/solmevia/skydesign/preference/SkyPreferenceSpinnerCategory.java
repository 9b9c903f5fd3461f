/*
 * Shows a category header holding a SkySpinner, using the sky_preference_spinner layout. The item
 * list and click listener are kept in fields and changed through setters that call
 * notifyChanged(). Every bind builds a fresh SkySpinnerArrayAdapter from the current list and
 * listener and installs it on the spinner. Setters may therefore be called in any order before or
 * after the row is shown.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;
import com.solmevia.skydesign.spinner.SkySpinner;
import com.solmevia.skydesign.spinner.SkySpinnerArrayAdapter;
import com.solmevia.skydesign.spinner.SkySpinnerListItem;

import java.util.ArrayList;
import java.util.List;

public class SkyPreferenceSpinnerCategory extends PreferenceCategory {
    private OnPopupItemClickListener onPopupItemClickListener;
    /**
     * Held by reference, so later changes to the caller's list show up at the next bind. Stays
     * null until updateSpinner or the first bind.
     */
    private List<SkySpinnerListItem> items;

    public SkyPreferenceSpinnerCategory(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_preference_spinner);
    }

    public SkyPreferenceSpinnerCategory(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_spinner);
    }

    public SkyPreferenceSpinnerCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_spinner);
    }

    public SkyPreferenceSpinnerCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_spinner);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SkySpinner spinner = (SkySpinner) holder.findViewById(R.id.spinner);
        if (null != spinner) {
            // A null list, whether never set or passed to updateSpinner, is swapped for an empty
            // one so the adapter always gets a list.
            if (null == items) {
                items = new ArrayList<>();
            }
            // A new adapter on each bind picks up list and listener changes made since the
            // previous bind.
            SkySpinnerArrayAdapter skySpinnerArrayAdapter = new SkySpinnerArrayAdapter(getContext(), items);
            // With no listener set, the adapter keeps its default item click behavior.
            if (null != onPopupItemClickListener) {
                skySpinnerArrayAdapter.setItemViewClickListener(onPopupItemClickListener);
            }
            spinner.setAdapter(skySpinnerArrayAdapter);
        }
    }

    public void setItemViewClickListener(OnPopupItemClickListener onPopupItemClickListener) {
        this.onPopupItemClickListener = onPopupItemClickListener;
        notifyChanged();
    }

    /**
     * Replaces the whole list and rebinds. Passing null leads to an empty spinner.
     */
    public void updateSpinner(List<SkySpinnerListItem> items) {
        this.items = items;
        notifyChanged();
    }

    /**
     * Can return null before the first bind if updateSpinner was never called.
     */
    public List<SkySpinnerListItem> getItems() {
        return items;
    }
}
