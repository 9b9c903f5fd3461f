/*
 * Spinner that opens either its own dialog or a drop-down popup instead of the platform picker,
 * chosen once from the skySpinnerMode style attribute. Every adapter given to setAdapter is
 * wrapped in a DropDownListAdapter. That wrapper feeds the popup in drop-down mode and the
 * internal single-choice dialog in dialog mode. Row clicks reach the spinner through a listener
 * that the wrapper passes to adapters implementing SkySpinnerItemClick. setSelection then updates
 * the checked flag and selected text of the rows and notifies any ItemSelectionCallback, and in
 * dialog mode setAdapter must run before the first click because the internal dialog reads the
 * wrapper.
 */
package com.solmevia.skydesign.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder;
import com.solmevia.skydesign.dialog.SkyDialog;
import com.solmevia.skydesign.menu.SkyListPopupWindow;
import com.solmevia.skydesign.menu.SkyPopupListItem;
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;
import com.solmevia.skydesign.preference.SkyPreferenceSpinnerDialogAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;


/**
 * Spinner with two modes: a dialog ({@link #MODE_DIALOG}) and a drop-down popup ({@link #MODE_DROPDOWN}).
 * - The dialog can be replaced with {@link SkySpinner#setDialogBuilder(SkyAlertDialogBuilder)}.
 */
public class SkySpinner extends Spinner {
    /**
     * Values of the skySpinnerMode attribute; any value other than MODE_DIALOG is treated as
     * drop-down.
     */
    public static final int MODE_DIALOG = 0;
    public static final int MODE_DROPDOWN = 1;
    /**
     * Read only from the skySpinnerMode attribute, defaulting to MODE_DROPDOWN; the mode
     * constructor argument goes to the platform Spinner and does not change this field.
     */
    private final int mMode;
    @Nullable
    private DropDownPopup mPopup;
    @Nullable
    private ItemSelectionCallback mItemSelectionCallback;
    @Nullable
    private DropDownListAdapter mDropDownListAdapter;
    /**
     * Copy of the listener given to setOnItemClickListener, checked before the internal dialog
     * forwards a row click.
     */
    public AdapterView.OnItemClickListener mOnItemClickListener;
    @Nullable
    private SkyAlertDialogBuilder mDialogBuilder;

    public SkySpinner(Context context) {
        this(context, null);
    }

    public SkySpinner(Context context, int mode) {
        this(context, null, android.R.attr.spinnerStyle, mode);
    }

    public SkySpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public SkySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public SkySpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        // Attributes are resolved against defStyleAttr, so a themed spinner style can supply
        // skySpinnerMode.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkySpinner, defStyleAttr, 0);
        mMode = ta.getInt(R.styleable.SkySpinner_skySpinnerMode, MODE_DROPDOWN);

        // The popup is created before the adapter is set below, so setAdapter can attach the
        // wrapper to it.
        if (isModeDropDown()) {
            mPopup = new SkySpinner.DropDownPopup(context);
        }

