/*
 * A chip-style text view that clips itself to a pill outline and can show a close icon in the
 * right compound drawable slot. initAttr reads the close icon's enabled flag, size and tint from
 * the SkyChips attributes, prepares the right drawable and reads drawablePadding.
 * updateCompoundDrawables then shows or hides that icon. Touch handling sends presses inside the
 * icon's zone to the close listener and all other touches to the parent touch handling.
 */
package com.solmevia.skydesign.chips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SkyChips extends SkyTouchEffectTextView {
    public static final Companion Companion = new Companion(null);
    /**
     * Indices into getCompoundDrawables(), which orders drawables left, top, right, bottom.
     */
    private static final int DRAWABLE_BOTTOM = 3;
    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_RIGHT = 2;
    private static final int DRAWABLE_TOP = 1;
    private OnClickListener closeClickListener;
    private boolean closeEnable;
    /**
     * Kept even while hidden, so turning the close icon back on restores the same drawable.
     */
    private Drawable drawableClose;
    private int drawablePadding;

    public SkyChips(Context context) {
        // Mask 14 sets bits 2, 4 and 8, so attributeSet becomes null, defStyleAttr 0 and the style
        // R.style.SkyChipsStyle. Mask 12 keeps attributeSet, and mask 8 also keeps defStyleAttr.
        this(context, null, 0, 0, 14, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SkyChips(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SkyChips(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SkyChips(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker constructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? R.style.SkyChipsStyle : defStyleRes);
    }

    public SkyChips(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // The style resource is applied as a theme wrapper around the context, so the values it
        // supplies are what initAttr and the drawablePadding lookup read.
        super(new ContextThemeWrapper(context, defStyleRes), attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        initAttr(attributeSet);
        // Clips the chip to a pill shape whose corner radius is half its shorter side.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // e.g. a 100 by 40 chip gets radius 20.
                if (view != null) {
                    int height = view.getHeight();
                    int width = view.getWidth();
                    if (height > width) {
                        height = width;
                    }
                    float radius = ((float) height) / 2.0f;
                    if (outline != null) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                    view.setClipToOutline(true);
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public final boolean isCloseIconEnable() {
        return this.closeEnable;
    }

    public final void setCloseIconEnable(boolean closeEnable) {
        this.closeEnable = closeEnable;
        // Swaps only the right slot, leaving the other compound drawables as they are.
        updateCompoundDrawables(closeEnable);
    }

    public final void setCloseClickListener(OnClickListener onClickListener) {
        this.closeClickListener = onClickListener;
    }

    private final void initAttr(AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.SkyChips);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…rs, R.styleable.SkyChips)");
        this.closeEnable = obtainStyledAttributes.getBoolean(R.styleable.SkyChips_closeIconEnabled, false);
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.SkyChips_closeIconSize, 0);
        // The tint falls back to the library control color when no closeIconColor is set.
        int color = obtainStyledAttributes.getColor(R.styleable.SkyChips_closeIconColor, ContextCompat.getColor(getContext(), R.color.sky_control_color_dn_alpha1));
        // The close icon is whatever drawable already sits in the right slot; with none there,
        // drawableClose stays null and enabling the icon shows nothing.
        Drawable drawable = getCompoundDrawables()[2];
        // mutate() gives this view its own drawable state, so the tint set below does not reach
        // other users of the same drawable resource.
        Drawable closeDrawable = drawable != null ? drawable.mutate() : null;
        if (closeDrawable != null) {
            // A missing closeIconSize gives 0 by 0 bounds.
            closeDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            closeDrawable.setTint(color);
        }
        this.drawableClose = closeDrawable;
        updateCompoundDrawables(this.closeEnable);
        // drawablePadding is read from the theme only, not from the XML attributes, and widens the
        // close icon's hit zone to its left.
        TypedArray obtainStyledAttributes2 = getContext().obtainStyledAttributes(new int[]{android.R.attr.drawablePadding});
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes2, "context.obtainStyledAttr….R.attr.drawablePadding))");
        this.drawablePadding = obtainStyledAttributes2.getDimensionPixelOffset(0, 0);
        obtainStyledAttributes2.recycle();
        obtainStyledAttributes.recycle();
    }

    private final void updateCompoundDrawables(boolean showClose) {
        Drawable drawable;
        if (showClose) {
            drawable = this.drawableClose;
        } else {
            drawable = null;
        }
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Normal touch handling runs unless the icon is enabled, a listener is set and the right
        // slot is filled.
        if (!this.closeEnable || this.closeClickListener == null || getCompoundDrawables()[2] == null) {
            return super.onTouchEvent(motionEvent);
        }
        return handleDrawableClick(motionEvent);
    }

    private final boolean handleDrawableClick(MotionEvent motionEvent) {
        if (!touchDrawableRight(motionEvent)) {
            // Touches outside the zone keep ordinary click handling.
            return super.onTouchEvent(motionEvent);
        }
        // ACTION_DOWN in the zone is consumed and shows the pressed state. ACTION_UP there clears
        // it and calls the close listener instead of the ordinary click. Move, cancel and other
        // actions go to the parent handling.
        if (motionEvent.getAction() == 0) {
            setPressed(true);
            return true;
        } else if (motionEvent.getAction() != 1) {
            return super.onTouchEvent(motionEvent);
        } else {
            setPressed(false);
            OnClickListener onClickListener = this.closeClickListener;
            if (onClickListener != null) {
                onClickListener.onClick(this);
            }
            return true;
        }
    }

    private final boolean touchDrawableRight(MotionEvent motionEvent) {
        Drawable drawable = getCompoundDrawables()[2];
        // Hit zone is width − drawn icon width − drawablePadding < x < width, e.g. 200 wide, 24
        // icon, 8 padding gives 168 < x < 200. An icon drawn with zero width has no hit zone.
        int iconWidth = drawable != null ? drawable.getBounds().width() : 0;
        int width = getWidth() - iconWidth;
        return iconWidth > 0 && motionEvent.getX() > ((float) (width - this.drawablePadding)) && motionEvent.getX() < ((float) getWidth());
    }
}
