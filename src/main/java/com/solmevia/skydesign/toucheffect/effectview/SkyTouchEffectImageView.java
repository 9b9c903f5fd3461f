/*
 * Layers a press touch effect over a round-circle ImageView through a SkyTouchEffectFacade created
 * from the view and its XML attributes. The facade's effect follows the window: attached with the
 * context when the view is attached and destroyed when it is detached. It is drawn over the image
 * after the foreground and notified whenever the pressed state really changes. The interface
 * setters for drawable, enable flag and scale pass through to that effect and are ignored when
 * there is none.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

public class SkyTouchEffectImageView extends SkyRoundCircleImageView implements ITouchEffectView {

    /**
     * Stays null while the superclass constructor runs, so overrides reached from that constructor
     * fall through to the base behavior only.
     */
    private SkyTouchEffectFacade touchEffectFacade;

    public SkyTouchEffectImageView(@NonNull Context context) {
        this(context, null);
    }

    public SkyTouchEffectImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the three-argument base constructor, then builds the facade around the finished image
     * view.
     */
    public SkyTouchEffectImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            // Called on each attach; together with destroy on detach it lets the same effect run
            // again after the view returns to a window.
            touchEffectFacade.getTouchEffect().attach(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Base detach runs first, then the effect is destroyed.
            touchEffectFacade.getTouchEffect().destroy();
        }
    }

    @Override
    public void onDrawForeground(@NonNull Canvas canvas) {
        super.onDrawForeground(canvas);
        // Effect drawing follows the image and its foreground, so it shows on top of both.
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            touchEffectFacade.getTouchEffect().dispatchDraw(this, canvas);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Checked before super updates the state; for example, going from unpressed to pressed
        // forwards true once, and a repeat of true is not forwarded.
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
            // Only this setter avoids requiring an existing effect, since it goes to the facade
            // itself.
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
            // Without an effect the scale is not kept, so set the effect first when both are
            // configured.
            touchEffectFacade.getTouchEffect().setAnimationScale(scale);
        }
    }

}
