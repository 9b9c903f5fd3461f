/*
 * Drives the body towards a pixel target through a spring that is created on the first start and
 * reused afterwards. Targets are converted into physics units, offset by the body's local anchor
 * and divided by the first property's threshold before they reach the spring. Calling start again
 * while running only retargets the spring.
 */
package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;

public class SpringAction extends Action<SpringAction> {
    private Vec mTargetPosition;
    private Vec mTargetPositionInPhysics;

    public SpringAction() {
        this(0f);
    }

    public SpringAction(float x) {
        this(x, x);
    }

    public SpringAction(float x, float y) {
        initSpringConfig();
        mTargetPosition = new Vec(x, y);
    }

    @Override
    public int getType() {
        return ACTION_SPRING;
    }

    public void setTargetPosition(float x, float y) {
        mTargetPosition.set(x, y);
    }

    private void calculateTargetPosInPhysics() {
        if (mTargetPositionInPhysics == null) {
            mTargetPositionInPhysics = new Vec();
        }
        // For example, with a zero anchor and a threshold of 2, a target that converts to 4 metres
        // becomes 2.
        float x = Config.pixelToMeter(mTargetPosition.mX) + mBody.getLocalAnchor().mX;
        float y = Config.pixelToMeter(mTargetPosition.mY) + mBody.getLocalAnchor().mY;

        mTargetPositionInPhysics.set(x / mProperties[0].mThreshold, y / mProperties[0].mThreshold);
    }

    public void createSpring() {
        // The target is pushed only when buildDefaultSpring reports success.
        if (buildDefaultSpring()) {
            updateSpringTarget();
        }
    }

    @Override
    public void prepareStart() {
        super.prepareStart();
        applyDefaultPropertyIfNecessary();
        // The first start creates the spring, and later starts only refresh its target.
        if (mSpring == null) {
            createSpring();
        } else {
            updateSpringTarget();
        }
    }

    public boolean start(float x) {
        return start(x, x);
    }

    public boolean start(float x, float y) {
        setTargetPosition(x, y);
        // While running, the spring is retargeted without a restart and true is returned.
        if (mIsStarted) {
            updateSpringTarget();
            return true;
        }
        return start();
    }

    /**
     * Needs mSpring to exist, and rebinds the body on each call before setting the target.
     */
    public void updateSpringTarget() {
        mSpring.connectBodyB(mBody);
        calculateTargetPosInPhysics();
        if (Debug.isDebugMode()) {
            Debug.logD("updateSpringTarget mTargetPositionInPhysics =:" + mTargetPositionInPhysics);
        }
        mSpring.setTarget(mTargetPositionInPhysics);
    }
}
