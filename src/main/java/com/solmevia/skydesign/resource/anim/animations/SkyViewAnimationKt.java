/*
 * Holds a public logging tag string for SkyViewAnimation.
 */
package com.solmevia.skydesign.resource.anim.animations;

public final class SkyViewAnimationKt {

    public static final String TAG = "SkyViewAnimation";
}
