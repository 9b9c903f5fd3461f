/*
 * Removes a row by fading it to transparent while shrinking it to 70% in both axes over 250 ms
 * with an ease-in curve; adds take 250 ms, moves take 350 ms, and change animations are off. Only
 * the removal step is overridden. animateRemoveImpl chains alpha and scale targets on the item
 * view's ViewPropertyAnimator and tracks the holder in mRemoveAnimations. When the animation ends,
 * it restores the start values and reports the removal as finished.
 */
package com.solmevia.skydesign.swiperecyclerview.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SwipeScaleDeleteItemAnimator extends DefaultBaseItemAnimator {
    /**
     * Start values match the view's normal state and are restored after removal, while end values
     * are the animation targets; a 200 px tall row ends drawn 140 px tall and fully transparent.
     */
    public static final float SCALE_Y_START = 1.0F;
    public static final float SCALE_Y_END = 0.7F;
    public static final float SCALE_X_START = 1.0F;
    public static final float SCALE_X_END = 0.7F;
    public static final float ALPHA_START = 1.0F;
    public static final float ALPHA_END = 0.0F;
    public static final Companion Companion = new Companion(null);

    public SwipeScaleDeleteItemAnimator() {
        this.setAddDuration(250);
        this.setRemoveDuration(250);
        this.setMoveDuration(350);
        this.setSupportsChangeAnimations(false);
    }

    @Override
    public void animateRemoveImpl(@NonNull final RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.getMRemoveAnimations().add(holder);
        ViewPropertyAnimator animate = holder.itemView.animate();
        // Each chained call returns the same animator, so all three targets run together under one
        // duration, interpolator and listener.
        ViewPropertyAnimator chainAnimator = animate.alpha(ALPHA_END);
        chainAnimator = chainAnimator.scaleX(SCALE_X_END);
        ViewPropertyAnimator animator = chainAnimator.scaleY(SCALE_Y_END);
        animator.setDuration(this.getRemoveDuration());
        animator.setInterpolator(new SkyEaseInInterpolator());
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                // Restoring scale and alpha before the finish is reported keeps a recycled view
                // from showing up shrunken or invisible when it is bound to another item.
                holder.itemView.setScaleY(SCALE_Y_START);
                holder.itemView.setScaleX(SCALE_X_START);
                holder.itemView.setAlpha(ALPHA_START);
                dispatchRemoveFinished(holder);
                // The holder leaves the tracking set before dispatchFinishedWhenDone is called.
                getMRemoveAnimations().remove(holder);
                dispatchFinishedWhenDone();
            }
        });
        animator.start();
    }

    /**
     * Companion holds no state; its public constructor takes a marker argument it does not use and
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
