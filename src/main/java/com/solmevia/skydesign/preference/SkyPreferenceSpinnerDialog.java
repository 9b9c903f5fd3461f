/*
 * A preference row that wraps a SkySpinner in the sky_preference_spinner_dialog layout. The
 * constructors read the title from the Preference styleable. The setters only record arrow, title,
 * item list and item listener, then call notifyChanged(). onBindViewHolder pushes that state into
 * the bound views. Values set before the row appears are applied on the first bind, and later
 * changes on the next bind. Clicks anywhere on the row are handed to a
 * SpinnerDialogRowClickListener built around the bound spinner.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;


import com.solmevia.skydesign.R;
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;
import com.solmevia.skydesign.spinner.SkySpinner;
import com.solmevia.skydesign.spinner.SkySpinnerListItem;

import java.util.ArrayList;
import java.util.List;

public class SkyPreferenceSpinnerDialog extends Preference implements SkyArrowChange {

    /**
     * Used as the spinner prompt. It starts empty, and the attribute constructors overwrite it
     * with the XML title, which is null when neither title attribute is present.
     */
    private CharSequence mTitle = "";

    /**
     * Whether the arrow is shown.
     */
    @Nullable
    private Boolean mShowArrow;

    /**
     * The source resource, e.g. R.drawable.xxx
     */
    @Nullable
    @DrawableRes
    private Integer mArrowSrc;

    /**
     * Spinner entries. This is null until updateSpinner is called and becomes an empty list on the
     * first bind. The field holds the caller's list itself, not a copy.
     */
    private List<SkySpinnerListItem> items;

    /**
     * OnPopupItemClickListener
     */
    private OnPopupItemClickListener onPopupItemClickListener;

    public SkyPreferenceSpinnerDialog(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
        // Reads the title from the same styleable the base Preference uses, preferring the app
        // attribute and falling back to android:title. recycle() must follow before the array is
        // dropped.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr,
                defStyleRes);
        mTitle = TypedArrayUtils.getText(a, R.styleable.Preference_title,
                R.styleable.Preference_android_title);
        a.recycle();
    }

    /**
     * set preference view
     *
     * @param holder preference holder
     */
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Each lookup returns null when the inflated layout lacks that id, so both views are
        // null-checked before use.
        SkySpinner spinner = (SkySpinner) holder.findViewById(R.id.spinner);

        // set up arrow icon
        ImageView skyPreferenceArrow = (ImageView) holder.findViewById(R.id.sky_preference_arrow_id);
        // With no arrow source set, the icon keeps whatever the layout defines.
        if (skyPreferenceArrow != null && mArrowSrc != null) {
            skyPreferenceArrow.setImageResource(mArrowSrc);
        }

        // set up spinner view
        if (spinner != null) {
            // A null or empty title leaves the spinner's current prompt unchanged.
            if (!TextUtils.isEmpty(mTitle)) {
                spinner.setPrompt(mTitle);
            }

            // Created here so the adapter never receives null. The empty list stays in the field,
            // so getItems() returns it after the first bind.
            if (items == null) {
                items = new ArrayList<>();
            }
            // A fresh adapter is built on every bind, which is how a new list or listener given
            // through the setters reaches the spinner after notifyChanged().
            SkyPreferenceSpinnerDialogAdapter adapter = new SkyPreferenceSpinnerDialogAdapter(getContext(), items);
            if (onPopupItemClickListener != null) {
                adapter.setItemViewClickListener(onPopupItemClickListener);
            }
            spinner.setAdapter(adapter);
        }

        // set up whole view click
        holder.itemView.setOnClickListener(new SpinnerDialogRowClickListener(spinner, 1));
    }

    /**
     * set Arrow Icon Source
     *
     * @param src the source resource
     */
    public void setArrowSrc(@DrawableRes int src) {
        // The null test comes first because comparing a null Integer with an int would unbox and
        // throw. An equal id skips the rebind.
        if (mArrowSrc == null || mArrowSrc != src) {
            mArrowSrc = src;
            notifyChanged();
        }
    }

    /**
     * Rebinds unconditionally, even for the same listener, since the listener is only attached
     * when the next bind builds the adapter.
     */
    public void setItemViewClickListener(OnPopupItemClickListener onPopupItemClickListener) {
        this.onPopupItemClickListener = onPopupItemClickListener;
        notifyChanged();
    }

    public void setTitle(@NonNull String title) {

        // contentEquals compares characters, so a String matching a styled XML title causes no
        // rebind. mTitle can be null here after an attribute constructor found no title.
        if (mTitle == null || !title.contentEquals(mTitle)) {
            mTitle = title;
            notifyChanged();
        }
    }

    /**
     * show Arrow or not
     *
     * @param show set show arrow or not
     */
    public void showArrow(boolean show) {
        // Three states: null means never set, and showArrow() reports it as null. Only an actual
        // change calls notifyChanged().
        if (mShowArrow == null || mShowArrow != show) {
            mShowArrow = show;
            notifyChanged();
        }
    }

    /**
     * interface to show Arrow
     *
     * @return is Show Arrow
     */
    @Nullable
    @Override
    public Boolean showArrow() {
        return mShowArrow;
    }

    public SkyPreferenceSpinnerDialog(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, 0);
        mTitle = TypedArrayUtils.getText(a, R.styleable.Preference_title,
                R.styleable.Preference_android_title);
        a.recycle();
    }

    public SkyPreferenceSpinnerDialog(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference, 0, 0);
        mTitle = TypedArrayUtils.getText(a, R.styleable.Preference_title,
                R.styleable.Preference_android_title);
        a.recycle();
    }

    /**
     * Reads no attributes, so mTitle keeps its empty default.
     */
    public SkyPreferenceSpinnerDialog(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.sky_preference_spinner_dialog);
    }

    /**
     * Forwards to clickSpinner, which does nothing for a null spinner, as happens when the bound
     * layout has no spinner id.
     */
    public static void performSpinnerClick(SkySpinner spinner, View view) {
        clickSpinner(spinner, view);
    }

    private static void clickSpinner(SkySpinner spinner, View view) {
        if (spinner != null) {
            spinner.performClick();
        }
    }

    /**
     * Keeps the caller's list by reference and requests a rebind. Null is accepted because the
     * next bind substitutes an empty list.
     */
    public void updateSpinner(List<SkySpinnerListItem> items) {
        this.items = items;
        notifyChanged();
    }

    public List<SkySpinnerListItem> getItems() {
        return items;
    }

}
