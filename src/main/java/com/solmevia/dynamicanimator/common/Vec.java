/*
 * Mutable 2D float vector used for positions, velocities and forces. The Local methods change this
 * vector in place and return it, so calls chain without allocating. The copy constructor and
 * set(Vec) copy the two components, so the two vectors do not share state afterwards.
 */
package com.solmevia.dynamicanimator.common;

/**
 * 二维向量
 */
public class Vec {
    public float mX;
    public float mY;

    public Vec() {
        this(0, 0);
    }

    public Vec(float x, float y) {
        mX = x;
        mY = y;
    }

    public Vec(Vec v) {
        this(v.mX, v.mY);
    }

    public final Vec set(float x, float y) {
        mX = x;
        mY = y;
        return this;
    }

    public final Vec set(Vec v) {
        return set(v.mX, v.mY);
    }

    public final void setZero() {
        set(0, 0);
    }

    public final Vec addLocal(Vec v) {
        mX += v.mX;
        mY += v.mY;
        return this;
    }

    public final Vec subLocal(Vec v) {
        mX -= v.mX;
        mY -= v.mY;
        return this;
    }

    public final Vec mulLocal(float a) {
        mX *= a;
        mY *= a;
        return this;
    }

    public final Vec negateLocal() {
        // Negating is scaling by -1, so it also changes this vector and returns it for chaining.
        return mulLocal(-1);
    }

    @Override
    public String toString() {
        return "(" + mX + "," + mY + ")";
    }
}
