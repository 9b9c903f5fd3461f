/*
 * Paints a fade over the whole view, from the color resource at the top edge to fully transparent
 * 280 pixels down, with everything below that left transparent. Each convenience constructor
 * passes through the mask-driven constructor to the four-argument super constructor.
 */
package com.solmevia.skydesign.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.solmevia.skydesign.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TopMaskView extends View {
    /**
     * Y coordinate in pixels where the gradient reaches transparency; CLAMP repeats the end color
     * past it, so a view taller than 280 px is tinted only in its top band.
     */
    private static final float LINEARGRADIENT_Y = 280.0F;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public TopMaskView(Context context) {
        // Mask 14 sets bits 2, 4 and 8, so the attributes become null and both style arguments
        // become 0.
        this(context, null, 0, 0, 14, null);
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public TopMaskView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker constructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public TopMaskView(Context context, AttributeSet attributeSet) {
        // Mask 12 resets only the two style arguments to 0 and keeps the given attributes.
        this(context, attributeSet, 0, 0, 12, null);
    }

    public TopMaskView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    public TopMaskView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The end color 0 is fully transparent ARGB, and null positions spread the two colors
        // evenly over 0 to 280. The shader and paint are built anew on each draw.
        LinearGradient topLinearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, LINEARGRADIENT_Y, new int[]{getContext().getColor(R.color.sky_bg_color_dn_mid2), 0}, null, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(topLinearGradient);
        // With a null canvas nothing is drawn, but super.onDraw has already run.
        if (canvas != null) {
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
        }
    }
}
