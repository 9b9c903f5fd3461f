/*
 * Hands press effect work for a round-circle LinearLayout to a SkyTouchEffectFacade built from the
 * layout and its attributes. The facade's effect is attached with the view's context on window
 * attach and destroyed on detach, so it is live only while the layout is in a window. Each
 * foreground draw ends with the effect's draw, and each change of pressed state is reported to it
 * before the base update. The remaining interface setters pass straight to the effect when one
 * exists.
 */
package com.solmevia.skydesign.toucheffect.effectview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect;
import com.solmevia.skydesign.toucheffect.effect.SkyTouchEffectFacade;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

/**
 * 继承支持圆角线性布局，并且有按压效果能力
 *
 */
public class SkyTouchEffectLinearLayout extends SkyRoundCircleLinearLayout implements ITouchEffectView {

    /**
     * Created after the base constructor completes; before that, the null checks in each override
     * keep calls from reaching the facade.
     */
    private SkyTouchEffectFacade touchEffectFacade;

    public SkyTouchEffectLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkyTouchEffectLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sends 0 as the fourth argument to the base constructor and then builds the facade from
     * attrs, which is null when the one-argument constructor was used.
     */
    public SkyTouchEffectLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            // The effect receives the context each time the layout enters a window, matching the
            // destroy done when it leaves.
            touchEffectFacade.getTouchEffect().attach(getContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Destroys the effect after super, so the effect is gone while the layout is
            // off-window until the next attach.
            touchEffectFacade.getTouchEffect().destroy();
        }
    }

    @Override
    public void onDrawForeground(@NonNull Canvas canvas) {
        super.onDrawForeground(canvas);
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // Drawn after super.onDrawForeground, so the effect covers children and any
            // foreground.
            touchEffectFacade.getTouchEffect().dispatchDraw(this, canvas);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Must come before super.setPressed, since after it isPressed() equals pressed and no
        // change would ever be seen; repeated identical calls reach the effect once.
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
            // Stores the new effect in the facade even when no effect exists yet, unlike the other
            // setters.
            touchEffectFacade.setTouchEffect(touchEffect);
        }
    }

    @Override
    public void setTouchEffectEnable(boolean enable) {
        if (touchEffectFacade != null && touchEffectFacade.getTouchEffect() != null) {
            // The flag is forwarded only to an existing effect; the layout does not hold it for an
            // effect supplied later.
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
