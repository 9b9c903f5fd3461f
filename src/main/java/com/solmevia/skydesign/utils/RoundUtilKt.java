/*
 * Produces rounded-corner copies of bitmaps and drawables. The single-radius overloads repeat one
 * radius for all four corners, and drawables are first rendered at their intrinsic size into a
 * bitmap. Every path ends in the per-corner bitmap method, which paints the source through a
 * BitmapShader inside a rounded-rect path from RoundPathKt onto a new transparent bitmap. The
 * Drawable results wrap that bitmap in a BitmapDrawable.
 */
package com.solmevia.skydesign.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.round.RoundPathKt;

public final class RoundUtilKt {
    public static final Bitmap convertBitmap2RoundBitmap(
            Bitmap sourceBitmap,
            float radius) {
        return convertBitmap2RoundBitmap(
                sourceBitmap, radius, radius, radius, radius);
    }

    public static final Drawable convertBitmap2RoundDrawable(
            Bitmap sourceBitmap,
            float radius) {
        return convertBitmap2RoundDrawable(
                sourceBitmap, radius, radius, radius, radius);
    }

    public static final Bitmap convertDrawable2RoundBitmap(
            Drawable sourceDrawable,
            float radius) {
        return convertDrawable2RoundBitmap(
                sourceDrawable, radius, radius, radius, radius);
    }

    public static final Drawable convertDrawable2RoundDrawable(
            Drawable sourceDrawable,
            float radius) {
        return convertDrawable2RoundDrawable(
                sourceDrawable, radius, radius, radius, radius);
    }

    public static final Bitmap convertBitmap2RoundBitmap(
            Bitmap sourceBitmap,
            float radiusTopLeft,
            float radiusTopRight,
            float radiusBottomLeft,
            float radiusBottomRight) {
        Intrinsics.checkNotNullParameter(sourceBitmap, "sourceBitmap");
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        // ARGB_8888 starts fully transparent, so pixels outside the path stay clear instead of
        // keeping a background.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Path path = new Path();
        // The shader samples the source at canvas coordinates one to one because both bitmaps have
        // the same size; CLAMP only matters outside the source bounds.
        BitmapShader shader = new BitmapShader(
                sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Corner order differs here: getRoundRectPath receives bottom-right before bottom-left,
        // the reverse of this method's parameter list, so the arguments are reordered rather than
        // passed straight through.
        RoundPathKt.getRoundRectPath(
                new RectF(rect),
                radiusTopLeft,
                radiusTopRight,
                radiusBottomRight,
                radiusBottomLeft,
                path
        );
        // Only the path interior is painted, and antialiasing softens the curved edges.
        canvas.drawPath(path, paint);
        return resultBitmap;
    }

    public static final Drawable convertBitmap2RoundDrawable(
            Bitmap sourceBitmap,
            float radiusTopLeft,
            float radiusTopRight,
            float radiusBottomLeft,
            float radiusBottomRight) {
        return new BitmapDrawable(
                null,
                convertBitmap2RoundBitmap(sourceBitmap,
                        radiusTopLeft,
                        radiusTopRight,
                        radiusBottomLeft,
                        radiusBottomRight
                )
        );
    }

    public static final Bitmap convertDrawable2RoundBitmap(
            Drawable sourceDrawable,
            float radiusTopLeft,
            float radiusTopRight,
            float radiusBottomLeft,
            float radiusBottomRight) {
        Intrinsics.checkNotNullParameter(sourceDrawable, "sourceDrawable");
        // A drawable with no intrinsic size, such as a plain color, reports -1, and createBitmap
        // throws for a width or height below 1.
        int width = sourceDrawable.getIntrinsicWidth();
        int height = sourceDrawable.getIntrinsicHeight();
        Rect rect = new Rect(0, 0, width, height);
        Bitmap sourceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBitmap);
        // Sets the caller's drawable bounds to 0,0 through its intrinsic size, and they stay that
        // way after this method returns.
        sourceDrawable.setBounds(rect);
        sourceDrawable.draw(canvas);
        // The intermediate bitmap is not reused; the result is a second, rounded bitmap of the
        // same size.
        return convertBitmap2RoundBitmap(sourceBitmap,
                radiusTopLeft,
                radiusTopRight,
                radiusBottomLeft,
                radiusBottomRight
        );
    }

    public static final Drawable convertDrawable2RoundDrawable(
            Drawable sourceDrawable,
            float radiusTopLeft,
            float radiusTopRight,
            float radiusBottomLeft,
            float radiusBottomRight) {
        return new BitmapDrawable(
                null,
                convertDrawable2RoundBitmap(sourceDrawable,
                        radiusTopLeft,
                        radiusTopRight,
                        radiusBottomLeft,
                        radiusBottomRight
                )
        );
    }
}
