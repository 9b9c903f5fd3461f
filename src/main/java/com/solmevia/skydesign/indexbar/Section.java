package com.solmevia.skydesign.indexbar;

/**
 * Where an index letter starts in the sorted list.
 */
public class Section {
    public final String index;
    public int position;

    public Section(String index, int position) {
        this.index = index;
        this.position = position;
    }
}
