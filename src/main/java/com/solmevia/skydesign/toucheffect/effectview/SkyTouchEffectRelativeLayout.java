/*
 * Wraps the round-cornered relative layout so that a SkyTouchEffect, reached through a
 * SkyTouchEffectFacade, follows the view's window attachment, pressed state and foreground
 * drawing. Every constructor chains to the three-argument one, which builds the facade from this
 * view and its XML attributes after the superclass has been set up. Each override asks the facade
 * for its current effect and skips the effect when either one is missing, so swapping the effect
 * through setTouchEffect redirects all later calls.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.round.layout.SkyRoundCircleRelativeLayout;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

public class SkyTouchEffectRelativeLayout extends SkyRoundCircleRelativeLayout implements ITouchEffectView {

    /**
     * Assigned once by initEffect and still null while the superclass constructor runs, so any
     * override reached from that constructor must check it.
     */
    private SkyTouchEffectFacade touchEffectFacade;

    public SkyTouchEffectRelativeLayout(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEffect(attrs);
    }

    public SkyTouchEffectRelativeLayout(
            Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyTouchEffectRelativeLayout(Context context) {
        this(context, null);
    }

    private void initEffect(AttributeSet attrs) {
        touchEffectFacade = new SkyTouchEffectFacade(this, attrs);
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (touchEffectFacade != null) {
            SkyTouchEffect touchEffect = touchEffectFacade.getTouchEffect();
            if (touchEffect != null) {
                Context context = getContext();
                // Throws if getContext returns null instead of passing null on to attach.
                Intrinsics.checkNotNullExpressionValue(context, "context");
                touchEffect.attach(context);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchEffectFacade != null) {
            SkyTouchEffect touchEffect = touchEffectFacade.getTouchEffect();
            if (touchEffect != null) {
                // Runs on every detach; a later re-attach calls attach again on the same effect
                // object, as long as the facade still holds it.
                touchEffect.destroy();
            }
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Super draws first, so the effect is painted over the foreground.
        super.onDrawForeground(canvas);
        if (touchEffectFacade != null) {
            SkyTouchEffect touchEffect = touchEffectFacade.getTouchEffect();
            if (touchEffect != null) {
                touchEffect.dispatchDraw(this, canvas);
            }
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // isPressed still reports the old state here because super.setPressed runs afterwards, so
        // the effect only hears real changes and a repeated setPressed(true) during one press does
        // not reach it again.
        if (pressed != isPressed()) {
            if (touchEffectFacade != null) {
                SkyTouchEffect touchEffect = touchEffectFacade.getTouchEffect();
                if (touchEffect != null) {
                    touchEffect.setPressed(pressed);
                }
            }
        }
        super.setPressed(pressed);
    }

    @Override
    public void setEffectDrawable(Drawable drawable) {
        if (touchEffectFacade != null) {
            SkyTouchEffect touchEffect = touchEffectFacade.getTouchEffect();
            if (touchEffect != null) {
                touchEffect.setEffectDrawable(drawable);
            }
        }
    }

    @Override
    public void setTouchEffect(SkyTouchEffect touchEffect) {
        if (touchEffectFacade != null) {
            // Only the facade's stored effect is replaced; the previous effect is not destroyed by
            // this call.
            touchEffectFacade.setTouchEffect(touchEffect);
        }
    }

    @Override
    public void setTouchEffectAnimScale(float scale) {
        SkyTouchEffect touchEffect = touchEffectFacade == null ? null : touchEffectFacade.getTouchEffect();
        if (touchEffect != null) {
            touchEffect.setAnimationScale(scale);
        }
    }

    @Override
    public void setTouchEffectEnable(boolean enable) {
        SkyTouchEffect touchEffect = touchEffectFacade == null ? null : touchEffectFacade.getTouchEffect();
        if (touchEffect != null) {
            touchEffect.setTouchEffectEnable(enable);
        }
    }
}
