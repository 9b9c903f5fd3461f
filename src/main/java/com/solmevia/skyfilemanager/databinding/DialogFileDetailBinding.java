/*
 * Binds dialog_file_detail, a LinearLayout holding ten TextViews: five named after count,
 * modification time, name, path and size, and five matching ones with a Desc suffix. inflate
 * creates the tree, and bind resolves every TextView in a fixed order and throws on the first one
 * missing. A binding therefore never holds a null field.
 */
package com.solmevia.skyfilemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmevia.skyfilemanager.R;

public final class DialogFileDetailBinding implements ViewBinding {
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvCountDesc;
    @NonNull
    public final TextView tvModifyTime;
    @NonNull
    public final TextView tvModifyTimeDesc;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNameDesc;
    @NonNull
    public final TextView tvPath;
    @NonNull
    public final TextView tvPathDesc;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvSizeDesc;
    @NonNull
    private final LinearLayout rootView;

    /**
     * The constructor is private, so instances come only from bind, after every lookup has
     * succeeded.
     */
    private DialogFileDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCount,
                                    @NonNull TextView tvCountDesc, @NonNull TextView tvModifyTime,
                                    @NonNull TextView tvModifyTimeDesc, @NonNull TextView tvName,
                                    @NonNull TextView tvNameDesc, @NonNull TextView tvPath,
                                    @NonNull TextView tvPathDesc, @NonNull TextView tvSize,
                                    @NonNull TextView tvSizeDesc) {
        this.rootView = rootView;
        this.tvCount = tvCount;
        this.tvCountDesc = tvCountDesc;
        this.tvModifyTime = tvModifyTime;
        this.tvModifyTimeDesc = tvModifyTimeDesc;
        this.tvName = tvName;
        this.tvNameDesc = tvNameDesc;
        this.tvPath = tvPath;
        this.tvPathDesc = tvPathDesc;
        this.tvSize = tvSize;
        this.tvSizeDesc = tvSizeDesc;
    }

    @NonNull
    public static DialogFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogFileDetailBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFileDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The layout is inflated detached; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_file_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogFileDetailBinding.bind(root);
    }

    @NonNull
    public static DialogFileDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id and then looks it up. A null result breaks out with id still naming
        // that view, so the error points at the first missing one in this order: tvCount,
        // tvCountDesc, tvModifyTime, tvModifyTimeDesc, tvName, tvNameDesc, tvPath, tvPathDesc,
        // tvSize, tvSizeDesc.
        missingId: {
            id = R.id.tvCount;
            // The lookup covers only the root's descendants, and the cast throws
            // ClassCastException if the view under this id is not a TextView.
            TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvCountDesc;
            TextView tvCountDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCountDesc == null) {
                break missingId;
            }

            id = R.id.tvModifyTime;
            TextView tvModifyTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvModifyTime == null) {
                break missingId;
            }

            id = R.id.tvModifyTimeDesc;
            TextView tvModifyTimeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvModifyTimeDesc == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvNameDesc;
            TextView tvNameDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNameDesc == null) {
                break missingId;
            }

            id = R.id.tvPath;
            TextView tvPath = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPath == null) {
                break missingId;
            }

            id = R.id.tvPathDesc;
            TextView tvPathDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPathDesc == null) {
                break missingId;
            }

            id = R.id.tvSize;
            TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            id = R.id.tvSizeDesc;
            TextView tvSizeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSizeDesc == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned views; the root must be a LinearLayout or
            // the cast throws.
            return new DialogFileDetailBinding((LinearLayout) rootView, tvCount, tvCountDesc, tvModifyTime,
                    tvModifyTimeDesc, tvName, tvNameDesc, tvPath, tvPathDesc, tvSize, tvSizeDesc);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
