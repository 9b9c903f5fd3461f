/*
 * Declares two hooks, both given a context and an optional attribute set: a boolean check on those
 * attributes, and creation of a View for a given name.
 */
package com.solmevia.skydesign.round.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRoundInterceptPolicy {
    boolean hasRoundAttr(@NotNull Context context, @Nullable AttributeSet attributeSet);
    View replaceView(@NotNull String name, @NotNull Context context, @Nullable AttributeSet attributeSet);
}
