package com.solmevia.skydesign.swiperecyclerview.touch;

import android.content.Context;


/**
 * The callback of the Sky helper pair (touch helper type 1); same rules as the default one.
 */
public class SkyItemTouchCallback extends DefaultItemTouchCallback {
    public SkyItemTouchCallback(Context context) {
        super(context);
    }
}
