/*
 * Adds a press touch effect to a round-circle button by handing the work to a SkyTouchEffectFacade
 * built from the view and its XML attributes. The constructors chain to the three-argument form,
 * which builds the facade once the base button exists. Attaching to a window starts the effect and
 * detaching destroys it. Foreground drawing paints the effect over the button, and press changes
 * and the ITouchEffectView setters go to whatever effect the facade holds. With no effect present,
 * each of these calls does only the base work.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.round.layout.SkyRoundCircleButton;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

public class SkyTouchEffectButton extends SkyRoundCircleButton implements ITouchEffectView {

    /**
     * Assigned only after the superclass constructor returns, so it is still null if the base
     * class calls an overridden method such as setPressed while constructing; the null checks
     * below cover that case.
     */
    private SkyTouchEffectFacade touchEffectFacade;

    public SkyTouchEffectButton(@NonNull Context context) {
        this(context, null);
    }

    public SkyTouchEffectButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, with null attrs and a 0 style attribute where not given;
     * the facade is built after super so it receives a fully constructed view.
     */
    public SkyTouchEffectButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEffect(attrs);
    }

    private void initEffect(AttributeSet attrs) {
        touchEffectFacade = new SkyTouchEffectFacade(this, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Runs on every attach, so a view that is detached, which destroys the effect, and
            // then attached again gets attach called anew.
            touchEffectFacade.getTouchEffect().attach(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().destroy();
        }
    }

    @Override
    public void onDrawForeground(@NonNull Canvas canvas) {
        // Drawing after super places the effect on top of the button's own foreground.
        super.onDrawForeground(canvas);
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().dispatchDraw(this, canvas);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // The comparison must run before super.setPressed, because afterwards isPressed() already
        // equals pressed; calling setPressed(true) twice reaches the effect only the first time.
        if (pressed != isPressed() && touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().setPressed(pressed);
        }
        super.setPressed(pressed);
    }

    @Override
    public void setEffectDrawable(Drawable drawable) {
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().setEffectDrawable(drawable);
        }
    }

    @Override
    public void setTouchEffect(SkyTouchEffect touchEffect) {
        // Goes through the facade rather than the current effect, so an effect can be installed
        // even when none is present yet.
        if (touchEffectFacade != null) {
            touchEffectFacade.setTouchEffect(touchEffect);
        }
    }

    @Override
    public void setTouchEffectEnable(boolean enable) {
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().setTouchEffectEnable(enable);
        }
    }

    @Override
    public void setTouchEffectAnimScale(float scale) {
        // The view keeps no copy of the scale, so a value set while no effect exists is lost and
        // is not applied to an effect installed later.
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().setAnimationScale(scale);
        }
    }
}
