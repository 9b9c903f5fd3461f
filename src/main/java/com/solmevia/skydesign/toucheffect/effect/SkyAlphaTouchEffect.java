/*
 * Fades an overlay drawable in on press and out on release by animating its alpha between
 * startAlpha, which is 0 here, and 255. The base initAttr ends in initAnimation, which builds the
 * two animators. Their update listeners push each integer frame into updateAlpha, which sets the
 * drawable's alpha and invalidates the view. dispatchDraw then repaints the overlay stretched over
 * the whole view. The base setPressed starts and cancels the two animators.
 */
package com.solmevia.skydesign.toucheffect.effect;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator;

import java.lang.ref.WeakReference;

public class SkyAlphaTouchEffect extends SkyTouchEffect {
    private final int endAlpha;
    private long pressAnimDuration;
    private LinearInterpolator pressAnimInterpolator;
    private int startAlpha;
    private long unPressAnimDuration;
    private SkyEaseInOutInterpolator unPressAnimInterpolator;

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void dispatchDraw(View view, Canvas canvas) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Drawable animDrawable = getAnimDrawable();
        // Drawing is skipped while the overlay is fully transparent, the resting state left by
        // setEffectDrawable, initAnimation and destroy.
        if (animDrawable != null && animDrawable.getAlpha() == 0) {
            return;
        }
        Drawable animDrawable2 = getAnimDrawable();
        if (animDrawable2 != null) {
            // Bounds are set on every draw so the overlay follows the view's current size, for
            // example 0,0 to 200,80 after a resize to 200 by 80.
            animDrawable2.setBounds(0, 0, view.getWidth(), view.getHeight());
        }
        Drawable animDrawable3 = getAnimDrawable();
        if (animDrawable3 != null) {
            animDrawable3.draw(canvas);
        }
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void setEffectDrawable(Drawable drawable) {
        Drawable effectDrawable;
        // A new drawable starts invisible at alpha 0, so it stays hidden until a press animation
        // raises it.
        if (drawable != null) {
            drawable.setAlpha(0);
            effectDrawable = drawable;
        } else {
            effectDrawable = null;
        }
        setAnimDrawable(effectDrawable);
    }

    public SkyAlphaTouchEffect(View view) {
        super(view);
        // The press fades in over 50 ms on a linear curve, and the release fades out over 300 ms
        // on an ease-in-out curve.
        this.endAlpha = 255;
        this.pressAnimDuration = 50L;
        this.unPressAnimDuration = 300L;
        this.unPressAnimInterpolator = new SkyEaseInOutInterpolator();
        this.pressAnimInterpolator = new LinearInterpolator();
    }

    /**
     * Applies one animation frame. If the view has been collected, only the drawable's alpha
     * changes and no redraw is requested.
     */
    private final void updateAlpha(int alpha) {
        View view;
        Drawable animDrawable = getAnimDrawable();
        if (animDrawable != null) {
            animDrawable.setAlpha(alpha);
        }
        WeakReference<View> effectView = getEffectView();
        if (effectView == null || (view = effectView.get()) == null) {
            return;
        }
        view.invalidate();
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void destroy() {
        super.destroy();
        // The base has already cancelled both animators, so alpha is forced to 0 to keep an
        // overlay cancelled mid-fade from staying on screen.
        updateAlpha(0);
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void initAnimation() {
        // The overlay is hidden before the animators are rebuilt, so no stale alpha from an
        // earlier run remains visible.
        Drawable animDrawable = getAnimDrawable();
        if (animDrawable != null) {
            animDrawable.setAlpha(0);
        }
        int pressStart = this.startAlpha;
        int pressEnd = this.endAlpha;
        ValueAnimator pressAnim = ValueAnimator.ofInt(pressStart, pressEnd).setDuration(this.pressAnimDuration);
        pressAnim.setInterpolator(this.pressAnimInterpolator);
        pressAnim.addUpdateListener(animation -> onPressAnimUpdate(this, animation));
        setPressAnim(pressAnim);
        // The release animator runs the press range in reverse, from 255 back to startAlpha.
        int unPressStart = this.endAlpha;
        int unPressEnd = this.startAlpha;
        ValueAnimator unPressAnim = ValueAnimator.ofInt(unPressStart, unPressEnd).setDuration(this.unPressAnimDuration);
        unPressAnim.setInterpolator(this.unPressAnimInterpolator);
        unPressAnim.addUpdateListener(animation -> onUnPressAnimUpdate(this, animation));
        setUnPressAnim(unPressAnim);
    }

    private static final void onPressAnimUpdate(SkyAlphaTouchEffect skyAlphaTouchEffect, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(skyAlphaTouchEffect, "this$0");
        Object animatedValue = valueAnimator.getAnimatedValue();
        // Any animated value that is not an Integer falls back to alpha 0, which hides the
        // overlay.
        Integer num = animatedValue instanceof Integer ? (Integer) animatedValue : null;
        skyAlphaTouchEffect.updateAlpha(num != null ? num.intValue() : 0);
    }

    private static final void onUnPressAnimUpdate(SkyAlphaTouchEffect skyAlphaTouchEffect, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(skyAlphaTouchEffect, "this$0");
        Object animatedValue = valueAnimator.getAnimatedValue();
        // This uses the same fallback as the press listener, because both animators are built with
        // ofInt.
        Integer num = animatedValue instanceof Integer ? (Integer) animatedValue : null;
        skyAlphaTouchEffect.updateAlpha(num != null ? num.intValue() : 0);
    }
}
