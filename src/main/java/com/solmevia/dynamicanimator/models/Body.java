/*
 * Models a rectangular body whose mass and damping come from its size and type, and keeps its
 * top-left location and its center in step. The constructor stores the type before the
 * size-dependent mass data, because resetMassData branches on the type. A Spring links itself
 * through mSpring. After mWorldCenter has been moved, synchronizeTransform recovers the top-left
 * location from it. mPrev and mNext let bodies be chained in a doubly linked list.
 */
package com.solmevia.dynamicanimator.models;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;

/**
 * 刚体
 */
public class Body {

    /** 静态刚体. */
    public static final int BODY_STATIC = 0;

    /** 动态刚体. */
    public static final int BODY_DYNAMIC = 1;

    /** 刚体的类型：动态or静态. */
    public int mType;
    /**
     * Kept as a raw int; setSize recomputes the local and world center only when it equals 1.
     */
    public int mProperty;
    /** 刚体所处的位置(left, top). */
    public final Vec mLocation = new Vec();
    /** 刚体的宽和高. */
    public float mWidth, mHeight;
    /** 刚体的质量. */
    public float mMass, mInvMass;
    /** 刚体的线性阻尼. */
    public float mLinearDamping;
    /** 刚体的线性速度. */
    public final Vec mLinearVelocity = new Vec();
    /** 刚体所受的力. */
    public final Vec mForce = new Vec();
    /** 刚体相对质心的位置. */
    public final Vec mLocalCenter = new Vec();
    /**
     * 通过弹簧连接BodyA(目标跟着手指移动)
     */
    public Spring mSpring;
    /**
     * 是否需要进行参与计算
     */
    public boolean mIsAwake = false;
    /**
     * 相对质心的锚点(touch_x, touch_y)
     */
    public final Vec mLocalAnchor = new Vec();
    /**
     * 刚体的质心位置(center_x, center_y).
     */
    public final Vec mWorldCenter = new Vec();
    /**
     * 缓存上一个实例
     */
    public Body mPrev;
    /**
     * 缓存下一个实例
     */
    public Body mNext;

    /**
     * 标记tag
     */
    private String mTag = "";

    /**
     * 构造一个刚体.
     */
    public Body(Vec location, int type, int property,
                float width, float height) {
        setType(type);
        setProperty(property);
        mLocation.set(location);
        mWidth = width;
        mHeight = height;
        // Mass data and centers depend on the width and height, so they are computed only after
        // the size fields are assigned.
        resetMassData();
        updateLocalCenter();
        mPrev = null;
        mNext = null;
    }

    private void setType(int type) {
        this.mType = type;
    }

    public int getProperty() {
        return mProperty;
    }

    public void setProperty(int property) {
        this.mProperty = property;
    }

    /**
     * 设置tag
     * @param tag
     */
    public void setTag(String tag){
        this.mTag = tag;
    }

    /**
     * 更新刚体大小
     * @param width 宽
     * @param height 高
     */
    public void setSize(float width, float height) {
        mWidth = width;
        mHeight = height;
        resetMassData();
        // With any other property value, mass is updated but mLocalCenter and mWorldCenter keep
        // the previous size's half-extents.
        if (mProperty == 1) {
            updateLocalCenter();
        }
    }

    /**
     * 设置刚体质量和阻尼.
     */
    private final void resetMassData() {
        if (mType == BODY_STATIC) {
            // Static bodies get a fixed mass of 1 and no damping, whatever their size.
            setMass(1);
            setLinearDamping(0);
        } else {
            // Mass is the area, so a 20x10 body gets mass 200 and inverse mass 0.005, and its
            // damping is then derived from that mass.
            setMass(mWidth * mHeight);
            setLinearDamping(Config.calculateLinearDampingByMass(mMass));
        }
    }

    /**
     * 设置刚体的质量.
     */
    private final void setMass(float mass) {
        // Zero, negative or tiny areas are clamped so that mInvMass stays finite; a 0.5x0.5 body
        // (area 0.25) gets mass 1.
        if (mass < 1) {
            mass = 1;
        }
        mMass = mass;
        mInvMass = 1 / mass;
    }

    /**
     * 设置刚体的线性阻尼系数.
     */
    public final void setLinearDamping(float d) {
        mLinearDamping = d;
    }

    private void updateLocalCenter() {
        // The local center is half the size measured from the top-left, e.g. 100x40 gives (50,
        // 20); the world center is the location plus that offset.
        mLocalCenter.set(mWidth * 0.5f, mHeight * 0.5f);
        mWorldCenter.set(mLocation).addLocal(mLocalCenter);
    }

    /**
     * 获取当前矩形的类型
     * @return 矩形的类型
     */
    public int getType() {
        return mType;
    }


    /**
     * 获取当前刚体的位置
     * @return 当前刚体的位置
     */
    public final Vec getPosition() {
        return mLocation;
    }
    
    public final Vec getWorldCenter() {
        return mWorldCenter;
    }

    /**
     * 获取刚体的锚点
     */
    public final Vec getLocalAnchor() {
        return mLocalAnchor;
    }
    
    /**
     * 获取刚体的速度
     */
    public final Vec getLinearVelocity() {
        return mLinearVelocity;
    }

    public final void setPosition(Vec v) {
        mLocation.set(v);
        // Moves the corner and the center together so that they stay consistent.
        mWorldCenter.set(v).addLocal(mLocalCenter);
    }

    public final void setLocalAnchor(float left, float top) {
        // Inputs are pixels; the anchor is stored in meters through Config.pixelToMeter.
        mLocalAnchor.set(Config.pixelToMeter(left), Config.pixelToMeter(top));
    }

    public final void synchronizeTransform() {
        //执行偏移
        mLocation.set(mWorldCenter.mX - mLocalCenter.mX, mWorldCenter.mY - mLocalCenter.mY);
    }

    public final void setLinearVelocity(Vec v) {
        // Static bodies ignore velocity changes made through this setter.
        if (mType == BODY_STATIC) {
            return;
        }
        mLinearVelocity.set(v);
    }
    /**
     * 给刚体施加力.
     *
     * @param force 施加的力
     */
    public final void applyForceToCenter(Vec force) {
        if (mType != BODY_DYNAMIC) {
            return;
        }

        // Forces add up across calls instead of replacing one another, and only dynamic bodies
        // receive them.
        mForce.mX += force.mX;
        mForce.mY += force.mY;
    }

    public void setAwake(boolean awake) {
        mIsAwake = awake;
    }

    @Override
    public String toString() {
        return "Body{ mTag=" + mTag + ", mType=" + mType + ", mProperty=" + mProperty +
                ", mLinearVelocity=" + mLinearVelocity + ", mLinearDamping=" + mLinearDamping +
                ", mPosition=" + mLocation + ", mLocalAnchor=" + mLocalAnchor + ",mMass " +
                "=:" + mMass + '\'' + '}' + "@" + hashCode();
    }
}
