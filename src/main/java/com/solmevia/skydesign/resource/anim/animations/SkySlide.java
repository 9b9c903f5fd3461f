/*
 * Base for slide animations that move a view by translation between where it sits and an offset
 * just outside one edge of a reference container. setEdge picks the edge calculator, getViewParent
 * picks the container, and subclasses pass the calculator's offsets to buildAnimator as start or
 * end point. Duration bounds and speed are read through overridable getters, so subclasses can
 * supply their own defaults.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.resource.anim.utils.AnimationUtilKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class SkySlide extends SkyBaseAnimation {

    /**
     * These defaults apply only while the getters below aren't overridden; subclasses that
     * override them read their own fields instead.
     */
    private long speedOffset = 300L;
    private long minDuration = 100L;
    private long maxDuration = 250L;
    private Interpolator maxDurationInterpolator;

    private int slideEdge = Gravity.BOTTOM;
    /**
     * One calculator per edge, created once and swapped by setEdge; START and END share the left
     * and right ones.
     */
    private final CalculateSlide calculateLeft = new LeftCalculateSlide();
    private final CalculateSlide calculateTop = new TopCalculateSlide();
    private final CalculateSlide calculateRight = new RightCalculateSlide();
    private final CalculateSlide calculateBottom = new BottomCalculateSlide();
    private CalculateSlide slideCalculator = calculateBottom;
    /**
     * Optional container measured against instead of the view's own parent; null falls back to
     * that parent.
     */
    private ViewGroup screenRoot;

    @Retention(RetentionPolicy.RUNTIME)
    public @interface GravityFlag {

    }

    /**
     * Returns the translation values that park the view just outside the given container; the edge
     * implementations fall back to one view size when the container is null.
     */
    public interface CalculateSlide {

        float getGoneX(ViewGroup viewGroup, View view);

        float getGoneY(ViewGroup viewGroup, View view);
    }

    /**
     * Keeps X at its current translation so that only Y moves.
     */
    public static abstract class VerticalCalculateSlide implements CalculateSlide {

        @Override
        public float getGoneX(ViewGroup parent, View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return view.getTranslationX();
        }
    }

    /**
     * Keeps Y at its current translation so that only X moves.
     */
    public static abstract class HorizontalCalculateSlide implements CalculateSlide {

        @Override
        public float getGoneY(ViewGroup parent, View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return view.getTranslationY();
        }
    }

    /**
     * Returns null when start and end match exactly on both axes, so callers must handle a missing
     * animator. The interpolator is the custom one if set, else maxDurationInterpolator once the
     * duration reaches getMaxDuration(), else the given default; for SkySlideIn, a duration of 350
     * or more selects its strong ease-out.
     */
    public final ValueAnimator buildAnimator(float fromX, float fromY, float toX, float toY,
            View view, Interpolator defaultInterpolator) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(defaultInterpolator, "defaultInterpolator");
        if (fromX == toX && fromY == toY) {
            return null;
        }
        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, fromX, toX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, fromY, toY));
        objectAnimator.setDuration(getFinalDuration(
                AnimationUtilKt.getDistance(fromX, toX, fromY, toY)));

        Interpolator interpolator;
        if (getCustomInterpolator() != null) {
            interpolator = getCustomInterpolator();
        } else if (getMaxDurationInterpolator() != null
                && objectAnimator.getDuration() >= getMaxDuration()) {
            interpolator = getMaxDurationInterpolator();
        } else {
            interpolator = defaultInterpolator;
        }
        objectAnimator.setInterpolator(interpolator);
        return objectAnimator;
    }

    /**
     * START and END map to the same calculators as LEFT and RIGHT, with no layout-direction
     * handling; any other value, including combined flags, throws IllegalArgumentException and
     * keeps the previous calculator.
     */
    public void setEdge(int edge) {
        slideEdge = edge;
        CalculateSlide calculateSlide;
        switch (edge) {
            case Gravity.TOP:
                calculateSlide = calculateTop;
                break;
            case Gravity.LEFT:
                calculateSlide = calculateLeft;
                break;
            case Gravity.START:
                calculateSlide = calculateLeft;
                break;
            case Gravity.RIGHT:
                calculateSlide = calculateRight;
                break;
            case Gravity.END:
                calculateSlide = calculateRight;
                break;
            case Gravity.BOTTOM:
                calculateSlide = calculateBottom;
                break;
            default:
                throw new IllegalArgumentException("Invalid slide direction");
        }
        slideCalculator = calculateSlide;
    }

    /**
     * The value AnimationTypeComparator sorts queued animations by.
     */
    @Override
    public int getType() {
        return 2;
    }

    /**
     * Goes through the getters so that subclass duration bounds, such as 150 to 350 for
     * SkySlideIn, and their speed offsets apply.
     */
    @Override
    public long calculateDuration(float distance) {
        return AnimationUtilKt.getTranslationDuration(distance, getMinDuration(), getMaxDuration(),
                getSpeedOffset());
    }

    public final ViewGroup getScreenRoot() {
        return screenRoot;
    }

    public final void setScreenRoot(ViewGroup viewGroup) {
        screenRoot = viewGroup;
    }

    /**
     * SkyViewAnimation keys running animations by this, so starting another animation that returns
     * 1 on the same view cancels a running slide.
     */
    @Override
    public int getPropertyHolderType() {
        return 1;
    }

    public long getSpeedOffset() {
        return speedOffset;
    }

    public void setSpeedOffset(long speedOffset) {
        this.speedOffset = speedOffset;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public Interpolator getMaxDurationInterpolator() {
        return maxDurationInterpolator;
    }

    public void setMaxDurationInterpolator(Interpolator maxDurationInterpolator) {
        this.maxDurationInterpolator = maxDurationInterpolator;
    }

    public final CalculateSlide getSlideCalculator() {
        return slideCalculator;
    }

    public final void setSlideCalculator(CalculateSlide calculateSlide) {
        Intrinsics.checkNotNullParameter(calculateSlide, "<set-?>");
        slideCalculator = calculateSlide;
    }

    /**
     * A non-ViewGroup parent or a detached view yields null, which makes the calculators fall back
     * to the view size.
     */
    public final ViewGroup getViewParent(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ViewGroup viewGroup;
        if (screenRoot != null) {
            viewGroup = screenRoot;
        } else {
            ViewParent parent = view.getParent();
            viewGroup = null;
            if (parent instanceof ViewGroup) {
                viewGroup = (ViewGroup) parent;
            }
        }
        return viewGroup;
    }
}
