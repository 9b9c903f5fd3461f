package com.solmevia.skydesign.textbutton;

/**
 * Colour resource ids of one button type, in the order background, text, progress, ring.
 */
public class ButtonStyle {
    public final int backgroundColor;
    public final int textColor;
    public final int progressColor;
    public final int ringColor;

    public ButtonStyle(int... colorResIds) {
        backgroundColor = colorResIds[0];
        textColor = colorResIds[1];
        progressColor = colorResIds[2];
        ringColor = colorResIds[3];
    }
}
