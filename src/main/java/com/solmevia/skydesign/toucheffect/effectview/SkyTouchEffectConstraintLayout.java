/*
 * Gives a round-circle ConstraintLayout a press touch effect that lives in a SkyTouchEffectFacade
 * created from this view and its attributes. The facade's current effect is bound to the window
 * lifecycle: it is attached with the context on attach and destroyed on detach. It is drawn after
 * the layout's foreground and told of each real change in pressed state. The interface setters
 * pass drawable, enable flag and animation scale to that effect, or are ignored when the facade
 * holds none.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.round.layout.SkyRoundCircleConstraintLayout;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

public class SkyTouchEffectConstraintLayout extends SkyRoundCircleConstraintLayout implements ITouchEffectView {
    /**
     * Null until initEffect runs at the end of construction, which is why every override checks it
     * before use.
     */
    private SkyTouchEffectFacade touchEffectFacade;

    public SkyTouchEffectConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkyTouchEffectConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Calls the four-argument base constructor with 0 as the last argument, then builds the facade
     * so it wraps the already initialized layout.
     */
    public SkyTouchEffectConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        initEffect(attrs);
    }

    private void initEffect(AttributeSet attrs) {
        touchEffectFacade = new SkyTouchEffectFacade(this, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Effect setup waits for a window; each attach repeats it, pairing with the destroy
            // done on detach.
            touchEffectFacade.getTouchEffect().attach(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Tears down the effect after the base detach work, so a re-attached layout depends on
            // the attach call above to start it again.
            touchEffectFacade.getTouchEffect().destroy();
        }
    }

    @Override
    public void onDrawForeground(@NonNull Canvas canvas) {
        super.onDrawForeground(canvas);
        // Runs after the layout's foreground has been drawn, so the effect appears above children
        // and foreground alike.
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().dispatchDraw(this, canvas);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // isPressed() still holds the old state here; moving this after super.setPressed would
        // make the check always false and the effect would never see press changes.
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
        if (touchEffectFacade != null) {
            // Replaces the effect inside the facade; later lifecycle and drawing calls use
            // whatever effect the facade returns at that moment.
            touchEffectFacade.setTouchEffect(touchEffect);
        }
    }

    @Override
    public void setTouchEffectEnable(boolean enable) {
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // The flag is not stored in this view, so it has to be set after an effect exists to
            // have any result.
            touchEffectFacade.getTouchEffect().setTouchEffectEnable(enable);
        }
    }

    @Override
    public void setTouchEffectAnimScale(float scale) {
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().setAnimationScale(scale);
        }
    }
}
