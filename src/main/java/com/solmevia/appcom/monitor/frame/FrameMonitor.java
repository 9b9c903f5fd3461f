/*
 * Holds DropLevel, five adjacent numeric bands in which each end equals the next start, e.g.
 * NORMAL 3 to 9 and then MIDDLE 9 to 24.
 */
package com.solmevia.appcom.monitor.frame;

/**
 * 帧监控
 */
public class FrameMonitor {

    public enum DropLevel {
        BEST(0, 3), NORMAL(3, 9), MIDDLE(9, 24), HIGH(24, 42), FROZEN(42, Integer.MAX_VALUE);

        /**
         * Both bounds are discarded, so no band exposes its range.
         */
        DropLevel(int start, int end) {

        }
    }
}
