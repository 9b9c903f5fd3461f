/*
 * Shrinks the view while it is pressed and restores it on release by animating scaleX and scaleY
 * together. initAnimation reads the target scale from the styled attributes, defaulting to 0.9,
 * and stores it in the base animationScale. It then builds a 150 ms press animator from 1 to that
 * scale and a 200 ms release animator back to 1, and both listeners feed updateScale. The base
 * setPressed runs the two animators, and destroy puts the view back at scale 1.
 */
package com.solmevia.skydesign.toucheffect.effect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.resource.interpolator.SkyEaseOutInterpolator;
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SkyScaleTouchEffect extends SkyTouchEffect {
    /**
     * initAnimation uses the literals 150L and 200L, so changing these constants alone leaves the
     * animator durations as they are.
     */
    private static final long DEFAULT_ANIM_PRESS_DURATION = 150;
    private static final float DEFAULT_ANIM_SCALE = 0.9f;
    private static final long DEFAULT_ANIM_UN_PRESS_DURATION = 200;
    public static final Companion Companion = new Companion(null);

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void dispatchDraw(View view, Canvas canvas) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void initAnimation(Context context, AttributeSet attributeSet) {
        Intrinsics.checkNotNullParameter(context, "context");
        // If attributeSet is null, the default scale of 0.9 is used.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SkyTouchEffect);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…styleable.SkyTouchEffect)");
        setAnimationScale(obtainStyledAttributes.getFloat(R.styleable.SkyTouchEffect_touch_effect_anim_scale, DEFAULT_ANIM_SCALE));
        obtainStyledAttributes.recycle();
        // The animators capture the scale when they are built, so a later setAnimationScale does
        // not change them. Each start begins at the animator's first value. For example, with 0.9
        // a release always starts at 0.9, even if the press was cancelled at 0.95.
        ValueAnimator pressAnim = ValueAnimator.ofFloat(1.0f, getAnimationScale()).setDuration(150L);
        pressAnim.setInterpolator(new SkyEaseOutInterpolator());
        pressAnim.addUpdateListener(animation -> onPressAnimUpdate(this, animation));
        setPressAnim(pressAnim);
        ValueAnimator unPressAnim = ValueAnimator.ofFloat(getAnimationScale(), 1.0f).setDuration(200L);
        // The release uses a different curve and is 50 ms longer than the press.
        unPressAnim.setInterpolator(new SkyStandardCurveInterpolator());
        unPressAnim.addUpdateListener(animation -> onUnPressAnimUpdate(this, animation));
        setUnPressAnim(unPressAnim);
    }

    private static final void onPressAnimUpdate(SkyScaleTouchEffect skyScaleTouchEffect, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(skyScaleTouchEffect, "this$0");
        Object animatedValue = valueAnimator.getAnimatedValue();
        Float scale = animatedValue instanceof Float ? (Float) animatedValue : null;
        // Any animated value that is not a Float falls back to scale 0.
        skyScaleTouchEffect.updateScale(scale != null ? scale.floatValue() : 0.0f);
    }

    private static final void onUnPressAnimUpdate(SkyScaleTouchEffect skyScaleTouchEffect, ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(skyScaleTouchEffect, "this$0");
        Object animatedValue = valueAnimator.getAnimatedValue();
        Float scale = animatedValue instanceof Float ? (Float) animatedValue : null;
        skyScaleTouchEffect.updateScale(scale != null ? scale.floatValue() : 0.0f);
    }

    public SkyScaleTouchEffect(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * Both axes get the same value so the view shrinks uniformly. Setting scale properties on a
     * View makes it redraw, so no invalidate call is made here.
     */
    private final void updateScale(float scale) {
        View view;
        WeakReference<View> effectView = getEffectView();
        if (effectView != null && (view = effectView.get()) != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void destroy() {
        super.destroy();
        // After the animators are cancelled, full size is restored so an interrupted press cannot
        // leave the view shrunk.
        updateScale(1.0f);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
