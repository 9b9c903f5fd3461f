/*
 * Presses a target down and back by driving its scale from a spring-connected body. start pushes
 * the body with mPressForce and connects a spring, and each frame dispatchChanging turns the
 * body's offset from the spring target into values for SCALE_X and SCALE_Y.
 */
package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Spring;

public class PressAction extends Action<PressAction> {

    private static final float DEFAULT_START_SCALE = 1;
    private Vec mPressForce = new Vec(0,500);
    private float mTransformScale = Float.MAX_VALUE;
    private boolean mIsContinuous = false;

    public PressAction() {
        super();
        initSpringConfig();
        applyProperties(DynamicAnimator.SCALE_X,DynamicAnimator.SCALE_Y);
        setStartValue(DEFAULT_START_SCALE, DEFAULT_START_SCALE);
    }

    @Override
    public void moveToStartValue() {
        super.moveToStartValue();
        if (mSpring != null)
            mSpring.setTarget(mDynamicItem.mTargetLoc);
        if (Debug.isDebugMode())
            Debug.logD("moveToStartValue scaleToPosition =:" + mDynamicItem.mTargetLoc);
    }

    private void calculateDistanceToScale() {
        //Use height of action to calculate distance from item to initial position
        mTransformScale = Config.meterToPixel(mSpring.getTarget().mY * 2 - mBody.getPosition().mY);
        if (mTransformScale < 0)
            mTransformScale = 0;
        mProperties[0].setValueInternal(mDynamicItem, mTransformScale);
        mProperties[1].setValueInternal(mDynamicItem, mTransformScale);
    }

    @Override
    public void dispatchChanging() {
        if (mIsSpringApplied) {
            if (mIsContinuous)
                mBody.applyForceToCenter(mPressForce);
            calculateDistanceToScale();
        }
    }

    public boolean start(boolean continuous) {
        mIsContinuous = continuous;
        // Builds the default spring when there is none; otherwise it reconnects the existing
        // spring to this body.
        mBody.applyForceToCenter(mPressForce);
        if (mSpring == null)
            buildDefaultSpring();
        else
            mSpring.connectBodyB(mBody);
        return super.start();
    }

    /**
     * With force true, only the continuous push ends and the action keeps running; otherwise the
     * action stops as well.
     */
    public void stop(boolean force){
        mIsContinuous = false;
        if (!force)
            super.stop();
    }

    @Override
    public boolean start() {
        return start(false);
    }

    @Override
    public int getType() {
        // addAction replaces another action on the same target whose getType is also ACTION_PRESS.
        return ACTION_PRESS;
    }

    public void setPressForce(float forceY) {
        mPressForce.mY = forceY;
    }

}
