/*
 * Single-method callback that receives the Action an animation update concerns.
 */
package com.solmevia.dynamicanimator.animator;

public interface AnimatorUpdateListener {
    void onAnimatorUpdate(Action<?> animator);
}
