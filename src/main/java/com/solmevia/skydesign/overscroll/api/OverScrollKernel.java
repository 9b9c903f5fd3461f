/*
 * Kernel that the content calls to move or animate the spinner offset.
 */
package com.solmevia.skydesign.overscroll.api;

public interface OverScrollKernel {

    void animSpinner(int spinner);

    InnerOverScrollLayout getInnerOverScrollLayout();

    OverScrollKernel moveSpinner(int spinner, boolean dragging);
}
