/*
 * Holds what an animation moves: the target object, its size and start position in pixels, an
 * optional start velocity and a target location in meters. The fields are public and can be set
 * directly or through the setters.
 */
package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Vec;

/**
 * 动画对象: 记录被操作的对象及其大小和位置(像素)
 */
public class DynamicItem {
    public Object mReference;
    public float mWidth;
    public float mHeight;
    public final Vec mStartLoc = new Vec();
    public Vec mStartVel;
    /** 物理世界中的目标位置(米). */
    public final Vec mTargetLoc = new Vec();

    public DynamicItem() {
    }

    public DynamicItem(Object reference) {
        mReference = reference;
    }

    public DynamicItem setSize(float width, float height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public void setStartLoc(float x, float y) {
        mStartLoc.set(x, y);
    }

    public void setStartVel(float x, float y) {
        // The start velocity stays null until this is first called, so an unset velocity differs
        // from a zero one; after that the same vector is reused.
        if (mStartVel == null) {
            mStartVel = new Vec();
        }
        mStartVel.set(x, y);
    }
}
