/*
 * Rounds and strokes a host view's outline by handing the work to interchangeable drawing
 * policies. During init it reads the view's styled attributes, builds a path policy and a radius
 * policy (xfermode or shader variant), and picks one of them as active from the round type. Size,
 * radius and stroke changes go to the active policy and, depending on the setter, to the path and
 * radius policies as well, then the view is invalidated; preDraw and onDraw pass the canvas only
 * to the active policy. init must run first, since before it the view and every policy are null,
 * so calls only cache sizes or do nothing.
 */
package com.solmevia.skydesign.round.layout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.round.interfaces.IRoundCirclePolicy;
import com.solmevia.skydesign.round.interfaces.IRoundCircleViewFacade;
import com.solmevia.skydesign.round.layout.policy.RoundCircleLayoutPathPolicy;
import com.solmevia.skydesign.round.layout.policy.RoundCircleLayoutShaderPolicy;
import com.solmevia.skydesign.round.layout.policy.RoundCircleLayoutXFerModePolicy;
import com.solmevia.skydesign.round.layout.policy.RoundCircleType;

public final class RoundCircleViewFacadeImpl implements IRoundCircleViewFacade {

    /**
     * Host view set by init; while null, setters skip invalidation and setRoundType does nothing.
     */
    private View view;
    /**
     * Active drawing policy; after init it refers to the same object as pathPolicy or
     * radiusPolicy, so forwarding to it and to that field reaches one object twice.
     */
    private IRoundCirclePolicy roundCirclePolicy;
    /**
     * Both policies are built in init whatever the round type is, so setRoundType can switch
     * between them without reading attributes again.
     */
    private IRoundCirclePolicy pathPolicy;
    private IRoundCirclePolicy radiusPolicy;
    /**
     * Last size given to onSizeChanged, reused by the stroke setters and preDraw; both stay 0
     * until the first size change.
     */
    private int width;
    private int height;

    private void initRoundCirclePolicy(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyRoundCircleView);
        // round_type defaults to 0; only a value equal to PATH_STRING's value selects the path
        // policy, and any other value selects the radius policy.
        int roundType = typedArray.getInt(R.styleable.SkyRoundCircleView_round_type, 0);

        RoundCircleLayoutPathPolicy roundCircleLayoutPathPolicy = new RoundCircleLayoutPathPolicy();
        roundCircleLayoutPathPolicy.init(context, attrs);
        pathPolicy = roundCircleLayoutPathPolicy;

        // round_radius_use_xfermode decides which radius implementation is built; false, the
        // default, gives the shader policy.
        boolean isXferMode = typedArray.getBoolean(R.styleable.SkyRoundCircleView_round_radius_use_xfermode, false);
        IRoundCirclePolicy radiusPolicy  = isXferMode
                ? new RoundCircleLayoutXFerModePolicy() : new RoundCircleLayoutShaderPolicy();
        radiusPolicy.init(context, attrs);
        this.radiusPolicy = radiusPolicy;

