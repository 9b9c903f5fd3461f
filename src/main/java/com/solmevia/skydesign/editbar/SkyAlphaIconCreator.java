package com.solmevia.skydesign.editbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.editbar.api.IIconCreator;

/**
 * Default creator of menu item's icon. It will generate 3 different alpha
 * icons based on the user's icon :
 * <p>
 * 1. Default state, the original icon.
 * <p>
 * 2. Press status, with {@link #PRESS_ALPHA} applied.
 * <p>
 * 3. Disable status, with {@link #DISABLE_ALPHA} applied.
 * <p>
 * <b>Note</b>: If user's icon is already a {@link StateListDrawable}, this class will
 * return it unchanged.
 */
public final class SkyAlphaIconCreator implements IIconCreator {
    /**
     * A negative attribute in a state set matches when that state is absent, so this entry applies
     * to a view that is not enabled.
     */
    public static final int STATE_PRESSED = android.R.attr.state_pressed;
    public static final int STATE_DISABLE = -android.R.attr.state_enabled;

    public static final float DISABLE_ALPHA = 0.355f;
    public static final float PRESS_ALPHA = 0.47f;

    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final SkyAlphaIconCreator INSTANCE = new SkyAlphaIconCreator();

    private SkyAlphaIconCreator() {
    }

    /**
     * Create menu item's icon in 3 states.
     *
     * @param context current {@link Context} used to load the drawable for
     *                <code>resId</code>
     * @param resId   user's resource ID of icon
     * @return {@link StateListDrawable} with 3 different state of icon, the original
     * icon if it is already a {@link StateListDrawable}, or null if the drawable
     * cannot be loaded
     */
    @Override
    public Drawable createIcon(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Drawable drawable = context.getDrawable(resId);
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof StateListDrawable) {
            return drawable;
        }

        StateListDrawable res = new StateListDrawable();
        // Example: with a loaded alpha of 255, pressed gets (int) (255 * 0.47) = 119 and disabled
        // gets (int) (255 * 0.355) = 90.
        int alpha = drawable.getAlpha();
        // The alpha is set on this separately loaded instance, and drawable keeps its loaded alpha
        // for the default state.
        Drawable pressedIcon = context.getDrawable(resId);
        if (pressedIcon == null) {
            return null;
        }
        pressedIcon.setAlpha((int) (alpha * PRESS_ALPHA));
        Drawable disabledIcon = context.getDrawable(resId);
        if (disabledIcon == null) {
            return null;
        }
        disabledIcon.setAlpha((int) (alpha * DISABLE_ALPHA));
        // StateListDrawable uses the first state set that matches. Pressed wins over disabled, and
        // the empty set matches every state, so it must stay last.
        res.addState(new int[]{STATE_PRESSED}, pressedIcon);
        res.addState(new int[]{STATE_DISABLE}, disabledIcon);
        res.addState(new int[]{}, drawable);
        return res;
    }
}
