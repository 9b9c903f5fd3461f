/*
 * Rounds a view by clipping to a mask shape parsed from SVG-style path data and stroking that same
 * outline. init reads the path string and its design size from attributes, and falls back to a
 * bundled mask sized 100 by 100 when no path is given. onSizeChanged parses the path and scales it
 * to the view, preDraw clips to it, and onDraw strokes it. The corner radius setters keep the
 * interface's empty defaults, so they have no effect here.
 */
package com.solmevia.skydesign.round.layout.policy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.graphics.PathParser;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 使用{@link com.solmevia.skydesign.R.string#sky_circle_icon_config_mask}实行圆角的实现方案。思路是用PathParser解析
 * {@link com.solmevia.skydesign.R.string#sky_circle_icon_config_mask}字符串得到路径，再通过matrix缩放到View的大小，
 * 从而得到完整的路径。因此本方案并不能实现每一个角都不一样的圆角效果。
 */
public final class RoundCircleLayoutPathPolicy implements IRoundCirclePolicy {

    /**
     * Design width and height of the path data; onSizeChanged divides the view size by these to
     * get the scale factors.
     */
    private int pathWith;
    private int pathHeight;
    private int strokeColor;
    private float strokeWidth;
    @NotNull
    private Paint strokePaint = new Paint();
    /**
     * Null until onSizeChanged runs, or when parsing yields no path; while it is null, preDraw
     * clips nothing and drawStroke draws nothing.
     */
    private Path maskPath;
    private String pathStr;

    private void drawStroke(Canvas canvas) {
        if (strokeWidth <= 0) {
            return;
        }
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The paint centres the stroke on the outline, so doubling the width puts a full
        // strokeWidth on the inner side of the mask.
        strokePaint.setStrokeWidth(strokeWidth * 2);
        strokePaint.setColor(strokeColor);
        if (maskPath != null) {
            canvas.drawPath(maskPath, strokePaint);
        }
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        IRoundCirclePolicy.super.setStrokeWidth(strokeWidth);
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void init(@NotNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkyRoundCircleView);
        pathStr = a.getString(R.styleable.SkyRoundCircleView_round_path_str);//目前只认mask路径
        pathWith = (int) a.getDimension(R.styleable.SkyRoundCircleView_round_path_width, 0);
        pathHeight = (int) a.getDimension(R.styleable.SkyRoundCircleView_round_path_height, 0);
        // With no path attribute, any width and height attributes are overridden by 100, the size
        // used with the bundled mask.
        if (pathStr == null) {
            //未配置路径时使用默认遮罩及其固定尺寸
            pathWith = 100;
            pathHeight = 100;
            pathStr = context.getString(R.string.sky_circle_icon_config_mask);
        }

        // The field's current value, 0 unless a setter ran earlier, is the fallback colour when
        // the attribute is absent.
        strokeColor = a.getColor(R.styleable.SkyRoundCircleView_round_stroke_color, strokeColor);
        strokeWidth = a.getDimension(R.styleable.SkyRoundCircleView_round_stroke_width, 0);
        a.recycle();
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Parsing afresh on each size change keeps scaling from compounding: a 100 by 100 design
        // in a 300 by 150 view is scaled by 3 and 1.5 once, not on top of an earlier scale.
        maskPath = PathParser.createPathFromPathData(pathStr);
        if (maskPath != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(1f * w / pathWith, 1f * h / pathHeight);

            maskPath.transform(matrix);
        }
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        drawStroke(canvas);
    }

    @Override
    public void preDraw(@NotNull Canvas canvas, int w, int h) {
        if (maskPath != null) {
            canvas.clipPath(maskPath);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        // Only stored; the new colour is applied on the next drawStroke.
        this.strokeColor = strokeColor;
    }
}
