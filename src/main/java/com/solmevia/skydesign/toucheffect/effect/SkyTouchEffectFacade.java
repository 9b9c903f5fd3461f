/*
 * Picks and sets up the touch effect for a view from its styled attributes. The touch_effect_type
 * value selects the scale, engine or alpha effect. initAttr on the chosen effect then reads the
 * remaining attributes and builds its animation. The resulting effect is held for callers, who can
 * also replace it.
 */
package com.solmevia.skydesign.toucheffect.effect;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SkyTouchEffectFacade {
    private SkyTouchEffect touchEffect;

    // Default-argument constructor: bit 2 of the mask means the attribute set was omitted.
    public SkyTouchEffectFacade(View view, AttributeSet attributeSet, int mask, DefaultConstructorMarker constructorMarker) {
        this(view, (mask & 2) != 0 ? null : attributeSet);
    }

    private final void init(View view, AttributeSet attributeSet) {
        SkyTouchEffect effect;
        TypedArray obtainStyledAttributes = view.getContext().obtainStyledAttributes(attributeSet, R.styleable.SkyTouchEffect);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "view.context.obtainStyle…styleable.SkyTouchEffect)");
        // A missing attribute defaults to the alpha code. Any unmatched value, for example 7, also
        // falls through to the alpha effect.
        int type = obtainStyledAttributes.getInt(R.styleable.SkyTouchEffect_touch_effect_type, SKyTouchEffectType.ALPHA_TYPE.getValue());
        if (type == SKyTouchEffectType.SCALE_TYPE.getValue()) {
            effect = new SkyScaleTouchEffect(view);
        } else if (type == SKyTouchEffectType.ENGINE_TYPE.getValue()) {
            effect = new SkyEngineTouchEffect(view);
        } else {
            effect = new SkyAlphaTouchEffect(view);
        }
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // initAttr reads the same attribute set again, for the drawable and the enable flag, and
        // the scale effect also reads its scale value from it.
        effect.initAttr(context, attributeSet);
        this.touchEffect = effect;
        // The type array is recycled only after the effect is fully initialized; nothing reads it
        // after the type lookup.
        obtainStyledAttributes.recycle();
    }

    public final SkyTouchEffect getTouchEffect() {
        return this.touchEffect;
    }

    public final void setTouchEffect(SkyTouchEffect skyTouchEffect) {
        this.touchEffect = skyTouchEffect;
    }

    public SkyTouchEffectFacade(View view, AttributeSet attributeSet) {
        Intrinsics.checkNotNullParameter(view, "view");
        init(view, attributeSet);
    }
}
