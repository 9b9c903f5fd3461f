/*
 * Drawable that fills a smooth-cornered rounded rectangle, built by RoundPathKt, with a
 * state-dependent color and an optional tint. Every change to bounds, padding or radii goes
 * through updateBounds, which recomputes the inset integer and float bounds and rebuilds the
 * cached path; draw only fills that path. Colors are resolved against the drawable state in
 * setBackground and again in onStateChange. The tint is held as a ready-made PorterDuffColorFilter
 * that is rebuilt whenever the tint list, mode or state changes.
 */
package com.solmevia.skydesign.round;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {
    private ColorStateList color;
    private ColorStateList tint;
    /**
     * Cached filter for the current state; it is null when either the tint list or the tint mode
     * is null.
     */
    private PorterDuffColorFilter tintFilter;
    private float radius;
    private float padding;
    private boolean insetForPadding = false;
    private boolean insetForRadius = true;
    private final Paint paint = new Paint(5);
    private Path path = new Path();
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private final Rect boundsI = new Rect();
    private final RectF boundsF = new RectF();
    /**
     * Per-corner radii; while all four are 0 or less, the uniform radius shapes the path instead.
     */
    private float topLeft = 0.0f;
    private float topRight = 0.0f;
    private float bottomRight = 0.0f;
    private float bottomLeft = 0.0f;

    /**
     * A null color list becomes a list holding only color 0, so the paint always has a color to
     * draw.
     */
    public RoundRectDrawable(ColorStateList paramColorStateList) {
        setBackground(paramColorStateList);
    }

    private PorterDuffColorFilter createTintFilter(ColorStateList paramColorStateList, PorterDuff.Mode paramMode) {
        if (paramColorStateList == null || paramMode == null) {
            return null;
        }
        return new PorterDuffColorFilter(paramColorStateList.getColorForState(getState(), 0), paramMode);
    }

    private void setBackground(ColorStateList paramColorStateList) {
        if (paramColorStateList == null) {
            paramColorStateList = ColorStateList.valueOf(0);
        }
        this.color = paramColorStateList;
        // Falls back to the list's default color when the current state has no entry.
        this.paint.setColor(paramColorStateList.getColorForState(getState(), paramColorStateList.getDefaultColor()));
    }

    /**
     * A null rect means the current getBounds() is used; with insetForPadding it is inset by the
     * padding. If any corner radius is positive, the per-corner radii are used and the uniform
     * radius is ignored.
     */
    private void updateBounds(Rect paramRect) {
        boolean noRect = paramRect == null;
        Rect bounds = paramRect;
        if (noRect) {
            bounds = getBounds();
        }
        this.boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.boundsI.set(bounds);
        if (this.insetForPadding) {
            // insetForRadius also keeps the corner's curve clear: (1 - cos 45°) of the radius.
            float inset = this.insetForRadius
                    ? this.padding + (float) (1 - Math.cos(Math.PI / 4)) * this.radius : this.padding;
            // The inset is rounded up to whole pixels and applied on all four sides. Example:
            // padding 4, radius 10 and insetForRadius true give 4 + 2.93 = 6.93, so each side
            // moves in by 7.
            this.boundsI.inset((int) Math.ceil(inset), (int) Math.ceil(inset));
            this.boundsF.set(this.boundsI);
        }
        float topLeftRadius = this.topLeft;
        if (topLeftRadius <= 0.0f && this.topRight <= 0.0f && this.bottomRight <= 0.0f && this.bottomLeft <= 0.0f) {
            // Passing the existing Path lets RoundPathKt reset and refill it instead of allocating
            // a new one on every change.
            this.path = RoundPathKt.getRoundRectPath(this.boundsF, this.radius, this.path);
        } else {
            this.path = RoundPathKt.getRoundRectPath(this.boundsF, topLeftRadius, this.topRight, this.bottomRight, this.bottomLeft, this.path);
        }
    }

    @Override
    public void draw(Canvas paramCanvas) {
        // The tint is used only when no color filter was set through setColorFilter. It is cleared
        // again after drawing, so the next draw sees a null filter and picks up any rebuilt
        // tintFilter.
        boolean applyTint = this.tintFilter != null && this.paint.getColorFilter() == null;
        if (applyTint) {
            this.paint.setColorFilter(this.tintFilter);
        }
        paramCanvas.drawPath(this.path, this.paint);
        if (applyTint) {
            this.paint.setColorFilter(null);
        }
    }

    public final float getPadding() {
        return this.padding;
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void getOutline(Outline paramOutline) {
        // The outline uses the uniform radius and the inset integer bounds, whatever the
        // per-corner radii are.
        paramOutline.setRoundRect(this.boundsI, this.radius);
    }

    @Override
    public boolean isStateful() {
        ColorStateList colorList;
        ColorStateList tintList = this.tint;
        // The drawable is stateful when either the tint or the color list varies by state;
        // otherwise it reports whatever the base Drawable reports.
        if ((tintList == null || !tintList.isStateful()) && ((colorList = this.color) == null || !colorList.isStateful())) {
            if (super.isStateful()) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBoundsChange(Rect paramRect) {
        super.onBoundsChange(paramRect);
        updateBounds(paramRect);
    }

    @Override
    public boolean onStateChange(int[] paramArrayOfint) {
        ColorStateList colorStateList = this.color;
        int colorForState = 0;
        if (colorStateList != null) {
            colorForState = colorStateList.getColorForState(paramArrayOfint, colorStateList != null ? colorStateList.getDefaultColor() : 0);
        }
        boolean changed = colorForState != this.paint.getColor();
        if (changed) {
            this.paint.setColor(colorForState);
        }
        ColorStateList tintList = this.tint;
        // Whenever a tint is set, its filter is rebuilt for the new state and true is returned, so
        // a redraw is requested even if the fill color did not change.
        if (tintList != null && this.tintMode != null) {
            this.tintFilter = createTintFilter(tintList, this.tintMode);
            return true;
        }
        return changed;
    }

    @Override
    public void setAlpha(int paramInt) {
        this.paint.setAlpha(paramInt);
    }

    public final void setColor(ColorStateList color) {
        setBackground(color);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter paramColorFilter) {
        this.paint.setColorFilter(paramColorFilter);
    }

    public final void setPadding(float padding, boolean insetForPadding, boolean insetForRadius) {
        // Returns early when nothing differs, so repeated calls do not rebuild the path or
        // invalidate.
        if (padding == this.padding && this.insetForPadding == insetForPadding && this.insetForRadius == insetForRadius) {
            return;
        }
        this.padding = padding;
        this.insetForPadding = insetForPadding;
        this.insetForRadius = insetForRadius;
        updateBounds((Rect) null);
        invalidateSelf();
    }

    public final void setRadius(float paramFloat) {
        if (paramFloat == this.radius) {
            return;
        }
        this.radius = paramFloat;
        updateBounds((Rect) null);
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList paramColorStateList) {
        this.tint = paramColorStateList;
        this.tintFilter = createTintFilter(paramColorStateList, this.tintMode);
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode paramMode) {
        this.tintMode = paramMode;
        this.tintFilter = createTintFilter(this.tint, paramMode);
        invalidateSelf();
    }

    /**
     * Parameters come in the order top-left, top-right, bottom-left, bottom-right, unlike
     * RoundPathKt's top-left, top-right, bottom-right, bottom-left. Fields are assigned by name,
     * so the order is absorbed here. There is no early return, and any positive value switches the
     * path away from the uniform radius.
     */
    public final void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        updateBounds((Rect) null);
        invalidateSelf();
    }
}
