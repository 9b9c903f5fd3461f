/*
 * An ImageView that, whenever its pressed state changes, sets its alpha to pressedAlpha while
 * pressed and to unPressedAlpha when released, unless the effect is switched off. Every
 * constructor funnels into the four-argument one, which sets the defaults.
 */
package com.solmevia.skydesign.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下变化
 */
public final class SkyTouchAlphaImageView extends ImageView {

    public static final float DEFAULT_PRESS_ALPHA = 0.4f;
    public static final float DEFAULT_UNPRESSED_ALPHA = 1.0f;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    private float pressedAlpha;
    private float unPressedAlpha;
    private boolean enablePressEffect;

    public final void setPressEffectEnable(boolean z) {
        this.enablePressEffect = z;
    }

    /**
     * New alpha values take effect on the next setPressed call; the current alpha is not changed
     * here.
     */
    public final void setPressedAlpha(float f) {
        this.pressedAlpha = f;
    }

    public final void setUnPressedAlpha(float f) {
        this.unPressedAlpha = f;
    }

    public SkyTouchAlphaImageView(Context context) {
        this(context, null, 0, 0);
    }

    public SkyTouchAlphaImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0);
    }

    public SkyTouchAlphaImageView(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    /**
     * Calls super first so the pressed state is recorded even when the effect is disabled; with
     * the effect off, alpha is left untouched.
     */
    @Override
    public void setPressed(boolean z) {
        super.setPressed(z);
        if (!this.enablePressEffect) {
            return;
        }
        setAlpha(z ? this.pressedAlpha : this.unPressedAlpha);
    }

    /**
     * Defaults are 0.4 while pressed, equal to DEFAULT_PRESS_ALPHA, and 1.0 otherwise, with the
     * effect on.
     */
    public SkyTouchAlphaImageView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.pressedAlpha = 0.4f;
        this.unPressedAlpha = DEFAULT_UNPRESSED_ALPHA;
        this.enablePressEffect = true;
    }
}
