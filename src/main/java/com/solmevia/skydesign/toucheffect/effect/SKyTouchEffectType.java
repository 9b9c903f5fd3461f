/*
 * Enumerates the three touch effect kinds, each with the integer code that the facade compares
 * against the styled attribute.
 */
package com.solmevia.skydesign.toucheffect.effect;

public enum SKyTouchEffectType {
    ALPHA_TYPE(0),
    SCALE_TYPE(1),
    ENGINE_TYPE(2);

    private final int value;

    SKyTouchEffectType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
