/*
 * getValue returns the fixed number of each constant, 0 for RADIUS and 1 for PATH_STRING; no other
 * number maps to a constant.
 */
package com.solmevia.skydesign.round.layout.policy;

/**
 * 圆角方案, value对应round_type属性: RADIUS按圆角半径裁剪(Shader或XFerMode方案),
 * PATH_STRING按round_path_str路径裁剪(Path方案)。
 */
public enum RoundCircleType {
    RADIUS(0),
    PATH_STRING(1);

    private final int value;

    RoundCircleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
