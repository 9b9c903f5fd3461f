/*
 * Holds bodies and springs in two doubly linked lists built from their own prev and next fields,
 * and advances dynamic bodies by time steps. buildBody and createSpring put new entries at the
 * head; the destroy methods unlink an entry from any position and clear its links. step walks the
 * body list once per call, adding force and damping to the velocity, letting the body's spring
 * adjust it, then moving the center. getGlobalVec returns the same vector on every call, so every
 * caller shares it.
 */
package com.solmevia.dynamicanimator.models;

import com.solmevia.dynamicanimator.common.Vec;

/**
 * 物理世界: 管理刚体和弹簧, 并按时间步长推进
 */
public class World {
    private Body mBodyList;
    private Spring mSpringList;
    /** 共享的临时向量. */
    private final Vec mGlobalVec = new Vec();

    public Vec getGlobalVec() {
        return mGlobalVec;
    }

    public Body buildBody(Vec position, int bodyType, int property,
                          float width, float height, String tag) {
        Body body = new Body(position, bodyType, property, width, height);
        body.setTag(tag);
        // Insertion at the head is constant time, and the newest body is stepped first.
        body.mNext = mBodyList;
        if (mBodyList != null) {
            mBodyList.mPrev = body;
        }
        mBodyList = body;
        return body;
    }

    public void destroyBody(Body body) {
        if (body.mPrev != null) {
            body.mPrev.mNext = body.mNext;
        }
        if (body.mNext != null) {
            body.mNext.mPrev = body.mPrev;
        }
        if (body == mBodyList) {
            mBodyList = body.mNext;
        }
        // Clearing the links means destroying the same body again, once it is no longer the head,
        // leaves the list untouched.
        body.mPrev = null;
        body.mNext = null;
    }

    public Spring createSpring(Spring.Config config) {
        Spring spring = Spring.create(this, config);
        spring.mNext = mSpringList;
        if (mSpringList != null) {
            mSpringList.mPrev = spring;
        }
        mSpringList = spring;
        return spring;
    }

    public void destroySpring(Spring spring) {
        // A spring with a config is detached from its second body before it leaves the list.
        if (spring.mConfig != null) {
            spring.disconnectBodyB();
        }
        if (spring.mPrev != null) {
            spring.mPrev.mNext = spring.mNext;
        }
        if (spring.mNext != null) {
            spring.mNext.mPrev = spring.mPrev;
        }
        if (spring == mSpringList) {
            mSpringList = spring.mNext;
        }
        spring.mPrev = null;
        spring.mNext = null;
    }

    /**
     * Moves every awake dynamic body by dt seconds: force and damping change its velocity, the
     * spring connected to it corrects the velocity, and the velocity moves its center.
     */
    public void step(float dt) {
        for (Body body = mBodyList; body != null; body = body.mNext) {
            if (body.mType != Body.BODY_DYNAMIC || !body.mIsAwake) {
                continue;
            }
            Vec v = body.mLinearVelocity;
            v.mX += dt * body.mInvMass * body.mForce.mX;
            v.mY += dt * body.mInvMass * body.mForce.mY;
            // Dividing by 1 + dt times damping keeps the factor between 0 and 1 for non-negative
            // damping, so velocity shrinks without flipping sign. Example: dt 1/60 and damping 2.5
            // scale velocity by about 0.96 each step.
            v.mulLocal(1.0f / (1.0f + dt * body.mLinearDamping));
            Spring spring = body.mSpring;
            if (spring != null) {
                // The spring works on the velocity after force and damping and before the position
                // update, so its correction moves the body within this same step.
                spring.initVelocity(body, dt);
                spring.solveVelocity(body);
            }
            body.mWorldCenter.mX += dt * v.mX;
            body.mWorldCenter.mY += dt * v.mY;
            body.synchronizeTransform();
            // Force is cleared after each step, so a force must be applied again before every step
            // to keep acting.
            body.mForce.setZero();
        }
    }
}