        CharSequence[] entries = ta.getTextArray(R.styleable.Spinner_android_entries);
        // Falls back to the platform Spinner styleable when the first lookup finds no entries.
        if (entries == null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Spinner, defStyleAttr, 0);
            entries = arr.getTextArray(R.styleable.Spinner_android_entries);
            arr.recycle();
        }
        if (entries != null) {
            // Each entry becomes a row with its text as content, and the last flag passed to
            // SkyPopupListItem is true only for index 0. For entries {"A","B"} this gives two
            // rows, with only the first flagged.
            ArrayList<SkySpinnerListItem> list = new ArrayList<>();
            for (int i = 0; i < entries.length; i++) {
                list.add(new SkySpinnerListItem(new SkyPopupListItem(null, entries[i].toString(), true, i == 0)));
            }
            // Drop-down mode uses the array adapter and dialog mode the preference dialog adapter;
            // these are the two types setSelection updates.
            if (isModeDropDown()) {
                setAdapter(new SkySpinnerArrayAdapter(getContext(), list));
            } else {
                setAdapter(new SkyPreferenceSpinnerDialogAdapter(getContext(), list));
            }
        }
        ta.recycle();

        // Drop the drag-to-open forwarding listener of the spinner.
        try {
            // Any exception from the reflective lookup or write is swallowed, so construction
            // continues with the listener left in place.
            Field field = Spinner.class.getDeclaredField("mForwardingListener");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            //not handle exception.
        }
        setGravity(Gravity.RIGHT);
    }

    private boolean isModeDropDown() {
        return mMode != MODE_DIALOG;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    @SuppressWarnings("RestrictTo")
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a showing popup so it does not remain on screen after the spinner leaves its
        // window.
        if (isModeDropDown()) {
            if (mPopup != null && mPopup.isShowing()) {
                mPopup.dismiss();
            }
        }
    }

    @Override
    public boolean performClick() {
        // The platform performClick is never called, so the spinner's own picker never opens, and
        // the click is always reported as handled.
        if (mMode == MODE_DIALOG) {
            if (mDialogBuilder != null) {
                mDialogBuilder.show();
            } else {
                showInternalDialog();
            }
        } else {
            // A second click while the popup is open does nothing, and the anchor is set again on
            // every show.
            if (!mPopup.isShowing()) {
                mPopup.setAnchorView(this);
                mPopup.show();
            }
        }
        return true;
    }

    private void showInternalDialog() {
        // Built fresh on each click, with the prompt as title and the current selection
        // pre-checked.
        SkyDialog skyDialog = SkyDialog.build(getContext())
                .setTitle(getPrompt())
                .setSingleChoiceItems(mDropDownListAdapter, getSelectedItemPosition(), this)
                .setNegativeButton(getResources().getString(R.string.sky_search_cancel), null)
                .create();
        // The row click listener is installed after the dialog is shown, and it reaches the rows
        // only if the wrapped adapter implements SkySpinnerItemClick.
        skyDialog.show("SkySpinner");
        // Item clicks select the item, notify the listener and close the dialog.
        mDropDownListAdapter.setItemViewClickListener((itemView, position) -> {
            setSelection(position);
            if (mOnItemClickListener != null) {
                // The item id comes from the spinner's adapter for the clicked position.
                performItemClick(itemView, position, getAdapter().getItemId(position));
            }
            skyDialog.dismiss();
        });
    }

    /**
     * Keeps the listener so that item clicks in the internal dialog can be forwarded to it.
     *
     * @see SkySpinner#performClick()
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
        mOnItemClickListener = listener;
    }

    @Override
    public void setSelection(int position) {
        // The platform selection changes first, then the callback runs, and then the rows' checked
        // state is updated.
        super.setSelection(position);
        if (mItemSelectionCallback != null) {
            mItemSelectionCallback.selected(position);
        }
        if (isModeDropDown()) {
            // Other adapter types get no row updates. With three rows and position 1, rows 0 and 2
            // are unchecked and row 1 is checked, its selContent becomes its own content text, and
            // the list is redrawn.
            if (getAdapter() instanceof SkySpinnerArrayAdapter) {
                SkySpinnerArrayAdapter adapter = (SkySpinnerArrayAdapter) getAdapter();
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    if (i != position) {
                        adapter.getItem(i).item().setChecked(false);
                    }
                }
                // position must be a valid row index here, since the row is read directly.
                String text = adapter.getItem(position).item().getContent();
                adapter.getItem(position).setSelContent(text);
                adapter.getItem(position).item().setChecked(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Same row update for the dialog-mode adapter type.
            if (getAdapter() instanceof SkyPreferenceSpinnerDialogAdapter) {
                SkyPreferenceSpinnerDialogAdapter adapter = (SkyPreferenceSpinnerDialogAdapter) getAdapter();
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    if (i != position) {
                        adapter.getItem(i).item().setChecked(false);
                    }
                }
                String text = adapter.getItem(position).item().getContent();
                adapter.getItem(position).setSelContent(text);
                adapter.getItem(position).item().setChecked(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // A new wrapper is created even for a null adapter, and it then reports zero rows.
        mDropDownListAdapter = new DropDownListAdapter(adapter);
        // In dialog mode the wrapper is used only by the internal dialog.
        if (mPopup != null && isModeDropDown()) {
            mPopup.setAdapter(mDropDownListAdapter);
        }
    }

    /**
     * Used only in dialog mode; drop-down mode ignores it.
     */
    public void setDialogBuilder(@NonNull SkyAlertDialogBuilder builder) {
        mDialogBuilder = builder;
    }

    public void setItemSelectionCallback(ItemSelectionCallback callback) {
        mItemSelectionCallback = callback;
    }

    /**
     * Receives every position passed to setSelection, including the calls the spinner makes itself
     * after a dialog row click.
     */
    public interface ItemSelectionCallback {
        void selected(int position);
    }

    /**
     * Adapts any SpinnerAdapter to the ListAdapter that the popup and dialog need, and delegates
     * data and observers to it.
     */
    public static final class DropDownListAdapter extends BaseAdapter {
        public final SpinnerAdapter wrappedAdapter;
        @Nullable
        public SkySpinnerArrayAdapter arrayAdapter;
        @Nullable
        public SkySpinnerItemClick itemClickAdapter;

        public DropDownListAdapter(@Nullable SpinnerAdapter adapter) {
            wrappedAdapter = adapter;
            // The two instanceof checks are independent, so one adapter can fill both fields.
            if (adapter instanceof SkySpinnerArrayAdapter) {
                arrayAdapter = (SkySpinnerArrayAdapter) adapter;
            }
            if (adapter instanceof SkySpinnerItemClick) {
                itemClickAdapter = (SkySpinnerItemClick) adapter;
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            // When the adapter is not a SkySpinnerArrayAdapter, every row is treated as enabled.
            return arrayAdapter == null || arrayAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return arrayAdapter == null || arrayAdapter.isEnabled(position);
        }

        @Override
        public int getCount() {
            // A null wrapped adapter gives zero rows, a null item and id -1.
            return wrappedAdapter == null ? 0 : wrappedAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrappedAdapter == null ? null : wrappedAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrappedAdapter == null ? -1 : wrappedAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both list rows and drop-down rows use the wrapped adapter's drop-down view.
            return getDropDownView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return wrappedAdapter == null ? null :
                    wrappedAdapter.getDropDownView(position, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type is reported whatever the wrapped adapter uses, so row views are
            // recycled across all positions.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return wrappedAdapter != null && wrappedAdapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its data-change notifications
            // reach the popup or dialog list.
            if (wrappedAdapter != null) {
                wrappedAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterDataSetObserver(observer);
            }
        }

        public void setItemViewClickListener(OnPopupItemClickListener listener) {
            // Does nothing for adapters that do not implement SkySpinnerItemClick.
            if (itemClickAdapter != null) {
                //Set callback to the controller.
                itemClickAdapter.setItemViewInternalClickListener(listener);
            }
        }
    }

    /**
     * Inner class, so each popup is tied to the spinner that created it.
     */
    public final class DropDownPopup extends SkyListPopupWindow {

        public DropDownPopup(@NonNull Context context) {
            super(context);
            setOutsideTouchable(true);
            setTopMenuOffset(true);
            setPivotType(101);
        }

        @Override
        public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
            // The requested vertical offset is dropped and 0 is used instead.
            super.showAsDropDown(anchor, xoff, 0, gravity);
            ListAdapter adapter = getAdapter();
            // The click listener is installed again on every show and is bound to this popup.
            if (adapter instanceof DropDownListAdapter) {
                DropDownListAdapter dropDownListAdapter = (DropDownListAdapter) adapter;
                OnPopupItemClickListener listener = new PopupItemClickListener(this);
                dropDownListAdapter.setItemViewClickListener(listener);
            }
        }
    }
}
