/*
 * Global static settings that convert between pixels and meters, hold the frame duration, and
 * decide float equality, the resting threshold and mass-based damping. The ratio and frame
 * duration are shared mutable statics, so every conversion uses the latest value passed to the
 * update methods.
 */
package com.solmevia.dynamicanimator.common;

/**
 * 物理世界的全局配置: 像素与米的换算比例, 刷新周期和精度
 */
public class Config {
    /** 密度为1时每米的像素数. */
    private static final float PIXELS_PER_METER = 100f;
    /** 速度和位置小于该值(像素)时视为静止. */
    private static final float STEADY_ACCURACY_PIXEL = 0.5f;
    /** 浮点比较的精度. */
    private static final float FLOAT_ACCURACY = 0.0001f;
    /** 质量为1的刚体的线性阻尼. */
    private static final float BASE_LINEAR_DAMPING = 2.5f;

    public static float sMeterToPixelsRatio = PIXELS_PER_METER;
    /** 每帧的时长(秒), 即刷新率的倒数. */
    public static float sRefreshRate = 1.0f / 60;

    public static void updateMeterToPixelRatio(float density) {
        // Example: density 2.75 gives 275 pixels per meter, so pixelToMeter(550) is 2.
        sMeterToPixelsRatio = PIXELS_PER_METER * density;
    }

    public static void updateRefreshRate(float frameSeconds) {
        sRefreshRate = frameSeconds;
    }

    public static float pixelToMeter(float pixel) {
        return pixel / sMeterToPixelsRatio;
    }

    public static float meterToPixel(float meter) {
        return meter * sMeterToPixelsRatio;
    }

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < FLOAT_ACCURACY;
    }

    public static boolean lessThanSteadyAccuracy(float value) {
        // The 0.5 px threshold is converted to meters with the current ratio, so it follows the
        // density; at the default ratio it is 0.005 m.
        return value < pixelToMeter(STEADY_ACCURACY_PIXEL);
    }

    /**
     * Heavier bodies are damped more, growing with the logarithm of the mass (mass is at least 1).
     */
    public static float calculateLinearDampingByMass(float mass) {
        // Mass 1 gives 2.5 because log 1 is 0; mass e (about 2.718) gives 5.
        return BASE_LINEAR_DAMPING * (1 + (float) Math.log(mass));
    }
}
