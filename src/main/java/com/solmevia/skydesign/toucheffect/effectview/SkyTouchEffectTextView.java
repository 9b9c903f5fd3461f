/*
 * Gives the round-cornered text view a touch effect: a SkyTouchEffectFacade built from this view
 * and its XML attributes holds a SkyTouchEffect. That effect is attached to the context when the
 * view joins a window, destroyed when it leaves, drawn after the foreground and told about
 * pressed-state changes. The one- and two-argument constructors chain to the three-argument one,
 * so initEffect runs on every construction. All overrides look the effect up again on each call
 * and do nothing when the facade or the effect is absent.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.round.layout.SkyRoundCircleTextView;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

public class SkyTouchEffectTextView extends SkyRoundCircleTextView implements ITouchEffectView {

    /**
     * Null until initEffect runs after super(...), so any override that the TextView constructor
     * triggers finds it unset.
     */
    private SkyTouchEffectFacade touchEffectFacade;

    public SkyTouchEffectTextView(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEffect(attrs);
    }

    public SkyTouchEffectTextView(
            Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyTouchEffectTextView(Context context) {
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
                // Fails fast on a null context rather than handing it to attach.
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
                // Called on each detach; re-attaching the view calls attach on the same effect
                // again.
                touchEffect.destroy();
            }
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Drawing the effect after super puts it above the view's own foreground.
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
        // The comparison reads the state before super.setPressed changes it, so the effect sees
        // only transitions, for example false to true on touch down, and not a repeated value.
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
            // Only the facade's stored effect changes; the previous effect is not destroyed by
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
