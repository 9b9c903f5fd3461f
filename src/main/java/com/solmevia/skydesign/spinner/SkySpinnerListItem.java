/*
 * Row model for the spinner adapters, made of a popup list item and an optional selected-content
 * string. SkySpinner.setSelection sets that string to the chosen row's content, and with the
 * one-argument constructor it stays null until then.
 */
package com.solmevia.skydesign.spinner;

import androidx.annotation.Nullable;

import com.solmevia.skydesign.menu.SkyPopupListItem;

public class SkySpinnerListItem {

    private SkyPopupListItem item;
    private String selContent;

    public SkySpinnerListItem(SkyPopupListItem item, String selContent) {
        this.item = item;
        this.selContent = selContent;
    }

    public SkySpinnerListItem(SkyPopupListItem item) {
        this.item = item;
    }

    public SkyPopupListItem item() {
        return item;
    }

    @Nullable
    public String selContent() {
        return this.selContent;
    }

    public void setItem(SkyPopupListItem item) {
        this.item = item;
    }

    public void setSelContent(String content) {
        this.selContent = content;
    }
}
