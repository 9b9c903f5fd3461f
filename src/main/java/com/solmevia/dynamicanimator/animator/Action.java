/*
 * Drives one target's properties from the motion of a physics body. Callers choose properties and
 * a target, then bind an animator; once all three exist, prepare() looks up the dynamic item and
 * the body for the primary property. start() resolves the start value and velocity, places them on
 * the body and registers with the animator. dispatchChanging() reads the body position minus its
 * local anchor, converts it to pixels and writes it back through the properties. stop() zeroes
 * velocities, restores damping, detaches the default spring and unregisters; subclasses supply
 * getType().
 */
package com.solmevia.dynamicanimator.animator;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Body;
import com.solmevia.dynamicanimator.models.Spring;

public abstract class Action<T> {
    /**
     * Frequency in Hz and damping ratio used by the no-argument initSpringConfig().
     */
    public static final float DEFAULT_FREQUENCY = 3f;
    public static final float DEFAULT_DAMPING_RATIO = 0.4f;

    /**
     * Distinct type codes returned by getType(); stop() keeps the item's start velocity only for
     * ACTION_DRAG.
     */
    public static final int ACTION_FLING   = 0x1;
    public static final int ACTION_RESTRICT = 0x2;
    public static final int ACTION_DRAG    = 0x3;
    public static final int ACTION_PRESS   = 0x4;
    public static final int ACTION_SPRING   = 0x5;

    /**
     * Null until initSpringConfig() runs; setSpringConfig, buildDefaultSpring,
     * connectGroundWithSpring and onBodyCreated all do nothing to it while null.
     */
    public Spring.Config mSpringConfig;
    /**
     * True only while mSpring holds the spring from buildDefaultSpring(), so the spring is never
     * built twice and never disconnected or destroyed before it exists.
     */
    public boolean mIsSpringApplied = false;

    public boolean mIsStarted = false; // Action是否开始执行
    public Object mTarget;
    public PropertyHolder[] mProperties; // 记录构造当前Action时施加的属性，大小为1（单维度）或2（两个维度）
    public Body mBody;
    public Spring mSpring = null;
    public DynamicAnimator mAnimator = null;
    public DynamicItem mDynamicItem; // 记录当前Action操作的object与bodyKey的关系

    public Vec mStartValue = null; // 起始位置
    public Vec mStartVel = null;
    /**
     * While false, updateStartValue() replaces mStartValue with the live property values on every
     * start.
     */
    public boolean mIsStartValueSet = false; // 使用setStartValue()方法设置

    public Runnable mStartTask;
    public Runnable mEndTask;
    /**
     * -1 means unset. The custom value is applied in prepareStart(); the original is captured when
     * prepare() first gets the body and is restored in stop().
     */
    private float mCustomLinearDamping = -1;
    private float mOriginLinearDamping = -1;

    /**
     * The item keeps the size in pixels and the body keeps it in meters.
     */
    public T applySizeChanged(float width, float height) {
        if (mDynamicItem != null) {
            mDynamicItem.setSize(width, height);
        }

        if (mBody != null) {
            mBody.setSize(Config.pixelToMeter(width), Config.pixelToMeter(height));
        }
        return (T) this;
    }

