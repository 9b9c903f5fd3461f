/*
 * Contract that the touch-effect views implement, so callers can change a view's effect, drawable,
 * animation scale and enabled flag without knowing the widget class.
 */
package com.solmevia.skydesign.toucheffect.interfaces;

import android.graphics.drawable.Drawable;

import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;

public interface ITouchEffectView {

    void setEffectDrawable(Drawable effectDrawable);

    void setTouchEffect(SkyTouchEffect skyTouchEffect);

    void setTouchEffectAnimScale(float scale);

    void setTouchEffectEnable(boolean enable);
}
