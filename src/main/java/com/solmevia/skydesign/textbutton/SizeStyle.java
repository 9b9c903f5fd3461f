/*
 * An immutable holder for one size type, filled once by the constructor in parameter order.
 * Nothing here converts units or checks that sizes are positive, so values must already be in
 * pixels. The object is only read through its public final fields, so one instance can be shared
 * by any number of buttons.
 */
package com.solmevia.skydesign.textbutton;

/**
 * Text size, minimum size and padding (px) of one size type.
 */
public class SizeStyle {
    public final int textSize;
    public final boolean textLengthLimit;
    public final int minWidth;
    public final int minHeight;
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;
    public final int paddingBottom;

    public SizeStyle(int textSize, boolean textLengthLimit, int minWidth, int minHeight,
                     int paddingStart, int paddingEnd, int paddingTop, int paddingBottom) {
        this.textSize = textSize;
        this.textLengthLimit = textLengthLimit;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }
}
