/*
 * Drives press feedback through a DynamicAnimator with a PressAction instead of ValueAnimators, so
 * the base animators stay null and setPressed is replaced. initAnimation creates the animator and
 * a PressAction bound to the view, configured with a fixed force, frequency and damping ratio.
 * setPressed starts or stops that action. destroy releases the animator and sets isRelease, and a
 * later attach rebuilds everything from scratch.
 */
package com.solmevia.skydesign.toucheffect.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.dynamicanimator.animator.DynamicAnimator;
import com.solmevia.dynamicanimator.animator.PressAction;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SkyEngineTouchEffect extends SkyTouchEffect {
    /**
     * These spring settings are passed to PressAction: frequency 9 with damping ratio 0.95, and a
     * press force of 2500.
     */
    private static final float DEFAULT_DAMPING_RATIO = 0.95f;
    private static final float DEFAULT_FREQUENCY = 9.0f;
    private static final float DEFAULT_PRESS_FORCE = 2500.0f;
    public static final Companion Companion = new Companion(null);
    private DynamicAnimator dynamicAnimator;
    private boolean isRelease;
    private PressAction pressAction;

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void attach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The animator is rebuilt only after destroy. A fresh effect already got one through
        // initAttr, and calling initAnimation again would replace the animator and the action.
        if (this.isRelease) {
            // Passing a null attribute set is acceptable, because this initAnimation never reads
            // it.
            initAnimation(context, null);
            this.isRelease = false;
        }
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void dispatchDraw(View view, Canvas canvas) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void destroy() {
        // The flag is set before releasing so that attach knows to rebuild. The base destroy is
        // not called, because no ValueAnimators are set in this class.
        this.isRelease = true;
        DynamicAnimator dynamicAnimator = this.dynamicAnimator;
        if (dynamicAnimator != null) {
            dynamicAnimator.release();
        }
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void initAnimation(Context context, AttributeSet attributeSet) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.dynamicAnimator = DynamicAnimator.create(context);
        PressAction pressAction = new PressAction();
        WeakReference<View> effectView = getEffectView();
        PressAction addedAction = null;
        // When the view reference is empty or the view has been collected, applyTo receives null.
        pressAction.applyTo(effectView != null ? effectView.get() : null);
        pressAction.setPressForce(DEFAULT_PRESS_FORCE);
        pressAction.setSpringConfig(DEFAULT_FREQUENCY, DEFAULT_DAMPING_RATIO);
        DynamicAnimator dynamicAnimator = this.dynamicAnimator;
        if (dynamicAnimator != null) {
            addedAction = dynamicAnimator.addAction(pressAction);
        }
        this.pressAction = pressAction;
    }

    @Override // com.solmevia.skydesign.toucheffect.effect.SkyTouchEffect
    public void setPressed(boolean pressed) {
        // This is the same enable gate as the base setPressed, which this override does not call.
        if (!getTouchEffectEnable()) {
            return;
        }
        if (pressed) {
            PressAction pressAction = this.pressAction;
            if (pressAction != null) {
                // start and stop on the press action replace the base class's press and release
                // animators.
                pressAction.start(true);
                return;
            }
            return;
        }
        PressAction pressAction2 = this.pressAction;
        if (pressAction2 != null) {
            pressAction2.stop(true);
        }
    }

    public SkyEngineTouchEffect(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
