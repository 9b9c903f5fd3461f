/*
 * Contract for a spring over-scroll view: tuning values, two SpringAnimations (drag and fling),
 * and offset listeners. DefaultImpls holds shared bodies that take the instance as their first
 * argument. initAttributes reads XML values through the plain setters; initAnimation then builds
 * both springs from them, so it must come after initAttributes to pick them up. The update methods
 * cancel the running springs and retune them; before initAnimation has stored the springs, the
 * spring updates do nothing.
 */
package com.solmevia.skydesign.overscroll.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.overscroll.IntPropertyAnimationKt;

public interface IOverScroll {
    void addOverScrollListener(ISkyOverScrollListener iSkyOverScrollListener);

    void cancelAnimAndTransition();

    float getDragDampingRatio();

    SpringAnimation getDragOverScrollAnim();

    float getDragStiffness();

    boolean getEnableFlingOverScroll();

    boolean getEnableOverScroll();

    float getFlingDampingRatio();

    SpringAnimation getFlingOverScrollAnim();

    float getFlingStiffness();

    float getForwardRatio();

    float getMaxOffset();

    int getOrientation();

    float getTouchDragRatioBack();

    float getVelocityRatio();

    void initAnimation(View view);

    void initAttributes(AttributeSet attributeSet, Context context);

    void removeOverScrollListener(ISkyOverScrollListener iSkyOverScrollListener);

    void setDragDampingRatio(float value);

    void setDragOverScrollAnim(SpringAnimation springAnimation);

    void setDragStiffness(float value);

    void setEnableFlingOverScroll(boolean enabled);

    void setEnableOverScroll(boolean enabled);

    void setFlingDampingRatio(float value);

    void setFlingOverScrollAnim(SpringAnimation springAnimation);

    void setFlingStiffness(float value);

    /**
     * The DefaultImpls body validates the value and cancels the springs, then stores it through
     * setVelocityRatio.
     */
    void setFlingVelocityRatio(float value);

    void setForwardRatio(float value);

    void setMaxOffset(float value);

    void setOrientation(int orientation);

    void setVelocityRatio(float value);

    /**
     * The DefaultImpls bodies of the update methods change a live spring rather than only the
     * stored value.
     */
    void updateDragDampingRatio(@FloatRange(from = 0.0d) float value);

    void updateDragStiffness(@FloatRange(from = 0.0d, fromInclusive = false) float value);

    void updateFlingDampingRatio(@FloatRange(from = 0.0d) float value);

    void updateFlingStiffness(@FloatRange(from = 0.0d, fromInclusive = false) float value);

    void updateForwardRatio(float value);

    public static final class DefaultImpls {
        /**
         * Both springs animate the same translation axis toward a final position of 0, so they
         * settle the view back to no offset. The drag spring takes the drag stiffness and damping,
         * the fling spring the fling values. Calling it again replaces both stored springs without
         * cancelling the old ones.
         */
        public static void initAnimation(IOverScroll iOverScroll, View view) {
            FloatPropertyCompat<View> floatPropertyCompat = iOverScroll.getOrientation() == 0 ? IntPropertyAnimationKt.getTRANSLATION_X() : IntPropertyAnimationKt.getTRANSLATION_Y();
            SpringAnimation springAnimation = new SpringAnimation(view, floatPropertyCompat, 0.0f);
            springAnimation.getSpring().setStiffness(iOverScroll.getDragStiffness());
            springAnimation.getSpring().setDampingRatio(iOverScroll.getDragDampingRatio());
            iOverScroll.setDragOverScrollAnim(springAnimation);
            SpringAnimation springAnimation2 = new SpringAnimation(view, floatPropertyCompat, 0.0f);
            springAnimation2.getSpring().setStiffness(iOverScroll.getFlingStiffness());
            springAnimation2.getSpring().setDampingRatio(iOverScroll.getFlingDampingRatio());
            iOverScroll.setFlingOverScrollAnim(springAnimation2);
        }

