/*
 * Provides two spring-animatable view properties, for translation on the X and Y axes. Each reads
 * the view's translation and writes it back truncated to whole pixels.
 */
package com.solmevia.skydesign.overscroll;

import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class IntPropertyAnimationKt {
    private static final FloatPropertyCompat<View> TRANSLATION_X = new FloatPropertyCompat<View>("translationX") {
        @Override // androidx.dynamicanimation.animation.FloatPropertyCompat
        public float getValue(View view) {
            return view.getTranslationX();
        }

        @Override
        public void setValue(View view, float value) {
            // The cast truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3. getValue
            // then reports the truncated translation.
            view.setTranslationX((int) value);
        }
    };
    private static final FloatPropertyCompat<View> TRANSLATION_Y = new FloatPropertyCompat<View>("translationY") {
        @Override // androidx.dynamicanimation.animation.FloatPropertyCompat
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY((int) value);
        }
    };

    /**
     * IOverScroll.DefaultImpls.initAnimation picks this property for orientation 0 and
     * TRANSLATION_Y for any other value.
     */
    public static final FloatPropertyCompat<View> getTRANSLATION_X() {
        return TRANSLATION_X;
    }

    public static final FloatPropertyCompat<View> getTRANSLATION_Y() {
        return TRANSLATION_Y;
    }
}
