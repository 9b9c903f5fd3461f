/*
 * Holds the shared state and press lifecycle for a touch effect on one view: a weakly held view,
 * an overlay drawable, a scale value, an enable flag and a pair of press and release animators.
 * The constructor enables the effect and sets the scale to 1. initAttr reads the overlay drawable
 * and the enable flag from the styled attributes, then calls initAnimation(Context, AttributeSet).
 * By default that delegates to the no-argument initAnimation, where subclasses build the
 * animators. setPressed switches between the two animators, and destroy cancels both.
 */
package com.solmevia.skydesign.toucheffect.effect;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;

import java.lang.ref.WeakReference;

public abstract class SkyTouchEffect {
    /**
     * Subclasses that paint use this as their overlay. It is mutated in initAttr so that alpha
     * changes do not reach other users of the same drawable resource.
     */
    private Drawable animDrawable;
    private float animationScale;
    /**
     * The view is held weakly so the effect does not keep it alive; every use must handle get()
     * returning null.
     */
    private WeakReference<View> effectView;
    private ValueAnimator pressAnim;
    private boolean touchEffectEnable;
    private ValueAnimator unPressAnim;

    /**
     * This is a re-attach hook and does nothing by default. The engine effect overrides it to
     * rebuild after destroy.
     */
    public void attach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public abstract void dispatchDraw(View view, Canvas canvas);

    /**
     * Cancelling both animators stops further update callbacks. The alpha and scale subclasses
     * reset their visual state after calling this.
     */
    public void destroy() {
        ValueAnimator pressAnim = this.pressAnim;
        if (pressAnim != null) {
            pressAnim.cancel();
        }
        ValueAnimator unPressAnim = this.unPressAnim;
        if (unPressAnim != null) {
            unPressAnim.cancel();
        }
    }

    public final Drawable getAnimDrawable() {
        return this.animDrawable;
    }

    public final float getAnimationScale() {
        return this.animationScale;
    }

    public final WeakReference<View> getEffectView() {
        return this.effectView;
    }

    public final ValueAnimator getPressAnim() {
        return this.pressAnim;
    }

    public final boolean getTouchEffectEnable() {
        return this.touchEffectEnable;
    }

    public final ValueAnimator getUnPressAnim() {
        return this.unPressAnim;
    }

    /**
     * Subclasses build pressAnim and unPressAnim here. If this is left empty, both stay null and
     * setPressed does nothing.
     */
    public void initAnimation() {
    }

    @SuppressLint("Recycle")
    public void initAttr(Context context, AttributeSet attributeSet) {
        Drawable drawable;
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SkyTouchEffect);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…styleable.SkyTouchEffect)");
        int bgIndex = R.styleable.SkyTouchEffect_touch_effect_bg;
        // Without a touch_effect_bg attribute, a solid ColorDrawable in the default press color is
        // used.
        if (obtainStyledAttributes.hasValue(bgIndex)) {
            drawable = obtainStyledAttributes.getDrawable(bgIndex);
        } else {
            drawable = new ColorDrawable(ContextCompat.getColor(context, R.color.sky_press_effect_press_bg_color));
        }
        this.animDrawable = drawable != null ? drawable.mutate() : null;
        // The fallback is the current flag, which the constructor set to true, so leaving out the
        // attribute keeps the effect enabled.
        this.touchEffectEnable = obtainStyledAttributes.getBoolean(R.styleable.SkyTouchEffect_touch_effect_enable, this.touchEffectEnable);
        obtainStyledAttributes.recycle();
        // The animators are built only after the drawable is stored, because the alpha effect
        // resets that drawable's alpha while building them.
        initAnimation(context, attributeSet);
    }

    /**
     * Subclasses that need the context or the attributes override this two-argument form; the
     * default ignores both.
     */
    public void initAnimation(Context context, AttributeSet attributeSet) {
        Intrinsics.checkNotNullParameter(context, "context");
        initAnimation();
    }

    public final void setAnimDrawable(Drawable drawable) {
        this.animDrawable = drawable;
    }

    public final void setAnimationScale(float animationScale) {
        this.animationScale = animationScale;
    }

    /**
     * This method is overridable; the alpha effect also hides the new drawable, while
     * setAnimDrawable only stores it.
     */
    public void setEffectDrawable(Drawable drawable) {
        this.animDrawable = drawable;
    }

    public final void setEffectView(WeakReference<View> effectView) {
        this.effectView = effectView;
    }

    public final void setPressAnim(ValueAnimator valueAnimator) {
        this.pressAnim = valueAnimator;
    }

    public void setPressed(boolean pressed) {
        if (!this.touchEffectEnable) {
            return;
        }
        // On press, the release animator is cancelled before the press animator starts, so the two
        // never drive the view at the same time. The release branch mirrors this order.
        if (pressed) {
            ValueAnimator unPressAnim = this.unPressAnim;
            if (unPressAnim != null) {
                unPressAnim.cancel();
            }
            ValueAnimator pressAnim = this.pressAnim;
            if (pressAnim != null) {
                pressAnim.start();
                return;
            }
            return;
        }
        ValueAnimator pressAnim = this.pressAnim;
        if (pressAnim != null) {
            pressAnim.cancel();
        }
        ValueAnimator unPressAnim = this.unPressAnim;
        if (unPressAnim != null) {
            unPressAnim.start();
        }
    }

    public final void setTouchEffectEnable(boolean touchEffectEnable) {
        this.touchEffectEnable = touchEffectEnable;
    }

    public final void setUnPressAnim(ValueAnimator valueAnimator) {
        this.unPressAnim = valueAnimator;
    }

    public SkyTouchEffect(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.touchEffectEnable = true;
        this.animationScale = 1.0f;
        // Every effect starts enabled at scale 1 and holds its view only weakly.
        this.effectView = new WeakReference<>(view);
    }
}