        /**
         * Missing attributes default to a stiffness of 200, a damping ratio of 0.9 and both
         * switches on. The values go through the plain setters, so springs that already exist keep
         * their old tuning; the TypedArray is recycled once all six values are read.
         */
        public static void initAttributes(IOverScroll iOverScroll, AttributeSet attributeSet, Context context) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SkySpringScrollView);
            iOverScroll.setDragStiffness(obtainStyledAttributes.getFloat(R.styleable.SkySpringScrollView_skyDragSpringScrollStiffness, 200.0f));
            iOverScroll.setDragDampingRatio(obtainStyledAttributes.getFloat(R.styleable.SkySpringScrollView_skyDragSpringScrollDampingRatio, 0.9f));
            iOverScroll.setFlingStiffness(obtainStyledAttributes.getFloat(R.styleable.SkySpringScrollView_skyFlingSpringScrollStiffness, 200.0f));
            iOverScroll.setFlingDampingRatio(obtainStyledAttributes.getFloat(R.styleable.SkySpringScrollView_skyFlingSpringScrollDampingRatio, 0.9f));
            iOverScroll.setEnableOverScroll(obtainStyledAttributes.getBoolean(R.styleable.SkySpringScrollView_skySpringScrollEnable, true));
            iOverScroll.setEnableFlingOverScroll(obtainStyledAttributes.getBoolean(R.styleable.SkySpringScrollView_skyFlingOverEnable, true));
            obtainStyledAttributes.recycle();
        }

        /**
         * Cancels both springs first. Zero, negative values and NaN fail the > 0 test and become
         * 1.0, so -2 stores 1.0.
         */
        public static void setFlingVelocityRatio(IOverScroll iOverScroll, float value) {
            iOverScroll.cancelAnimAndTransition();
            iOverScroll.setVelocityRatio(value > 0.0f ? value : 1.0f);
        }

        /**
         * Zero, negative values and NaN fail the > 0 test and become 0.9, so although the
         * annotation admits 0, a ratio of 0 is never set. Without a drag spring the value is
         * dropped, and the value stored behind getDragDampingRatio is not touched.
         */
        public static void updateDragDampingRatio(IOverScroll iOverScroll, @FloatRange(from = 0.0d) float value) {
            iOverScroll.cancelAnimAndTransition();
            SpringAnimation dragOverScrollAnim = iOverScroll.getDragOverScrollAnim();
            SpringForce spring = dragOverScrollAnim != null ? dragOverScrollAnim.getSpring() : null;
            if (spring != null) {
                if (!(value > 0.0f)) {
                    value = 0.9f;
                }
                spring.setDampingRatio(value);
            }
        }

        /**
         * Same pattern as the damping update, with 200 as the fallback: 0 or -5 sets a stiffness
         * of 200 on the drag spring.
         */
        public static void updateDragStiffness(IOverScroll iOverScroll, @FloatRange(from = 0.0d, fromInclusive = false) float value) {
            iOverScroll.cancelAnimAndTransition();
            SpringAnimation dragOverScrollAnim = iOverScroll.getDragOverScrollAnim();
            SpringForce spring = dragOverScrollAnim != null ? dragOverScrollAnim.getSpring() : null;
            if (spring != null) {
                if (!(value > 0.0f)) {
                    value = 200.0f;
                }
                spring.setStiffness(value);
            }
        }

        /**
         * Fling-spring counterpart of updateDragDampingRatio, with the same 0.9 fallback and the
         * same no-op when no fling spring exists.
         */
        public static void updateFlingDampingRatio(IOverScroll iOverScroll, @FloatRange(from = 0.0d) float value) {
            iOverScroll.cancelAnimAndTransition();
            SpringAnimation flingOverScrollAnim = iOverScroll.getFlingOverScrollAnim();
            SpringForce spring = flingOverScrollAnim != null ? flingOverScrollAnim.getSpring() : null;
            if (spring != null) {
                if (!(value > 0.0f)) {
                    value = 0.9f;
                }
                spring.setDampingRatio(value);
            }
        }

        /**
         * Fling-spring counterpart of updateDragStiffness, with the same 200 fallback.
         */
        public static void updateFlingStiffness(IOverScroll iOverScroll, @FloatRange(from = 0.0d, fromInclusive = false) float value) {
            iOverScroll.cancelAnimAndTransition();
            SpringAnimation flingOverScrollAnim = iOverScroll.getFlingOverScrollAnim();
            SpringForce spring = flingOverScrollAnim != null ? flingOverScrollAnim.getSpring() : null;
            if (spring != null) {
                if (!(value > 0.0f)) {
                    value = 200.0f;
                }
                spring.setStiffness(value);
            }
        }

        /**
         * Unlike the spring updates, this always stores a value: anything not above 0 becomes 0.5.
         */
        public static void updateForwardRatio(IOverScroll iOverScroll, float value) {
            iOverScroll.cancelAnimAndTransition();
            if (value > 0.0f) {
                iOverScroll.setForwardRatio(value);
            } else {
                iOverScroll.setForwardRatio(0.5f);
            }
        }

        public static void getOrientation$annotations() {
        }

        /**
         * Each spring is cancelled only if it exists, so this can run before initAnimation; every
         * update method calls it first.
         */
        public static void cancelAnimAndTransition(IOverScroll iOverScroll) {
            SpringAnimation dragOverScrollAnim = iOverScroll.getDragOverScrollAnim();
            if (dragOverScrollAnim != null) {
                dragOverScrollAnim.cancel();
            }
            SpringAnimation flingOverScrollAnim = iOverScroll.getFlingOverScrollAnim();
            if (flingOverScrollAnim != null) {
                flingOverScrollAnim.cancel();
            }
        }
    }
}
