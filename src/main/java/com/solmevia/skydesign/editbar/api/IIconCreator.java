package com.solmevia.skydesign.editbar.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Makes a menu item's icon from the user's icon resource.
 */
public interface IIconCreator {
    Drawable createIcon(Context context, int resId);
}
