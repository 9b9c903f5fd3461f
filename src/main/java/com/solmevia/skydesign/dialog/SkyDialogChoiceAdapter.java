/*
 * Binds a list of T items into dialog rows in one of three modes: plain items, single choice with
 * a radio button, or multiple choice with checkboxes. The row text comes from a
 * ChoiceViewHolderDelegate, which must be set before any row is bound. Single-choice state lives
 * in currentChoice. Multiple-choice state lives in checkedItems and defaultCheckedIndices, which
 * clicks keep in step and binding re-reads. Set the mode and the data before the default indices,
 * since both are checked when the indices are set. Set the default indices before the limit, since
 * the limit is validated against how many there are.
 */
package com.solmevia.skydesign.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.checkbox.SkyCheckBox;
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener;
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate;
import com.solmevia.skydesign.dialog.interfaces.MultiChoiceCallback;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SkyDialogChoiceAdapter<T> extends RecyclerView.Adapter<SkyDialogChoiceAdapter.ChoiceHolder> {
    /**
     * setList copies items into this list, while setData replaces the reference without notifying
     * the view.
     */
    private List<T> data = new ArrayList();
    private ItemMode itemMode = ItemMode.ITEM;
    /**
     * Maps a position to its item. Insertion order is kept, so the indices exported from its keys
     * follow the order in which items were checked.
     */
    private final Map<Integer, T> checkedItems = new LinkedHashMap();
    /**
     * Starts at 0, so in single-choice mode the first row shows as checked until another choice is
     * made.
     */
    private int currentChoice;
    private MultiChoiceCallback callback;
    private ChoiceViewHolderDelegate<T> delegate;
    /**
     * Integer.MAX_VALUE means there is no limit on multiple choices.
     */
    private int multiChoiceLimit = Integer.MAX_VALUE;
    /**
     * Starts as the caller's default indices and is replaced by checkedItems' keys on every
     * multi-choice click. Binding reads it to restore each checkbox on recycled rows.
     */
    private int[] defaultCheckedIndices;
    private ChoiceItemClickListener<T> listener;

    /**
     * Every getter runs findViewById on each call and returns null when the row layout lacks that
     * id.
     */
    public static final class ChoiceHolder extends RecyclerView.ViewHolder {
        public ChoiceHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }

        public final SkyCheckBox getBtnMulti() {
            return (SkyCheckBox) this.itemView.findViewById(R.id.btnMulti);
        }

        public final RadioButton getBtnSingle() {
            return (RadioButton) this.itemView.findViewById(R.id.btnSingle);
        }

        public final TextView getTvSubTitle() {
            return (TextView) this.itemView.findViewById(R.id.tvSubTitle);
        }

        public final TextView getTvTitle() {
            return (TextView) this.itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * ITEM rows show neither a radio button nor a checkbox.
     */
    public enum ItemMode {
        SINGLE_CHOICE,
        MULTI_CHOICE,
        ITEM;
    }

    /**
     * The limit must be at least the number of default indices. For example, three defaults with a
     * limit of 2 throws. Defaults set after this call are not checked against the limit.
     */
    public final void setChoiceLimit(int limit) {
        int[] checkedIndices = this.defaultCheckedIndices;
        if ((checkedIndices == null ? 0 : checkedIndices.length) > limit) {
            throw new IllegalArgumentException(new StringBuilder("default checked size:").append(checkedIndices == null ? null : Integer.valueOf(checkedIndices.length)).append(" must less than limit:").append(limit).toString());
        }
        this.multiChoiceLimit = limit;
    }

    public final void setChoiceItemClickListener(ChoiceItemClickListener<T> choiceItemClickListener) {
        this.listener = choiceItemClickListener;
    }

    /**
     * Null leaves everything unchanged. In multi-choice mode, indices at or past the data size are
     * skipped. In single-choice mode only an array of exactly one index takes effect: {2} selects
     * row 2, while {1, 2} leaves currentChoice as it was.
     */
    public final void setDefaultCheckedIndices(int[] indices) {
        if (indices != null) {
            this.defaultCheckedIndices = indices;
            if (this.itemMode == ItemMode.MULTI_CHOICE) {
                for (int index : indices) {
                    if (index < this.data.size()) {
                        this.checkedItems.put(Integer.valueOf(index), this.data.get(index));
                    }
                }
            }
            if (this.itemMode == ItemMode.SINGLE_CHOICE && indices.length == 1) {
                this.currentChoice = indices[0];
            }
        }
    }

    public final void setItemMode(ItemMode itemMode) {
        Intrinsics.checkNotNullParameter(itemMode, "mode");
        this.itemMode = itemMode;
    }

    public final void setList(Collection<? extends T> collection) {
        Intrinsics.checkNotNullParameter(collection, "list");
        // An empty collection keeps the previous items but still notifies, so the old rows are
        // redrawn.
        if (!collection.isEmpty()) {
            this.data.clear();
            this.data.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public final void setMultiChoiceCallback(MultiChoiceCallback multiChoiceCallback) {
        this.callback = multiChoiceCallback;
    }

    public final void setViewHolderDelegate(ChoiceViewHolderDelegate<T> choiceViewHolderDelegate) {
        Intrinsics.checkNotNullParameter(choiceViewHolderDelegate, "delegate");
        this.delegate = choiceViewHolderDelegate;
    }

    /**
     * Swaps in the caller's list without notifying, so the caller must refresh the view.
     */
    public final void setData(List<T> data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    @Override
    public void onBindViewHolder(ChoiceHolder choiceHolder, int position) {
        Intrinsics.checkNotNullParameter(choiceHolder, "holder");
        // Binding without a delegate throws.
        if (this.delegate != null) {
            T item = this.data.get(position);
            TextView tvTitle = choiceHolder.getTvTitle();
            if (tvTitle != null) {
                ChoiceViewHolderDelegate<T> choiceViewHolderDelegate = this.delegate;
                // String.valueOf turns a null title into the text "null".
                tvTitle.setText(String.valueOf(choiceViewHolderDelegate == null ? null : choiceViewHolderDelegate.bindTitle(item)));
            }
            ChoiceViewHolderDelegate<T> subTitleDelegate = this.delegate;
            String bindSubTitle = subTitleDelegate != null ? subTitleDelegate.bindSubTitle(item) : null;
            // Visibility is set in both directions because recycled holders keep whatever state
            // they had before.
            if (bindSubTitle != null) {
                TextView tvSubTitle = choiceHolder.getTvSubTitle();
                if (tvSubTitle != null) {
                    tvSubTitle.setText(bindSubTitle);
                }
                TextView shownSubTitle = choiceHolder.getTvSubTitle();
                if (shownSubTitle != null) {
                    shownSubTitle.setVisibility(View.VISIBLE);
                }
            }
            if (bindSubTitle == null) {
                TextView hiddenSubTitle = choiceHolder.getTvSubTitle();
                if (hiddenSubTitle != null) {
                    hiddenSubTitle.setVisibility(View.GONE);
                }
            }
            // The click listener is installed again on every bind, capturing this row's item and
            // bound position.
            handleItemMode(choiceHolder, item, position);
            handleItemClick(choiceHolder, item, position);
            return;
        }
        throw new IllegalArgumentException("please init ChoiceViewHolderDelegate first");
    }

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sky_dialog_item_recycler_choice, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ChoiceHolder(inflate);
    }

    public final List<T> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Works out the new checked state for the clicked row, updates the selection state, then
     * notifies the listeners.
     */
    private static final void handleItemClickLambda(ChoiceHolder choiceHolder, SkyDialogChoiceAdapter skyDialogChoiceAdapter, Object obj, int position, View view) {
        Boolean checked;
        Intrinsics.checkNotNullParameter(choiceHolder, "$holder");
        Intrinsics.checkNotNullParameter(skyDialogChoiceAdapter, "this$0");
        final int adapterPosition = choiceHolder.getAdapterPosition();
        // NO_POSITION (-1) means the holder is no longer bound to a row, so the click is ignored.
        if (adapterPosition == -1) {
            return;
        }
        Boolean checkedState = Boolean.FALSE;
        // For example, with a limit of 2 and two rows checked, tapping a third row reports
        // onChoiceLimitReached and returns before either listener runs. Tapping one of the two
        // checked rows still unchecks it.
        if (skyDialogChoiceAdapter.itemMode == ItemMode.MULTI_CHOICE && skyDialogChoiceAdapter.checkedItems.size() >= skyDialogChoiceAdapter.multiChoiceLimit) {
            SkyCheckBox btnMulti = choiceHolder.getBtnMulti();
            // At the limit only an already checked item may be toggled (unchecked)
            if (!(btnMulti == null ? false : btnMulti.isChecked())) {
                MultiChoiceCallback limitCallback = skyDialogChoiceAdapter.callback;
                if (limitCallback != null) {
                    limitCallback.onChoiceLimitReached();
                }
                return;
            }
        }
        if (skyDialogChoiceAdapter.itemMode == ItemMode.MULTI_CHOICE) {
            SkyCheckBox toggledMulti = choiceHolder.getBtnMulti();
            if (toggledMulti != null) {
                toggledMulti.toggle();
            }
            SkyCheckBox resultMulti = choiceHolder.getBtnMulti();
            checkedState = resultMulti != null ? Boolean.valueOf(resultMulti.isChecked()) : null;
            if (Intrinsics.areEqual(checkedState, Boolean.TRUE)) {
                // Keys use the current adapter position, while single choice below uses the
                // position captured at bind time.
                skyDialogChoiceAdapter.checkedItems.put(Integer.valueOf(adapterPosition), obj);
            } else {
                skyDialogChoiceAdapter.checkedItems.remove(Integer.valueOf(adapterPosition));
            }
            // Refreshing the indices keeps later rebinds in line with what the user has clicked.
            skyDialogChoiceAdapter.defaultCheckedIndices = CollectionsKt.toIntArray(skyDialogChoiceAdapter.checkedItems.keySet());
            MultiChoiceCallback multiChoiceCallback = skyDialogChoiceAdapter.callback;
            if (multiChoiceCallback != null) {
                multiChoiceCallback.onChoiceChanged(skyDialogChoiceAdapter.checkedItems);
            }
            checked = checkedState;
        } else {
            checked = checkedState;
            if (skyDialogChoiceAdapter.itemMode == ItemMode.SINGLE_CHOICE) {
                // Rebinding the previous choice unchecks its radio button. RadioButton.toggle
                // never unchecks, so tapping the current choice leaves checked true.
                skyDialogChoiceAdapter.notifyItemChanged(skyDialogChoiceAdapter.currentChoice);
                skyDialogChoiceAdapter.currentChoice = position;
                RadioButton btnSingle = choiceHolder.getBtnSingle();
                if (btnSingle != null) {
                    btnSingle.toggle();
                }
                RadioButton resultSingle = choiceHolder.getBtnSingle();
                checked = resultSingle != null ? Boolean.valueOf(resultSingle.isChecked()) : null;
            }
        }
        // Each click calls two onItemClick overloads in turn, first without and then with the
        // checked flag. The flag is false in ITEM mode and whenever the button view is missing.
        ChoiceItemClickListener choiceItemClickListener = skyDialogChoiceAdapter.listener;
        if (choiceItemClickListener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "v");
            choiceItemClickListener.onItemClick(obj, view, adapterPosition);
        }
        ChoiceItemClickListener checkedClickListener = skyDialogChoiceAdapter.listener;
        if (checkedClickListener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "v");
            checkedClickListener.onItemClick(obj, view, adapterPosition, Intrinsics.areEqual(checked, Boolean.TRUE));
        }
    }

    private final void handleItemClick(final ChoiceHolder choiceHolder, final T item, final int position) {
        choiceHolder.itemView.setOnClickListener(v -> handleItemClickLambda(choiceHolder, this, item, position, v));
    }

    /**
     * Shows the button that matches the mode and sets its checked state for this position.
     */
    private final void handleItemMode(ChoiceHolder choiceHolder, T item, int position) {
        SkyCheckBox btnMulti;
        ItemMode mode = this.itemMode;
        if (mode == ItemMode.MULTI_CHOICE) {
            SkyCheckBox shownMulti = choiceHolder.getBtnMulti();
            if (shownMulti != null) {
                shownMulti.setVisibility(View.VISIBLE);
            }
            int[] checkedIndices = this.defaultCheckedIndices;
            // Checkboxes are set only when defaultCheckedIndices exists, and checkedItems is made
            // to match what is shown.
            if (checkedIndices != null && (btnMulti = choiceHolder.getBtnMulti()) != null) {
                btnMulti.setChecked(ArraysKt.contains(checkedIndices, position));
                if (btnMulti.isChecked()) {
                    this.checkedItems.put(Integer.valueOf(position), item);
                } else {
                    this.checkedItems.remove(Integer.valueOf(position));
                }
            }
            View hiddenSingle = choiceHolder.getBtnSingle();
            if (hiddenSingle == null) {
                return;
            }
            hiddenSingle.setVisibility(View.GONE);
        } else if (mode != ItemMode.SINGLE_CHOICE) {
            View hiddenMulti = choiceHolder.getBtnMulti();
            if (hiddenMulti != null) {
                hiddenMulti.setVisibility(View.GONE);
            }
            View hiddenSingle = choiceHolder.getBtnSingle();
            if (hiddenSingle != null) {
                hiddenSingle.setVisibility(View.GONE);
            }
        } else {
            View hiddenMulti = choiceHolder.getBtnMulti();
            if (hiddenMulti != null) {
                hiddenMulti.setVisibility(View.GONE);
            }
            RadioButton shownSingle = choiceHolder.getBtnSingle();
            if (shownSingle != null) {
                shownSingle.setVisibility(View.VISIBLE);
                // Only the row at currentChoice shows as checked.
                shownSingle.setChecked(this.currentChoice == position);
            }
        }
    }
}
