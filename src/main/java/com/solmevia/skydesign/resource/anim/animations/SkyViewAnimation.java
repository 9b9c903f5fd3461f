/*
 * Queues animations for one weakly held view and starts them as a single AnimatorSet once the view
 * has a nonzero width, otherwise waiting for the next pre-draw. Queued entries are sorted by type,
 * and the first becomes the set's lead, lending its duration and interpolator to the rest. Each
 * created animator is tracked by property holder type until it ends, and a newly created animator
 * cancels any running one with the same holder type. Call play or playTogether, then start; clear
 * drops both queued and running work.
 */
package com.solmevia.skydesign.resource.anim.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.FloatRange;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkyViewAnimation {

    /**
     * Holds at most one running animation per holder type; insertion order fixes the iteration
     * order of setCurrentFraction and clearRunningAnimation.
     */
    private final Map<Integer, SkyBaseAnimation> runningAnimations = new LinkedHashMap<>();
    /**
     * Filled by play and playTogether and emptied by createAnimators; duplicates are kept.
     */
    private final List<SkyBaseAnimation> pendingStartAnimations = new ArrayList<>();
    private Animator.AnimatorListener animListener;
    /**
     * Held weakly so that this helper never keeps the view alive; once the view is collected,
     * nothing new is created.
     */
    private WeakReference<View> viewRef;

    public SkyViewAnimation(View targetView) {
        Intrinsics.checkNotNullParameter(targetView, "view");
        viewRef = new WeakReference<>(targetView);
    }

    /**
     * The conflicting animation is cancelled before the view check, so it stops even when no
     * replacement is built. The entry is registered only for a non-null animator and is removed
     * again by key when that animator ends.
     */
    private final Animator createAnimator(SkyBaseAnimation animation, long duration) {
        verifyConflictAnimation(animation);
        View view = viewRef.get();
        if (view == null) {
            return null;
        }
        Animator animator = animation.createAnimator(duration, view);
        if (animator == null) {
            return null;
        }
        runningAnimations.put(animation.getPropertyHolderType(), animation);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                runningAnimations.remove(animation.getPropertyHolderType());
            }
        });
        return animator;
    }

    private final void verifyConflictAnimation(SkyBaseAnimation animation) {
        final SkyBaseAnimation current = runningAnimations.remove(animation.getPropertyHolderType());
        if (current != null) {
            current.cancel();
        }
    }

    private final void createAnimators() {
        if (pendingStartAnimations.isEmpty()) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<SkyBaseAnimation> animations = pendingStartAnimations;
        // 按动画类型排序
        if (animations.size() > 1) {
            Comparator comparator = new AnimationTypeComparator();
            if (pendingStartAnimations.size() > 1) {
                Collections.sort(pendingStartAnimations, comparator);
            }
        }
        // 移除第一个动画并返回此动画，将其设置到AnimatorSet中
        SkyBaseAnimation firstAnimation = pendingStartAnimations.remove(0);
        // AnimatorSet.play returns null for a null animator, so if the lead yields none, the loop
        // promotes the first non-null later animator and its interpolator. The lead gets -1 as
        // duration, while later ones get the lead's getDuration().
        AnimatorSet.Builder builder = animatorSet.play(createAnimator(firstAnimation, -1L));
        long preDuration = firstAnimation.getDuration();
        TimeInterpolator playTogetherInterpolator = firstAnimation.getInterpolator();
        for (Iterator it = pendingStartAnimations.iterator(); it.hasNext(); ) {
            SkyBaseAnimation next = (SkyBaseAnimation) it.next();
            Animator animator = createAnimator(next, preDuration); // 创建动画对象
            if (animator != null) {
                if (builder == null) {
                    builder = animatorSet.play(animator);
                    playTogetherInterpolator = animator.getInterpolator();
                } else {
                    // 将其后的动画依次添加到 AnimatorSet Builder中
                    builder.with(animator);
                    // Type 8 animations keep their own interpolator; all others follow the lead's.
                    if (next.getType() != 8
                            && playTogetherInterpolator != null) {
                        animator.setInterpolator(playTogetherInterpolator); // 设置插值器
                    }
                }
            }
        }
        Animator.AnimatorListener animatorListener = animListener;
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
        // The queue is emptied only after the set starts, so a later start() runs only newly
        // queued animations.
        pendingStartAnimations.clear();
    }

    /**
     * Repeated start() calls before the first draw each add a listener, but only the first to fire
     * finds queued work; the rest return at the empty-queue check.
     */
    private final void startAnimation() {
        if (isViewDrawn()) {
            createAnimators();
        } else {
            View view = viewRef.get();
            if (view != null) {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    createAnimators(); // 动画执行
                                    View view = viewRef.get();
                                    if (view != null) {
                                        ViewTreeObserver viewTreeObserverRemove =
                                                view.getViewTreeObserver();
                                        if (viewTreeObserverRemove != null) {
                                            viewTreeObserverRemove.removeOnPreDrawListener(this);
                                        }
                                    }
                                    // Returning false cancels this frame's drawing pass, and the
                                    // listener has already removed itself, so it runs only once.
                                    return false;
                                }
                            });
                }
            }
        }
    }

    /**
     * View is drawn when view is not null and it's width is greater than 0
     * @return boolean
     */
    private final boolean isViewDrawn() {
        return viewRef.get() != null && (viewRef.get() != null
                ? viewRef.get().getWidth() : 0) > 0;
    }

    public void setAnimationListener(Animator.AnimatorListener animatorListener) {
        animListener = animatorListener;
    }

    /**
     * Nothing runs until start(); everything queued plays together with the rest, whichever method
     * queued it.
     */
    public SkyViewAnimation play(SkyBaseAnimation skyBaseAnimation) {
        Intrinsics.checkNotNullParameter(skyBaseAnimation, "animation");
        pendingStartAnimations.add(skyBaseAnimation);
        return this;
    }

    /**
     * Plays the animations in a set so that they all play together.
     */
    public SkyViewAnimation playTogether(SkyBaseAnimation... animations) {
        Intrinsics.checkNotNullParameter(animations, "animations");
        for (SkyBaseAnimation animation : animations) {
            pendingStartAnimations.add(animation);
        }
        return this;
    }

    /**
     * Plays the animations in a set so that they all play together.
     */
    public SkyViewAnimation playTogether(List<? extends SkyBaseAnimation> animations) {
        Intrinsics.checkNotNullParameter(animations, "animations");
        pendingStartAnimations.addAll(animations);
        return this;
    }

    public void start() {
        startAnimation();
    }

    /**
     * Reaches only animations still tracked, meaning created and not yet ended; the range
     * annotation isn't checked at runtime.
     */
    public void setCurrentFraction(@FloatRange(from = 0.0, to = 1.0) float fraction) {
        for (Map.Entry<Integer, SkyBaseAnimation> entry : runningAnimations.entrySet()) { // 设置值
            SkyBaseAnimation value = entry.getValue();
            value.setCurrentFraction(fraction);
        }
    }

    /**
     * Each entry is removed through the iterator before its cancel, so the map never changes
     * behind the iterator and ends empty.
     */
    public void clearRunningAnimation() {
        Iterator<Map.Entry<Integer, SkyBaseAnimation>> it = runningAnimations.entrySet().iterator();
        while (it.hasNext()) {
            SkyBaseAnimation value = it.next().getValue();
            it.remove();
            value.cancel();
        }
    }

    /**
     * A pre-draw listener still pending from start() then finds an empty queue and starts nothing.
     */
    public final void clear() {
        pendingStartAnimations.clear();
        clearRunningAnimation();
    }
}
