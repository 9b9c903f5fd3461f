package com.solmevia.skydesign.resource.anim.animations;

public final class SkyBaseAnimationKt {
    /**
     * Defines default duration of base animation.
     */
    public static final long SKY_BASE_ANIMATION_DURATION = 300;

    /**
     * Defines different type of animation.
     */
    public static final int TYPE_UNDEFINE = -1;
    /**
     * Each type is a single bit, so types can be combined with |. TYPE_UNDEFINE (-1) has every bit
     * set.
     */
    public static final int TYPE_POSITION = 1;
    public static final int TYPE_SLIDE = 2;
    public static final int TYPE_SCALE = 4;
    public static final int TYPE_FADE = 8;

    /**
     * Defines different property of view, such as translation/scale/alpha/color.
     */
    public static final int PROPERTY_TRANSLATION = 1;
    /**
     * Properties are single bits from 1 to 32, combinable the same way.
     */
    public static final int PROPERTY_SCALE = 2;
    public static final int PROPERTY_ALPHA = 4;
    public static final int PROPERTY_COLOR = 8;
    public static final int PROPERTY_SIZE = 16;
    public static final int PROPERTY_ROTATION = 32;

}