    public T applyTo(Object target) {
        mTarget = target;
        prepare();
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T applyProperties(PropertyHolder... propertyHolders) {
        int propertySize = propertyHolders.length;

        if (Debug.isDebugMode()) {
            Debug.logD("applyProperties propertySize =:" + propertySize);
        }

        if (mProperties == null) {
            mProperties = new PropertyHolder[2];
        }
        if (propertySize == 2) { // 单次最多使用两个维度
            if (propertyHolders[0].mDirection == 0) { // 0位记录方向存在，则定义为横向
                mProperties[0] = propertyHolders[0];
                mProperties[1] = propertyHolders[1];
            } else if (propertyHolders[0].mDirection == 1) {
                mProperties[1] = propertyHolders[0];
                mProperties[0] = propertyHolders[1];
            }
        } else if (propertySize == 1) {
            mProperties[0] = propertyHolders[0];
            mProperties[1] = null;
        }

        prepare();
        return (T) this;
    }



    /**
     * 在applyProperty和applyTarget后均调用prepare，以防丢失
     */
    private void prepare() {
        // Runs only once the animator is bound, a primary property exists and no body is held yet.
        // Repeated calls from applyTo, applyProperties and bindAnimator therefore resolve the body
        // only once.
        if (mAnimator != null && mProperties[0] != null && mBody == null) {
            mDynamicItem = mAnimator.getOrCreateDynamicItem(mTarget);
            mBody = mAnimator.getOrCreatePropertyBody(mDynamicItem, mProperties[0].mPropertyType);
            mOriginLinearDamping = mBody.mLinearDamping;
            onBodyCreated();
            if (Debug.isDebugMode()) {
                Log.d("DynamicAnimator", "prepare mBody =:" + mBody + ",mDynamicItem =:"
                        + mDynamicItem + ", startValue=:" + mStartValue);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float... startValue) {
        if (mStartValue == null) {
            mStartValue = new Vec();
        }
        // One value fills both axes, so setStartValue(100) gives (100, 100); values after the
        // second are ignored.
        if (startValue.length == 1) {
            mStartValue.mX = mStartValue.mY = startValue[0];
        } else {
            mStartValue.mX = startValue[0];
            mStartValue.mY = startValue[1];
        }
        mIsStartValueSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartVel(float... startVel) {
        if (mStartVel == null) {
            mStartVel = new Vec();
        }
        if (startVel.length == 1) {
            mStartVel.mX = mStartVel.mY = startVel[0];
        } else {
            mStartVel.mX = startVel[0];
            mStartVel.mY = startVel[1];
        }
        return (T) this;
    }

    public void dispatchChanging() {
        calTargetLoc();
        updateProperties();
    }

    private void updateProperties() {

        // The target location's x goes to slot 0 and its y to slot 1, each converted from meters
        // to pixels.
        mProperties[0].setValueInternal(mDynamicItem, Config.meterToPixel(mDynamicItem.mTargetLoc.mX));

        if (mProperties[1] != null) {
            mProperties[1].setValueInternal(mDynamicItem, Config.meterToPixel(mDynamicItem.mTargetLoc.mY));
        }
    }

    /**
     * 确定约束位置（即锚点位置）
     */
    public void calTargetLoc() {
        mDynamicItem.mTargetLoc.set(mBody.getPosition().mX - mBody.getLocalAnchor().mX,
                mBody.getPosition().mY - mBody.getLocalAnchor().mY);
    }

    /**
     * 使body位于起始位置
     */
    public void moveToStartValue() {
        // Reverses calTargetLoc: each pixel start value is converted to meters, offset by the
        // local anchor and divided by the primary property's mThreshold on both axes.
        mDynamicItem.mTargetLoc.set(
                (Config.pixelToMeter(mStartValue.mX) + mBody.getLocalAnchor().mX) / mProperties[0].mThreshold
                , (Config.pixelToMeter(mStartValue.mY) + mBody.getLocalAnchor().mY) / mProperties[0].mThreshold);

        moveBodyTo(mBody, mDynamicItem.mTargetLoc);
    }

    public boolean start() {
        // Returns false if the action is already running or the item still has a zero width or
        // height after isDynamicValid tries the View size.
        if (!mIsStarted && isDynamicValid()) {
            prepareStart();

            // Registers only after the body has been placed and given its velocity.
            mAnimator.startAction(this);

            mIsStarted = true;

            if (mStartTask != null) {
                mStartTask.run();
            }
            return true;
        }
        return false;
    }

    public void prepareStart() {

        // The custom damping applies only for this run; stop() puts the original back.
        if (mCustomLinearDamping != -1) {
            mBody.setLinearDamping(mCustomLinearDamping);
        }

        // The start value must be resolved first because moveToStartValue() reads it.
        updateStartValue();

        moveToStartValue();

        // The item's start velocity overrides any setStartVel() value. With a single property, one
        // component is copied to both axes: x for direction 0 or -1, otherwise y. For example,
        // item velocity (300, -50) with one direction-1 property gives (-50, -50).
        if (mDynamicItem.mStartVel != null) {
            if (mProperties[1] == null) {
                // set single dimension velocity for single direction property
                if (mProperties[0].mDirection == 0 || mProperties[0].mDirection == -1) {
                    mStartVel = new Vec(mDynamicItem.mStartVel.mX, mDynamicItem.mStartVel.mX);
                } else {
                    mStartVel = new Vec(mDynamicItem.mStartVel.mY, mDynamicItem.mStartVel.mY);
                }
            } else {
                mStartVel = new Vec(mDynamicItem.mStartVel);
            }
        }

        if (mStartVel != null) {
            Debug.logD("mStartVel =:" + mStartVel +
                    ",mOriginLinearDamping =:" + mOriginLinearDamping
                    + ",pixelToMeter(mStartVel.mY) =:" + Config.pixelToMeter(mStartVel.mY));

            // 赋予初始速度
            mBody.getLinearVelocity().set(Config.pixelToMeter(mStartVel.mX), Config.pixelToMeter(mStartVel.mY));
        }
    }

    public boolean destroyDefaultSpring() {
        if (mIsSpringApplied) {
            destroySpring(mSpring);
            mSpring = null;
            mIsSpringApplied = false;
            return true;
        }
        return false;
    }

    public boolean buildDefaultSpring() {
        // Returns false if the spring already exists, or if the config or body is missing and
        // buildSpring yields null.
        if (!mIsSpringApplied) {
            mSpring = buildSpring(mSpringConfig, mBody);
            if (mSpring != null) {
                mIsSpringApplied = true;
                return true;
            }
        }
        return false;
    }

    public Spring buildSpring(Spring.Config config, Body bodyB) {
        if (config != null && bodyB != null) {
            // Targets the spring at the body's current world center before the animator builds it.
            config.mTarget.set(bodyB.getWorldCenter());
            Spring spring = mAnimator.buildSpring(config);
            return spring;
        }

        return null;
    }

    public void destroySpring(Spring spring) {
        mAnimator.destroySpring(spring);
    }

    public boolean destroyBody(Body body) {
        return mAnimator.destroyBody(body);
    }

    public Body buildBody(Vec loc, int bodyType, int bodyShape, float width, float height, String tag) {
        Body body = mAnimator.buildBody(loc, bodyType, bodyShape, width, height, tag);
        return body;

    }

    public void moveBodyTo(Body body, Vec loc) {
        body.setPosition(loc);
    }

    private boolean isDynamicValid() {
        // When the item has no positive size, the size is taken from the target if it is a View.
        if (mDynamicItem.mWidth <= 0 || mDynamicItem.mHeight <= 0) {
            if (mTarget instanceof View) {
                applySizeChanged(((View) mTarget).getWidth(), ((View) mTarget).getHeight());
            }
        }
        return mDynamicItem.mWidth != 0 && mDynamicItem.mHeight != 0;
    }

    public void updateStartValue() {
        // Without an explicit start value, the current value of slot 0 is read. It is copied to y
        // unless a second property supplies y.
        if (!mIsStartValueSet) {
            mStartValue = new Vec();
            mStartValue.mX = mProperties[0].getValue(mDynamicItem);
            mStartValue.mY = mStartValue.mX;
            if (mProperties[1] != null) {
                mStartValue.mY = mProperties[1].getValue(mDynamicItem);
            }
        }

        Debug.logD("updateStartValue mStartValue =:" + mStartValue);
    }

    public boolean stop() {
        if (mIsStarted) {
            mIsStarted = false;
            // Non-drag actions clear the item's start velocity so that the next prepareStart()
            // does not reuse it.
            if (getType() != ACTION_DRAG && mDynamicItem.mStartVel != null) {
                mDynamicItem.mStartVel.setZero();
            }

            if (mStartVel != null) {
                mStartVel.setZero();
            }
            mBody.getLinearVelocity().setZero();

            if (mOriginLinearDamping != -1) {
                mBody.setLinearDamping(mOriginLinearDamping);
            }

            // Only disconnects: the spring stays built and mIsSpringApplied stays true.
            disconnectDefaultSpring();

            mAnimator.stopAction(this);

            if (mEndTask != null) {
                mEndTask.run();
            }
            return true;
        }

        return false;
    }

    public abstract int  getType();

    public boolean isVelocitySteady(Vec velocity) {
        // Both velocity components must be below Config's steady accuracy.
        return Config.lessThanSteadyAccuracy(Math.abs(velocity.mX))
                && Config.lessThanSteadyAccuracy(Math.abs(velocity.mY));
    }

    public boolean isCloseToConstraint(Vec position) {
        if (mSpring != null) {
            // Manhattan distance from the spring target; with no spring the body always counts as
            // close.
            float delta = Math.abs(mSpring.getTarget().mX - position.mX)
                    + Math.abs(mSpring.getTarget().mY - position.mY);
            return Config.lessThanSteadyAccuracy(delta);
        } else {
            return true;
        }
    }

    public boolean isSteady() {
        // The body counts as steady when it is nearly at rest and near the spring target.
        return isVelocitySteady(mBody.mLinearVelocity) && isCloseToConstraint(mBody.getPosition());
    }

    public void initSpringConfig() {
        initSpringConfig(DEFAULT_FREQUENCY, DEFAULT_DAMPING_RATIO);
    }

    public void initSpringConfig(float frequency, float dampingRatio) {
        mSpringConfig = new Spring.Config();
        mSpringConfig.mFrequencyHz = frequency;
        mSpringConfig.mDampingRatio = dampingRatio;
    }

    public T setSpringConfig(float frequency, float dampingRatio) {
        // Has no effect until initSpringConfig() has run; a live spring is also updated in place.
        if (mSpringConfig != null) {
            mSpringConfig.mFrequencyHz = frequency;
            mSpringConfig.mDampingRatio = dampingRatio;
            if (mSpring != null) {
                mSpring.setFrequency(frequency);
                mSpring.setDampingRatio(dampingRatio);
            }
        }
        return (T) this;
    }

    public float getSpringFrequency() {
        // -1 when no spring config exists; the same applies to getSpringDampingRatio.
        return mSpringConfig != null ? mSpringConfig.mFrequencyHz : -1;
    }

    public float getSpringDampingRatio() {
        return mSpringConfig != null ? mSpringConfig.mDampingRatio : -1;
    }

    public float getAnimatedValue() {

        // Reads slot 0 through the dynamic item; returns -1 when no properties have been applied.
        return mProperties == null ? -1 : getPropertyValue(mDynamicItem, mProperties[0]);
    }

    public float getPropertyValue(Object object, PropertyHolder property) {
        return property.getValue(object);
    }

    public float getAnimatedValue(String propertyName) {
        // Matches propertyName against slot 0 and then slot 1; returns -1 for an empty name, no
        // properties or no match.
        if (TextUtils.isEmpty(propertyName)) {
            return -1;
        }

        if (mProperties == null) {
            return -1;
        }

        if (mProperties[0] != null && mProperties[0].mPropertyName.equals(propertyName)) {
            return getPropertyValue(mDynamicItem, mProperties[0]);
        }

        if (mProperties[1] != null && mProperties[1].mPropertyName.equals(propertyName)) {
            return getPropertyValue(mDynamicItem, mProperties[1]);
        }

        return -1;
    }

    public void connectGroundWithSpring(Body groundBody) {
        if (mSpringConfig != null) {
            // The ground becomes body A of the spring to be built and is woken.
            mSpringConfig.mBodyA = groundBody;
            groundBody.setAwake(true);
        }
    }

    public void disconnectDefaultSpring() {
        if (mIsSpringApplied) {
            mSpring.disconnectBodyB();
        }
    }

    /**
     * prepare() needs the animator before it can resolve the body, and getGround() comes from the
     * same animator.
     */
    public Action bindAnimator(DynamicAnimator animator) {
        mAnimator = animator;
        prepare();
        connectGroundWithSpring(mAnimator.getGround());

        return this;
    }

    /**
     * 未设置属性时默认使用X属性
     */
    public void applyDefaultPropertyIfNecessary() {
        // Applies DynamicAnimator.X only when no property has been applied yet.
        if (mProperties == null) {
            applyProperties(DynamicAnimator.X);
        }
    }

    public T withStartTask(Runnable runnable) {
        mStartTask = runnable;
        return (T) this;
    }

    public T withStopTask(Runnable runnable) {
        mEndTask = runnable;
        return (T) this;
    }

    public void onRemove() {

        if (Debug.isDebugMode()) {
            Debug.logD("onRemove mIsStarted =:" + mIsStarted + ",this =:" + this);
        }
        // Destroying first clears mIsSpringApplied, so stop() then skips disconnecting the already
        // destroyed spring.
        destroyDefaultSpring();
        stop();
    }

    public T setLinearDamping(float linearDamping) {
        // Takes effect at the next prepareStart().
        mCustomLinearDamping = linearDamping;
        return (T) this;
    }

    public float getLinearDamping() {
        // Returns -1 when neither a custom damping nor the body's original damping is known.
        return mCustomLinearDamping != -1 ? mCustomLinearDamping : mOriginLinearDamping;
    }

    public static String actionTypeToString(int type) {
        switch (type) {
            case ACTION_DRAG:
                return "Drag";
            case ACTION_FLING:
                return "Fling";
            case ACTION_RESTRICT:
                return "Restrict";
            case ACTION_PRESS:
                return "Press";
            case ACTION_SPRING:
                return "Spring";
            default:
                return "undefine";
        }
    }

    @Override
    public String toString() {
        return  "Action{ type=" + actionTypeToString(getType())+ ", mTarget =:" + mTarget
                + ", mBody =:" + mBody + "}@" + hashCode();
    }

    public void onBodyCreated() {
        // Links the config's body B to the newly resolved body. prepare() calls this only once, so
        // the config must exist before the body is resolved.
        if (mSpringConfig != null) {
            mSpringConfig.mBodyB = mBody;
        }
    }

    public Body copyFromBody(String tag, Body src) {
        Body dst;
        // A null src builds a new body with mBody's location, type, property and size and the
        // given tag; an existing src is resized to mBody's size instead.
        if (src == null) {
            Vec loc = mBody.mLocation;
            int type = mBody.getType();
            int property = mBody.getProperty();
            dst = buildBody(loc, type, property, mBody.mWidth, mBody.mHeight, tag);
        } else {
            dst = src;
            dst.setSize(mBody.mWidth, mBody.mHeight);
        }
        // Either way the copy takes mBody's damping, velocity and position, and is left asleep.
        dst.setLinearDamping(mBody.mLinearDamping);
        dst.setLinearVelocity(mBody.getLinearVelocity());
        dst.setPosition(mBody.getPosition());
        dst.setAwake(false);
        return dst;
    }
}
