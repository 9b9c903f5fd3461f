/*
 * Callback that reports the clicked popup item view and its index.
 */
package com.solmevia.skydesign.menu.interfaces;

import android.view.View;

public interface OnPopupItemClickListener {
    void onItemClick(View view, int index);
}
