/*
 * Optional callbacks for an action's start, end and cancel; each does nothing by default.
 */
package com.solmevia.dynamicanimator.animator;

public interface AnimatorListener {
    default void onAnimatorStart(Action<?> action) {

    }

    default void onAnimatorEnd(Action<?> action) {

    }

    default void onAnimatorCancel(Action<?> action) {

    }
}
