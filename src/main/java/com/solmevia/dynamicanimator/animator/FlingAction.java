/*
 * Flings a target's position from a start velocity, with bounds handling inherited from
 * BoundsCollision; the action counts as steady once isVelocitySteady accepts the body's linear
 * velocity.
 */
package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Vec;

public class FlingAction extends BoundsCollision<FlingAction> {

    public FlingAction() {
        this(0);
    }

    public FlingAction(float startVel) {
        this(startVel, startVel);
    }

    public FlingAction(float x, float y) {
        mStartVel = new Vec(x, y);
    }

    @Override
    public boolean start() {
        applyDefaultPropertyIfNecessary();
        return super.start();
    }

    public boolean start(float startVel) {
        return start(startVel, startVel);
    }

    /**
     * Overwrites the start velocity on both axes, then runs the normal start, which applies
     * default properties before super.start.
     */
    public boolean start(float startVelX, float startVelY) {
        mStartVel.set(startVelX, startVelY);
        return start();
    }

    @Override
    public int getType() {
        return DynamicAnimator.PROPERTY_POSITION;
    }

    @Override
    public boolean isSteady() {
        return isVelocitySteady(mBody.mLinearVelocity);
    }

    @Override
    public boolean stop() {
        return super.stop();
    }
}
