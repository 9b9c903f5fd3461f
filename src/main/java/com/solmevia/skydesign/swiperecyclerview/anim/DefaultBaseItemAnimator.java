/*
 * animateRemove queues removals instead of passing them to the parent. runPendingAnimations then
 * starts every queued removal through animateRemoveImpl and posts the parent's pending run of
 * moves, changes and adds one remove duration later. mPendingRemovals holds queued holders that
 * have not started, and mRemoveAnimations holds fades in progress. isRunning, endAnimation and
 * endAnimations check both lists as well as the parent, so the list view's animation state stays
 * consistent. Each finished fade calls dispatchFinishedWhenDone, which reports the end only when
 * nothing is pending or running, here or in the parent.
 */
package com.solmevia.skydesign.swiperecyclerview.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * DefaultItemAnimator whose removal animation subclasses can replace (animateRemoveImpl). Removals
 * run first; moves, changes and adds follow after the remove duration, as in DefaultItemAnimator.
 */
public class DefaultBaseItemAnimator extends DefaultItemAnimator {
    private final ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

    public final ArrayList<RecyclerView.ViewHolder> getMRemoveAnimations() {
        return mRemoveAnimations;
    }

    @Override
    public boolean animateRemove(@NonNull RecyclerView.ViewHolder holder) {
        // Ends any animation still running on this holder, so the fade starts from a settled view.
        endAnimation(holder);
        mPendingRemovals.add(holder);
        // Returning true makes RecyclerView call runPendingAnimations later.
        return true;
    }

    /**
     * Fades the item out; the view is restored when it ends.
     */
    public void animateRemoveImpl(@NonNull final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        // The holder is added before the fade starts, so isRunning reports true for the whole
        // fade; onAnimationEnd removes it.
        mRemoveAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // view.animate() hands back the same animator for this view, so without clearing
                // the listener, later animations on the view would run this end code again.
                animation.setListener(null);
                // Restores full opacity so the holder is opaque when it is reused.
                view.setAlpha(1);
                dispatchRemoveFinished(holder);
                mRemoveAnimations.remove(holder);
                // This must follow the removal from mRemoveAnimations; otherwise isRunning would
                // still be true and the finish would never be sent.
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public void runPendingAnimations() {
        // With no removals queued, the parent runs everything at once, with no delay.
        if (mPendingRemovals.isEmpty()) {
            super.runPendingAnimations();
            return;
        }
        // Any queued view can carry the delayed post, so the first one is taken before the list is
        // cleared.
        View view = mPendingRemovals.get(0).itemView;
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            animateRemoveImpl(holder);
        }
        mPendingRemovals.clear();
        // With a remove duration of 120 ms, moves, changes and adds start 120 ms after the fades
        // begin.
        view.postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                DefaultBaseItemAnimator.super.runPendingAnimations();
            }
        }, getRemoveDuration());
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        // Cancelling a running fade fires its end listener, which restores alpha and drops the
        // holder from mRemoveAnimations.
        item.itemView.animate().cancel();
        // A queued holder never started a fade, so its alpha and its finish are handled here
        // instead.
        if (mPendingRemovals.remove(item)) {
            item.itemView.setAlpha(1);
            dispatchRemoveFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (int i = mPendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = mPendingRemovals.remove(i);
            item.itemView.setAlpha(1);
            dispatchRemoveFinished(item);
        }
        for (int i = mRemoveAnimations.size() - 1; i >= 0; i--) {
            // A cancel can end the fade at once and remove its entry, so walking from the end
            // keeps the remaining indices valid.
            mRemoveAnimations.get(i).itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mRemoveAnimations.isEmpty() || super.isRunning();
    }

    /**
     * Tells the list that all animations are over once none is left.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
