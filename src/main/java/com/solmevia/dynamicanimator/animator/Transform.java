/*
 * Holds a 2D offset and a per-axis scale, defaulting to identity.
 */
package com.solmevia.dynamicanimator.animator;

public class Transform {
    public float x = 0;
    public float y = 0;
    public float scaleX = 1;
    public float scaleY = 1;
}
