/*
 * Named int constants for the blur settings: the state values 1 and 0 line up with SkyBlurConfig's
 * default state of 1, while no shown code combines or checks the gradient and mode values.
 */
package com.solmevia.skydesign.utils.blur;

public final class SkyBlurConfigKt {
    public static final int BLUR_CONFIG_DEFAULT_RADIUS = 281;
    public static final int BLUR_STATE_ON = 1;
    public static final int BLUR_STATE_OFF = 0;

    public static final int BLUR_GRADIENT_0 = 0;
    public static final int BLUR_GRADIENT_1 = 268435456;
    public static final int BLUR_GRADIENT_2 = 536870912;
    public static final int BLUR_GRADIENT_3 = 805306368;
    public static final int BLUR_MODE_TOP_UP = 16777216;
    public static final int BLUR_MODE_BOTTOM_DOWN = 33554432;
    public static final int BLUR_MODE_LEFT_RIGHT = 50331648;
    public static final int BLUR_MODE_RIGHT_LEFT = 67108864;
}
