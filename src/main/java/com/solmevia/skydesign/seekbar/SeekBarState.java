/*
 * Plain mutable holder for one seek bar position: indicator text, value and min/max flags;
 * toString leaves out the value.
 */
package com.solmevia.skydesign.seekbar;

public class SeekBarState {

    public String indicatorText;
    public boolean isMin;
    public boolean isMax;
    public float value;

    @Override
    public String toString() {
        return "indicatorText: " + indicatorText + " ,isMin: " +
                isMin + " ,isMax: " + isMax;
    }
}
