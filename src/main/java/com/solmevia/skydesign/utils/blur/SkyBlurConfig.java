/*
 * Holds the settings for one background blur (state, radius, tint color, corner rounding, mode,
 * region and gradient) as a mutable object. It is filled either through its constructors or
 * through the nested Builder, which wraps one instance and forwards each call to the matching
 * setter. Corner rounding is kept twice, as a single radius and as a per-side Rect, and
 * setCornerRadius replaces the Rect whenever a non-null radius is given. The last two constructors
 * take a bit mask and fill each masked parameter with a default (state 1, mode 0, everything else
 * null) before delegating.
 */
package com.solmevia.skydesign.utils.blur;

import android.graphics.Rect;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SkyBlurConfig {
    private int blurState;

    /**
     * IntRange is only a lint hint, so nothing here rejects a negative radius; null means no
     * radius was set.
     */
    @IntRange(from = 0)
    private Integer blurRadius;

    @ColorInt
    private Integer color;

    /**
     * SkyBlurUtilKt writes cornerRadiusRect, not this field, so this value takes effect only
     * through the Rect that setCornerRadius builds from it.
     */
    private Integer cornerRadius;

    private int blurMode;

    private Rect blurRegion;

    /**
     * Per-side corner radii. A non-null setCornerRadius overwrites them, but setCornerRadiusRect
     * never updates cornerRadius, so getCornerRadius and getCornerRadiusRect can disagree after
     * it.
     */
    private Rect cornerRadiusRect;

    private Integer blurGradient;

    /**
     * Starts with blurState 1 and blurMode 0; every Integer and Rect field stays null until it is
     * set.
     */
    public SkyBlurConfig() {
        this.blurState = 1;
    }

    public SkyBlurConfig(
            int blurState,
            @IntRange(from = 0) Integer blurRadius,
            @ColorInt Integer color,
            Integer cornerRadius,
            int blurMode,
            Rect blurRegion, Rect cornerRadiusRect) {
        this.blurState = blurState;
        this.blurRadius = blurRadius;
        this.color = color;
        // This is assigned before setCornerRadius so that a non-null cornerRadius wins. With
        // cornerRadius 12 and Rect(1, 2, 3, 4), the stored rect becomes Rect(12, 12, 12, 12); with
        // cornerRadius null, the passed rect is kept. Swapping these two lines would let the
        // passed rect override the radius.
        this.cornerRadiusRect = cornerRadiusRect;
        setCornerRadius(cornerRadius);
        this.blurMode = blurMode;
        this.blurRegion = blurRegion;
    }

    public SkyBlurConfig(
            int blurState,
            @IntRange(from = 0) Integer blurRadius,
            @ColorInt Integer color,
            Integer cornerRadius,
            int blurMode,
            Rect blurRegion, Rect cornerRadiusRect , Integer blurGradient) {
        this.blurState = blurState;
        this.blurRadius = blurRadius;
        this.color = color;
        this.cornerRadiusRect = cornerRadiusRect;
        // Uses the same ordering as the seven-argument constructor, so the explicit rect survives
        // only when cornerRadius is null.
        setCornerRadius(cornerRadius);
        this.blurMode = blurMode;
        this.blurRegion = blurRegion;
        this.blurGradient = blurGradient;
    }

    public final Integer getBlurGradient() {
        return this.blurGradient;
    }

    public final int getBlurMode() {
        return this.blurMode;
    }

    public final Integer getBlurRadius() {
        return this.blurRadius;
    }

    public final Rect getBlurRegion() {
        return this.blurRegion;
    }

    public final int getBlurState() {
        return this.blurState;
    }

    public final Integer getColor() {
        return this.color;
    }

    public final Integer getCornerRadius() {
        return this.cornerRadius;
    }

    public final Rect getCornerRadiusRect() {
        return this.cornerRadiusRect;
    }

    public final void setBlurGradient(Integer blurGradient) {
        this.blurGradient = blurGradient;
    }

    public final void setBlurMode(int blurMode) {
        this.blurMode = blurMode;
    }

    public final void setBlurRadius(Integer blurRadius) {
        this.blurRadius = blurRadius;
    }

    public final void setBlurRegion(Rect blurRegion) {
        this.blurRegion = blurRegion;
    }

    public final void setBlurState(int blurState) {
        this.blurState = blurState;
    }

    public final void setColor(Integer color) {
        this.color = color;
    }

    public final void setCornerRadiusRect(Rect cornerRadiusRect) {
        this.cornerRadiusRect = cornerRadiusRect;
    }

    /**
     * A null radius leaves cornerRadiusRect as it was but still sets cornerRadius to null.
     */
    public final void setCornerRadius(Integer cornerRadius) {
        this.cornerRadiusRect = cornerRadius == null ? this.cornerRadiusRect
                : new Rect(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        this.cornerRadius = cornerRadius;
    }

    /**
     * Every call mutates the one config created with the Builder, and build returns that same
     * instance. Calls made after build therefore still change an already returned config, and
     * repeated build calls share one object.
     */
    public static final class Builder {
        private final SkyBlurConfig config = new SkyBlurConfig();

        /**
         * Whichever of the two setBlurCorner overloads runs last decides cornerRadiusRect; this
         * one leaves the stored integer radius untouched.
         */
        public final Builder setBlurCorner(Rect rect) {
            this.config.setCornerRadiusRect(rect);
            return this;
        }

        public final Builder setBlurCorner(Integer cornerRadius) {
            this.config.setCornerRadius(cornerRadius);
            return this;
        }

        public final SkyBlurConfig build() {
            return this.config;
        }

        public final Builder setBlurColor(@ColorInt Integer color) {
            this.config.setColor(color);
            return this;
        }

        public final Builder setBlurGradient(Integer blurGradient) {
            this.config.setBlurGradient(blurGradient);
            return this;
        }

        public final Builder setBlurMode(int blurMode) {
            this.config.setBlurMode(blurMode);
            return this;
        }

        public final Builder setBlurRadius(Integer blurRadius) {
            this.config.setBlurRadius(blurRadius);
            return this;
        }

        public final Builder setBlurRegion(Rect rect) {
            this.config.setBlurRegion(rect);
            return this;
        }

        public final Builder setBlurState(int blurState) {
            this.config.setBlurState(blurState);
            return this;
        }
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public SkyBlurConfig(
            int blurState,
            Integer blurRadius,
            Integer color,
            Integer cornerRadius,
            int blurMode,
            Rect blurRegion,
            Rect cornerRadiusRect,
            int mask,
            DefaultConstructorMarker marker) {
        // With mask 6 (bits 2 and 4), blurRadius and color become null while every other argument
        // passes through. Mask 17 forces blurState to 1 and blurMode to 0. The marker argument is
        // never read.
        this((mask & 1) != 0 ? 1 : blurState,
                (mask & 2) != 0 ? null : blurRadius,
                (mask & 4) != 0 ? null : color,
                (mask & 8) != 0 ? null : cornerRadius,
                (mask & 16) != 0 ? 0 : blurMode,
                (mask & 32) != 0 ? null : blurRegion,
                (mask & 64) != 0 ? null : cornerRadiusRect);
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public SkyBlurConfig(
            int blurState,
            Integer blurRadius,
            Integer color,
            Integer cornerRadius,
            int blurMode,
            Rect blurRegion,
            Rect cornerRadiusRect,
            Integer blurGradient,
            int mask,
            DefaultConstructorMarker marker) {
        // Bit 128 extends the same scheme to blurGradient. Mask 255 yields the same values as the
        // no-argument constructor, state 1, mode 0 and all references null.
        this((mask & 1) != 0 ? 1 : blurState,
                (mask & 2) != 0 ? null : blurRadius,
                (mask & 4) != 0 ? null : color,
                (mask & 8) != 0 ? null : cornerRadius,
                (mask & 16) != 0 ? 0 : blurMode,
                (mask & 32) != 0 ? null : blurRegion,
                (mask & 64) != 0 ? null : cornerRadiusRect,
                (mask & 128) != 0 ? null : blurGradient);
    }
}