        roundCirclePolicy = roundType == RoundCircleType.PATH_STRING.getValue()
                ? this.pathPolicy : this.radiusPolicy;
        // Recycled only after every attribute read, because a TypedArray must not be used once it
        // is returned to the pool.
        typedArray.recycle();
    }

    @Override
    public void init(Context context, View view, AttributeSet attrs) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        // A ViewGroup without a background skips its own drawing by default, so the flag is
        // cleared to make the draw callbacks reach the policy.
        if (view instanceof ViewGroup && view.getBackground() == null) {
            view.setWillNotDraw(false);
        }
        this.view = view;
        initRoundCirclePolicy(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.onSizeChanged(w, h);
        }
        IRoundCirclePolicy pathPolicy = this.pathPolicy;
        if (pathPolicy != null) {
            pathPolicy.onSizeChanged(w, h);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (radiusPolicy != null) {
            radiusPolicy.onSizeChanged(w, h);
        }
    }

    /**
     * Corner setters update the active and radius policies but not the path policy, then
     * invalidate so the new corner shows on the next draw.
     */
    @Override
    public void setBottomLeftRadius(float radius) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.setBottomLeftRadius(radius);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (radiusPolicy != null) {
            radiusPolicy.setBottomLeftRadius(radius);
        }
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setBottomRightRadius(float radius) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.setBottomRightRadius(radius);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (radiusPolicy != null) {
            radiusPolicy.setBottomRightRadius(radius);
        }
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setRadius(float radius) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.setRadius(radius);
        }
        // Fans out to the four-corner overload, so the active policy gets setRadius(r) and then
        // setRadius(r, r, r, r); for example setRadius(8f) ends with all four corners at 8.
        setRadius(radius, radius, radius, radius);
    }

    @Override
    public void setRoundType(RoundCircleType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        View view = this.view;
        if (view != null) {
            RoundCircleViewFacadeImpl roundCircleViewFacadeImpl = this;
            roundCircleViewFacadeImpl.roundCirclePolicy = type == RoundCircleType.PATH_STRING
                    ? roundCircleViewFacadeImpl.pathPolicy : roundCircleViewFacadeImpl.radiusPolicy;
            IRoundCirclePolicy roundCirclePolicy = roundCircleViewFacadeImpl.roundCirclePolicy;
            if (roundCirclePolicy != null) {
                // Uses the view's current size, not the cached width and height, which this method
                // leaves unchanged.
                roundCirclePolicy.onSizeChanged(view.getWidth(), view.getHeight());
            }
            view.invalidate();
        }
    }

    @Override
    public void setStrokeColor(int color) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (null != roundCirclePolicy) {
            roundCirclePolicy.setStrokeColor(color);
            // Each policy gets onSizeChanged again right after the colour change, with the cached
            // size, which is 0 by 0 if no size change has happened yet.
            roundCirclePolicy.onSizeChanged(width, height);
        }
        IRoundCirclePolicy pathPolicy = this.pathPolicy;
        if (pathPolicy != null) {
            pathPolicy.setStrokeColor(color);
            pathPolicy.onSizeChanged(width, height);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (null != radiusPolicy) {
            radiusPolicy.setStrokeColor(color);
            radiusPolicy.onSizeChanged(width, height);
        }
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (null != roundCirclePolicy) {
            // Same pattern as setStrokeColor: every policy reference gets the new width followed
            // by onSizeChanged with the cached size.
            roundCirclePolicy.setStrokeWidth(strokeWidth);
            roundCirclePolicy.onSizeChanged(width, height);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (null != radiusPolicy) {
            radiusPolicy.setStrokeWidth(strokeWidth);
            radiusPolicy.onSizeChanged(width, height);
        }
        IRoundCirclePolicy pathPolicy = this.pathPolicy;
        if (pathPolicy != null) {
            pathPolicy.setStrokeWidth(strokeWidth);
            pathPolicy.onSizeChanged(width, height);
        }
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setTopLeftRadius(float radius) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.setTopLeftRadius(radius);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (radiusPolicy != null) {
            radiusPolicy.setTopLeftRadius(radius);
        }
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setTopRightRadius(float radius) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.setTopRightRadius(radius);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (radiusPolicy != null) {
            radiusPolicy.setTopRightRadius(radius);
        }
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.setRadius(topLeft, topRight, bottomLeft, bottomRight);
        }
        IRoundCirclePolicy radiusPolicy = this.radiusPolicy;
        if (radiusPolicy != null) {
            radiusPolicy.setRadius(topLeft, topRight, bottomLeft, bottomRight);
        }
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void afterDraw(Canvas canvas) {
        // Only checks the canvas; nothing is drawn in this phase.
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Only the active policy draws; the other stays idle until setRoundType selects it.
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            roundCirclePolicy.onDraw(canvas);
        }
    }

    @Override
    public void preDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        IRoundCirclePolicy roundCirclePolicy = this.roundCirclePolicy;
        if (roundCirclePolicy != null) {
            // Passes the cached size, so a policy called before onSizeChanged receives 0 by 0.
            roundCirclePolicy.preDraw(canvas, width, height);
        }
    }

}
