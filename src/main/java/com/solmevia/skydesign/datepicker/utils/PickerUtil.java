/*
 * Blends two packed ARGB colors channel by channel at a given fraction, for gradients or color
 * transitions. It is a single stateless static method.
 */
package com.solmevia.skydesign.datepicker.utils;

import android.graphics.Color;

public class PickerUtil {
    public static int getCurrentColor(float fraction, int startColor, int endColor) {
        int redCurrent;
        int blueCurrent;
        int greenCurrent;
        int alphaCurrent;

        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int alphaStart = Color.alpha(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int alphaEnd = Color.alpha(endColor);

        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        int alphaDifference = alphaEnd - alphaStart;

        // Each channel is start plus fraction times the difference, cut toward zero by the int
        // cast. For example, at fraction 0.5 with red going from 0 to 255, the result is 127.5,
        // which becomes 127. A fraction of 0 returns the start color and 1 returns the end color.
        redCurrent = (int) (redStart + fraction * redDifference);
        blueCurrent = (int) (blueStart + fraction * blueDifference);
        greenCurrent = (int) (greenStart + fraction * greenDifference);
        alphaCurrent = (int) (alphaStart + fraction * alphaDifference);

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }
}
