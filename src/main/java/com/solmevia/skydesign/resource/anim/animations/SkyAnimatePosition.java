/*
 * Animates a view's translationX and translationY together from a start point to an end point.
 * Points are set by the constructor or the chainable from and to calls. createNewAnimator, reached
 * through SkyBaseAnimation.createAnimator, fills in a missing start from the view's current
 * translation. It returns null when there is no end or nothing to move. The duration comes from
 * the distance between the points unless a positive custom duration is set.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import com.solmevia.skydesign.resource.anim.utils.AnimationUtilKt;
import com.solmevia.skydesign.resource.interpolator.SkyEaseInOutInterpolator;

import java.util.Objects;

public class SkyAnimatePosition extends SkyBaseAnimation {
    /**
     * Stays null until from is called or the first animator is built; once filled in it is reused
     * by later builds.
     */
    private PointF startPosition;

    private PointF endPosition;

    /**
     * Tuning values passed to AnimationUtilKt.getTranslationDuration; only the constructor sets
     * them.
     */
    private long speedOffset;

    private long minDuration;

    private long maxDuration;

    public SkyAnimatePosition(PointF endPosition) {
        super();
        this.endPosition = endPosition;
        speedOffset = 800L;
        minDuration = 200L;
        maxDuration = 600L;
    }

    public SkyAnimatePosition() {
        this(null);
    }

    public SkyAnimatePosition from(PointF position) {
        this.startPosition = position;
        return this;
    }

    /**
     * Set the end position of the view as animation finished.
     *
     * @param position The end position of the view as animation finished
     * @return the instance of SkyAnimatePosition
     */
    public SkyAnimatePosition to(PointF position) {
        this.endPosition = position;
        return this;
    }

    @Override
    public ValueAnimator createNewAnimator(long duration, View view) {
        // Captures the current translation once; later calls keep this point rather than rereading
        // the view.
        if (startPosition == null) {
            startPosition = new PointF(view.getTranslationX(),
                    view.getTranslationY());
        }
        // A null result means no animator, so callers must handle null.
        if (endPosition == null) {
            return null;
        }

        // Identical start and end points also give null, since there is nothing to move.
        if (Objects.equals(startPosition, endPosition)) {
            return null;
        }

        float startX = startPosition.x;
        float startY = startPosition.y;
        float endX = endPosition.x;
        float endY = endPosition.y;

        PropertyValuesHolder translationXHolder = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, startX, endX);
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, startY, endY);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                translationXHolder, translationYHolder);
        // getFinalDuration uses a positive custom duration if set; otherwise calculateDuration
        // turns the distance between the points into a duration.
        animator.setDuration(getFinalDuration(AnimationUtilKt.getDistance(startX, endX,
                startY, endY)));
        // A custom interpolator overrides the default ease-in-out curve.
        if (getCustomInterpolator() != null) {
            animator.setInterpolator(getCustomInterpolator());
        } else {
            animator.setInterpolator(new SkyEaseInOutInterpolator());
        }
        return animator;

    }

    @Override
    public int getType() {
        return SkyBaseAnimationKt.TYPE_POSITION;
    }

    @Override
    public int getPropertyHolderType() {
        return SkyBaseAnimationKt.PROPERTY_TRANSLATION;
    }

    @Override
    public long calculateDuration(float distance) {
        return AnimationUtilKt.getTranslationDuration(distance, minDuration, maxDuration,
                speedOffset);
    }
}
