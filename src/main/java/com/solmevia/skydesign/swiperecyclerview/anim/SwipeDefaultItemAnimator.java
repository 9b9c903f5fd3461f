/*
 * Slides a removed row to the left by its own width, easing in over 150 ms, while adds and moves
 * keep the base animator's behavior with their own durations and change animations are turned off.
 * animateRemove sets the translation target on the item view's ViewPropertyAnimator.
 * animateRemoveImpl then adds duration, interpolator and listener to that same animator and starts
 * it.
 */
package com.solmevia.skydesign.swiperecyclerview.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator;

public class SwipeDefaultItemAnimator extends DefaultBaseItemAnimator {

    public SwipeDefaultItemAnimator() {
        this.setAddDuration(150);
        this.setRemoveDuration(150);
        this.setMoveDuration(350);
        this.setSupportsChangeAnimations(false);
    }

    @Override
    public boolean animateRemove(@NonNull RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.animateRemove(holder);
        holder.itemView.animate().translationX(-(float) holder.itemView.getWidth());
        return true;
    }

    @Override
    public void animateRemoveImpl(@NonNull final RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        final ViewPropertyAnimator viewAnimation = view.animate();
        // The holder stays in mRemoveAnimations until the end callback removes it.
        this.getMRemoveAnimations().add(holder);
        viewAnimation.setDuration(this.getRemoveDuration());
        viewAnimation.setInterpolator(new SkyEaseInInterpolator());
        viewAnimation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                dispatchRemoveStarting(holder);
            }

            // A cancelled slide puts the view back at x offset 0, so a reused view does not stay
            // shifted off screen.
            @Override
            public void onAnimationCancel(@Nullable Animator animator) {
                super.onAnimationCancel(animator);
                view.setTranslationX(0.0F);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                // Clearing the listener stops these callbacks from firing for a later animation on
                // the same view's animator; the offset is reset before the finish is reported.
                viewAnimation.setListener(null);
                view.setTranslationX(0.0F);
                dispatchRemoveFinished(holder);
                getMRemoveAnimations().remove(holder);
                dispatchFinishedWhenDone();
            }
        });
        viewAnimation.start();
    }
}
