/*
 * Shared default constants for the over-scroll springs and drag ratios. The 200 stiffness, 0.9
 * damping, 1.0 velocity and 0.5 forward values reappear as literal fallbacks in
 * IOverScroll.DefaultImpls.
 */
package com.solmevia.skydesign.overscroll.api;

public final class IOverScrollKt {
    public static final float DEFAULT_DAMPING_RATIO = 0.9f;
    public static final float DEFAULT_FLING_DAMPING_RATIO = 0.9f;
    public static final float DEFAULT_FLING_STIFFNESS = 200.0f;
    public static final float DEFAULT_STIFFNESS = 200.0f;
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK = 1.0f;
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD = 0.5f;
    public static final float DEFAULT_TRANSITION = 0.0f;
    public static final float DEFAULT_VELOCITY_RATIO = 1.0f;
    public static final int INVALID_POINTER_ID = -1;
    public static final int MINIMUM_OVERSCROLL_FLING_VELOCITY = 8000;
}
