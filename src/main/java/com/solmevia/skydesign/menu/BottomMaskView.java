/*
 * View that fills its whole area with a vertical gradient. The gradient runs from fully
 * transparent at the top to the sky_bg_color_dn_mid2 color 110 pixels down. Below that point,
 * CLAMP keeps the end color, so a taller view is solid below the fade. The empty Companion class
 * holds no state.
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

public final class BottomMaskView extends View {
    public static final Companion Companion;

    /**
     * Equals the literal gradient end used in onDraw; it is in pixels, not dp.
     */
    private static final float LINEARGRADIENT_Y = 110.0F;

    static {
        Companion = new Companion();
    }

    public BottomMaskView(Context context) {
        this(context, null, 0, 0);
    }

    public BottomMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public BottomMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new shader and paint are built on every draw; color 0 is transparent black, so the
        // fade starts from nothing.
        LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, 0.0F, 110.0F, new int[] { 0, getContext().getColor(R.color.sky_bg_color_dn_mid2) }, null, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(linearGradient);
        // The rectangle covers the current width and height, so the fade follows resizing.
        if (canvas != null)
            canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), paint);
    }

    public static final class Companion {
        private Companion() {}
    }
}
