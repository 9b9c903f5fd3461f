package com.solmevia.skydesign.tabbars.bottom;

/**
 * Selection is reported by tab name, not by position.
 */
public interface SkyOnTabSelectedCallback {
    /**
     * The callback function when select the bottom tab
     * 
     * @param name the name of tab
     */
    void onTabSelected(String name);
}
