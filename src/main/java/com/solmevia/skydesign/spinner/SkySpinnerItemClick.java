/*
 * Lets an adapter receive the row click listener from DropDownListAdapter.
 */
package com.solmevia.skydesign.spinner;

import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener;

public interface SkySpinnerItemClick {
    void setItemViewInternalClickListener(OnPopupItemClickListener listener);
}
