/*
 * Rounds a view by clipping the canvas to a rounded-rectangle path and stroking that same path.
 * init reads a uniform radius, four corner radii and stroke settings from attributes.
 * onSizeChanged sets the bounds and builds outerPath, and every radius setter rebuilds it as well.
 * preDraw clips to outerPath and onDraw strokes it. Any positive corner radius switches the path
 * from the uniform radius to per-corner radii.
 */
package com.solmevia.skydesign.round.layout.policy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.round.RoundPathKt;
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通过圆角Path裁剪画布实现圆角，并沿同一Path绘制描边。
 * <p>
 * 如果没有设置单独的角，使用统一的radius生成Path；否则按4个角分别生成Path。
 * </p>
 */
public final class RoundCircleLayoutShaderPolicy implements IRoundCirclePolicy {
    /**
     * Uniform radius, used only while none of the four corner radii is positive.
     */
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private int strokeColor;
    private float strokeWidth;
    @NotNull
    private Paint strokePaint = new Paint();
    @NotNull
    private final RectF rect = new RectF();
    /**
     * Shared by the clip and the stroke, so the stroke follows the clipped edge exactly;
     * updatePath rebuilds it in place.
     */
    private Path outerPath = new Path();

    /**
     * Clamps a radius to half the shorter side so that opposite corners cannot overlap: in a 200
     * by 100 view, a radius of 80 becomes 50. Before the first size change the rect is empty, and
     * the radius passes through unchanged.
     */
    private float checkRadius(float radius) {
        if (this.rect.width() <= 0 || this.rect.height() <= 0) {
            return radius;
        } else {
            return Float.min(radius, Float.min(this.rect.width(), this.rect.height()) / 2);
        }
    }

    private void drawStroke(Canvas canvas) {
        if (strokeWidth <= 0) {
            return;
        }
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Doubled because the stroke is centred on the path; the path runs along the view bounds,
        // so only the inner half shows, and it is strokeWidth wide.
        strokePaint.setStrokeWidth(strokeWidth * 2);
        strokePaint.setColor(strokeColor);
        canvas.drawPath(outerPath, strokePaint);
    }

    /**
     * Picks one of the two path builders on each call. For example, topLeft 20 with a uniform
     * radius of 40 builds a per-corner path in which the 40 plays no part.
     */
    private void updatePath() {
        outerPath.reset();
        boolean hasOtherRadius = topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0;
        if (hasOtherRadius) {
            RoundPathKt.getRoundRectPath(rect,
                    checkRadius(topLeftRadius),
                    checkRadius(topRightRadius),
                    checkRadius(bottomRightRadius),
                    checkRadius(bottomLeftRadius),
                    outerPath);
        } else {
            RoundPathKt.getRoundRectPath(rect, checkRadius(radius), outerPath);
        }
    }

    private void updateRect(int w, int h) {
        // The rect spans the whole view from (0,0), and the path is rebuilt from it at once.
        rect.set(0, 0, w, h);
        updatePath();
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        // Stroke width does not enter the path; it takes effect at the next draw.
        this.strokeWidth = strokeWidth;
        updatePath();
    }

    @Override
    public void init(@NotNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyRoundCircleView);
        radius = a.getDimension(R.styleable.SkyRoundCircleView_round_radius, 0);
        topLeftRadius = a.getDimension(R.styleable.SkyRoundCircleView_top_left, 0);
        topRightRadius = a.getDimension(R.styleable.SkyRoundCircleView_top_right, 0);
        bottomRightRadius = a.getDimension(R.styleable.SkyRoundCircleView_bottom_right, 0);
        bottomLeftRadius = a.getDimension(R.styleable.SkyRoundCircleView_bottom_left, 0);
        // Falls back to the field's current colour when the attribute is absent.
        strokeColor = a.getColor(R.styleable.SkyRoundCircleView_round_stroke_color, strokeColor);
        strokeWidth = a.getDimension(R.styleable.SkyRoundCircleView_round_stroke_width, 0);
        a.recycle();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        drawStroke(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        updateRect(w, h);
    }

    @Override
    public void preDraw(@NotNull Canvas canvas, int w, int h) {
        // The clip lasts until the canvas state is restored; this class never calls save or
        // restore, so balancing the canvas state is left to the caller.
        canvas.clipPath(outerPath);
    }

    @Override
    public void setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
        updatePath();
    }

    @Override
    public void setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        updatePath();
    }

    /**
     * Corner radii are left as they are, so this value is ignored while any corner radius is
     * positive.
     */
    @Override
    public void setRadius(float radius) {
        this.radius = radius;
        updatePath();
    }

    @Override
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        updatePath();
    }

    @Override
    public void setTopLeftRadius(float radius) {
        topLeftRadius = radius;
        updatePath();
    }

    @Override
    public void setTopRightRadius(float radius) {
        topRightRadius = radius;
        updatePath();
    }

    @Override
    public void setStrokeColor(int color) {
        // Only stored; the new colour is applied on the next drawStroke.
        this.strokeColor = color;
    }
}
