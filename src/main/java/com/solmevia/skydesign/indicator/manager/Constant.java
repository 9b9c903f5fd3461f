/*
 * Shared constants for the indicator package: alpha levels, fractional offsets, dot move
 * directions (-1, 0, 1), a dot count cap of 21, an update-mode code and a snap animation duration.
 * The private constructor means INSTANCE is the only object ever created.
 */
package com.solmevia.skydesign.indicator.manager;

public final class Constant {

    public static final Constant INSTANCE;

    public static final float DOT_ALPHA_100F = 1.0f;

    public static final float DOT_ALPHA_3F = 0.03f;

    public static final float DOT_ALPHA_7F = 0.07f;

    public static final float DOT_ALPHA_11F = 0.11f;

    public static final float DOT_ALPHA_15F = 0.15f;

    public static final float DOT_OFFSET_15F = 0.15f;

    public static final float DOT_OFFSET_50F = 0.5f;

    public static final float DOT_OFFSET_85F = 0.85f;

    public static final int SELECT_DOT_MOVE_LEFT = -1;

    public static final int SELECT_DOT_MOVE_NONE = 0;

    public static final int SELECT_DOT_MOVE_RIGHT = 1;

    public static final int ALL_DOT_COUNT_MAX = 21;

    public static final int ONLY_UPDATE_RIGHT_DOTS = 2;

    public static final float PAGE_SNAP_ANIMATION_DURATION = 750.0f;

    static {
        INSTANCE = new Constant();
    }

    private Constant() {}
}
