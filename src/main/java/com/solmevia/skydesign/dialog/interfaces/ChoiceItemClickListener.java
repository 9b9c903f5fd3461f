/*
 * Callback for a clicked choice item, in one form without and one with a checked state.
 * DefaultImpls gives both forms empty bodies that only reject a null view, and implementations can
 * delegate to them.
 */
package com.solmevia.skydesign.dialog.interfaces;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public interface ChoiceItemClickListener<T> {
    void onItemClick(T item, View itemView, int position);

    void onItemClick(T item, View itemView, int position, boolean checked);

    public static final class DefaultImpls {
        public static <T> void onItemClick(ChoiceItemClickListener<T> instance, T item, View view, int position) {
            Intrinsics.checkNotNullParameter(view, "view");
        }

        public static <T> void onItemClick(ChoiceItemClickListener<T> instance, T item, View view, int position, boolean checked) {
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
