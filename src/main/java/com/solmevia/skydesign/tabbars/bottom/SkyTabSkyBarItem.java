/*
 * A tab item that holds two drawable resource ids and returns the selected or unselected one from
 * getDrawable. The unselected id is also passed to the base constructor. SlidingTabStrip calls
 * getDrawable each time it restyles its tabs and loads the returned id as the icon background.
 */
package com.solmevia.skydesign.tabbars.bottom;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SkyTabSkyBarItem extends SkyBarItem {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private static final String TAG = "TabBarItem";
    private final int selectedSourceId;
    private final int unSelectedSourceId;

    public SkyTabSkyBarItem(Context mContext, String mName, int unSelectedSourceId, int selectedSourceId) {
        super(mContext, mName, unSelectedSourceId);
        this.unSelectedSourceId = unSelectedSourceId;
        this.selectedSourceId = selectedSourceId;
    }


    @Override
    public int getDrawable(Context context, boolean selected) {
        return selected ? this.selectedSourceId : this.unSelectedSourceId;
    }
    /**
     * A nested class with private and public constructors and no other members. The static
     * Companion field holds an instance of it.
     */
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
