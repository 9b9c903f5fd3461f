/*
 * Wraps a round-circle FrameLayout with a press touch effect held by a SkyTouchEffectFacade, which
 * the view creates from itself and its XML attributes. The view calls into the facade's current
 * effect at fixed points: attach when added to a window, destroy when removed, a draw pass after
 * the foreground, and a press call each time the pressed state flips. The ITouchEffectView setters
 * forward configuration to the same effect. Each call is skipped when no effect is present.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.round.layout.SkyRoundCircleFrameLayout;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

public class SkyTouchEffectFrameLayout extends SkyRoundCircleFrameLayout implements ITouchEffectView {

    /**
     * Set once in the constructor; an effect can be swapped later through setTouchEffect without
     * replacing the facade itself.
     */
    private SkyTouchEffectFacade touchEffectFacade;

    public SkyTouchEffectFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkyTouchEffectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes 0 as the fourth base constructor argument and creates the facade only after the frame
     * layout is built.
     */
    public SkyTouchEffectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            // getContext() is handed over here rather than at construction, so the effect's setup
            // follows the window lifecycle.
            touchEffectFacade.getTouchEffect().attach(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Ends the effect after super.onDetachedFromWindow; a later attach calls attach on the
            // effect again.
            touchEffectFacade.getTouchEffect().destroy();
        }
    }

    @Override
    public void onDrawForeground(@NonNull Canvas canvas) {
        super.onDrawForeground(canvas);
        // Because this follows super.onDrawForeground, the effect is painted last and covers the
        // frame's own foreground.
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().dispatchDraw(this, canvas);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only transitions are forwarded: with the view already pressed, another setPressed(true)
        // skips the effect and only updates the base view.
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
            // Works with no current effect, since only the facade is needed to store the new one.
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
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Scale is dropped when no effect exists, as the view does not remember it for an
            // effect set afterwards.
            touchEffectFacade.getTouchEffect().setAnimationScale(scale);
        }
    }

}
