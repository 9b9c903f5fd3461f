/*
 * Rounds a view by drawing its content into an offscreen layer and then erasing everything outside
 * a rounded rectangle with a DST_OUT fill. preDraw opens the layer. onDraw strokes strokePath,
 * erases outerPath (the view rect minus innerPath) and restores the layer, so the two calls must
 * come as a pair. onSizeChanged sets the bounds and rebuilds all three paths, and the radius
 * setters rebuild them too. Corner setters zero the uniform radius, and any positive corner radius
 * takes precedence over it.
 */
package com.solmevia.skydesign.round.layout.policy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.round.RoundPathKt;
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 利用源图片与View重叠的部分被DST_OUT模式的源图片会清除掉的特征，实现的圆角。其心，仍为求Difference.
 *
 * <p>
 * 思路是外面的矩形边框大小与View一致，里面的矩形是设定的radius,利用{@link RoundPathKt} 求出{@link #outerPath}
 * 里面的矩形边框求出{@link #strokePath}，用strokePath设置样式绘画出stroke，再利用 {@link #xFerMode}
 * 实行重绘。
 * </p>
 */
public final class RoundCircleLayoutXFerModePolicy implements IRoundCirclePolicy {
    /**
     * Uniform radius; every corner setter resets it to 0.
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
     * The area to erase: the full rect minus innerPath, filled with DST_OUT.
     */
    private Path outerPath = new Path();
    /**
     * Outline the stroke is drawn along; it is built to the same shape as innerPath.
     */
    private Path strokePath = new Path();

    /**
     * Clamps a radius to half the shorter side: in a 60 by 40 view, a radius of 30 becomes 20.
     * While the rect is still empty, the radius is returned unchanged.
     */
    private float checkRadius(float radius) {
        if (this.rect.width() <= 0 || this.rect.height() <= 0) {
            return radius;
        } else {
            return Float.min(radius, Float.min(this.rect.width(), this.rect.height()) / 2);
        }
    }

    /**
     * The shape that stays visible; it is subtracted from the rect to give outerPath.
     */
    private final Path innerPath = new Path();
    private final Paint paint = new Paint();
    /**
     * DST_OUT clears destination pixels wherever the source is opaque, so filling outerPath makes
     * those layer pixels transparent.
     */
    private final PorterDuffXfermode xFerMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    private void drawPath(Canvas canvas) {
        if (!needRound()) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setXfermode(xFerMode);
        paint.setStyle(Paint.Style.FILL);
        // With no positive radius, innerPath is the whole rect, so outerPath and the erased area
        // are empty.
        canvas.drawPath(outerPath, paint);
        paint.setXfermode(null);
    }

    private void drawStroke(Canvas canvas) {
        if (strokeWidth <= 0) {
            return;
        }
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Doubled because the stroke is centred on strokePath; drawPath later erases the half
        // lying outside the rounded shape, which leaves strokeWidth visible.
        strokePaint.setStrokeWidth(strokeWidth * 2);
        strokePaint.setColor(strokeColor);
        canvas.drawPath(strokePath, strokePaint);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 1));
    }

    private boolean needRound() {
        boolean hasRadius = radius >= 0 || topLeftRadius >= 0 || topRightRadius >= 0 || bottomLeftRadius >= 0 || bottomRightRadius >= 0;
        return hasRadius;
    }

    /**
     * Resets and rebuilds all three paths. Any positive corner radius selects per-corner radii;
     * otherwise a positive uniform radius is used; otherwise plain rectangles. Example: a 100 by
     * 100 rect with radius 20 gives a rounded innerPath and an outerPath made of four corner
     * pieces outside the rounded edge.
     */
    private void updatePath() {
        outerPath.reset();
        innerPath.reset();
        strokePath.reset();
        boolean hasOtherRadius = topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0;
        if (hasOtherRadius) {
            float topLeftRadius = checkRadius(this.topLeftRadius);
            float topRightRadius = checkRadius(this.topRightRadius);
            float bottomLeftRadius = checkRadius(this.bottomLeftRadius);
            float bottomRightRadius = checkRadius(this.bottomRightRadius);
            RoundPathKt.getRoundRectPath(rect, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius, strokePath);
            RoundPathKt.getRoundRectPath(rect, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius, innerPath);
        } else if (radius > 0) {
            float fixRadius = checkRadius(this.radius);
            RoundPathKt.getRoundRectPath(rect, fixRadius, strokePath);
            RoundPathKt.getRoundRectPath(rect, fixRadius, innerPath);
        } else {
            strokePath.addRect(rect, Path.Direction.CCW);
            innerPath.addRect(rect, Path.Direction.CCW);
        }
        // The clockwise rect minus innerPath, through Path.op, keeps only what lies outside the
        // rounded shape.
        outerPath.addRect(rect, Path.Direction.CW);
        outerPath.op(innerPath, Path.Op.DIFFERENCE);
    }

    /**
     * Only records the bounds; onSizeChanged rebuilds the paths right after, and reversing that
     * order would build them from the old rect.
     */
    private void updateRect(int w, int h) {
        rect.set(0, 0, w, h);
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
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
        strokeColor = a.getColor(R.styleable.SkyRoundCircleView_round_stroke_color, strokeColor);
        strokeWidth = a.getDimension(R.styleable.SkyRoundCircleView_round_stroke_width, 0);
        a.recycle();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        // Order matters: the stroke goes into the layer first so that the erase that follows also
        // trims its outer half, and restore comes last to composite the layer onto the canvas
        // below. Calling this without a preceding preDraw would restore a state this class did not
        // save.
        drawStroke(canvas);
        drawPath(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h) {
        updateRect(w, h);
        updatePath();
    }

    @Override
    public void preDraw(@NotNull Canvas canvas, int w, int h) {
        // Opens an offscreen layer the size of the view, so DST_OUT clears only pixels drawn into
        // this layer, not what lies beneath it; the restore in onDraw closes the layer.
        canvas.saveLayer(0, 0, w, h, null);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
        // Zeroing the uniform radius lets the corner radii decide the shape; if all corners are 0,
        // the result is plain rectangles rather than the old uniform radius.
        this.radius = 0;
        updatePath();
    }

    @Override
    public void setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        this.radius = 0;
        updatePath();
    }

    /**
     * Corner radii are kept, so updatePath ignores this value while any of them is positive.
     */
    @Override
    public void setRadius(float radius) {
        this.radius = radius;
        updatePath();
    }

    @Override
    public void setTopLeftRadius(float radius) {
        topLeftRadius = radius;
        this.radius = 0;
        updatePath();
    }

    @Override
    public void setTopRightRadius(float radius) {
        topRightRadius = radius;
        this.radius = 0;
        updatePath();
    }

    @Override
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        this.radius = 0;
        updatePath();
    }
}
