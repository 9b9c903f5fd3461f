/*
 * Implements a soft spring constraint that corrects a body's velocity toward a target point, using
 * the frequency, damping ratio and force cap held in its nested Config. connectBodyB binds body B
 * and records the anchor offset from the target to B's top-left. Each step, initVelocity must run
 * first: it derives the softness terms, the effective mass and the scaled position error, and it
 * reapplies the previous impulse. solveVelocity then adds a clamped impulse correction to the
 * given body's velocity.
 */
package com.solmevia.dynamicanimator.models;

import com.solmevia.dynamicanimator.common.Mat;
import com.solmevia.dynamicanimator.common.Vec;

public class Spring {

    public Config mConfig;
    /**
     * 缓存上一个实例
     */
    public Spring mPrev = null;
    /**
     * 缓存下一个实例
     */
    public Spring mNext = null;

    private float mInvMass;
    private float mBeta = 0, mGamma = 0;
    private final Vec mPositionCenter = new Vec();
    /**
     * Caller-supplied scratch vector, overwritten on every solveVelocity call.
     */
    private final Vec mImpulseTemp;
    /**
     * Accumulated impulse, carried from one step to the next.
     */
    private final Vec mImpulse = new Vec();
    private final Mat mMat = new Mat();
    private Vec mLocalAnchor = null;
    private float mDt = 0;


    public Spring(Vec impulseTemp, Config config) {
        mImpulseTemp = impulseTemp;
        // If any setting is negative, the constructor stops here, leaving mConfig null and no body
        // connected.
        if (config.mFrequencyHz < 0 || config.mMaxForce < 0 || config.mDampingRatio < 0)
            return;

        this.mConfig = config;
        connectBodyB(mConfig.mBodyB);
    }

    public static Spring create(World world, Config config) {
        return new Spring(world.getGlobalVec(), config);
    }

    public Vec getTarget() {
        return mConfig.mTarget;
    }

    /**
     * 连接弹簧
     {@link Config#mBodyB}.
     */
    public void connectBodyB(Body b) {
        if (b == null) {
            return;
        }
        disconnectBodyB();
        mConfig.mBodyB = b;
        mConfig.mBodyB.mSpring = this;//将当前的弹簧绑定到连接的刚体上
        // The anchor offset (target minus B's top-left) is computed only on the first connection
        // and kept across later reconnects.
        if (mLocalAnchor == null) {
            //计算弹簧相对于刚体b的锚点的位置
            mLocalAnchor = new Vec();
            mLocalAnchor.set(mConfig.mTarget).subLocal(mConfig.mBodyB.getPosition());
        }
    }

    /**
     * 断开弹簧与刚体b的连接
     */
    public void disconnectBodyB() {
        if (mConfig.mBodyB != null) {
            mConfig.mBodyB.mSpring = null;
            mConfig.mBodyB = null;
        }
    }

    /**
     * 根据时间步长step计算刚体b的速度
     */
    public void initVelocity(Body bodyA, float dt) {
        final Body b = mConfig.mBodyB;

        mInvMass = b.mInvMass;
        mDt = dt;
        //根据胡克定律: F = kX
        //输入参数是频率, 这里需要将频率转换为角速度, 公式就是: omega = 2 * PI * hz.
        float omega = (float) (mConfig.mFrequencyHz * 2 * Math.PI);
        float mass = b.mMass;
        float d = 2 * mass * mConfig.mDampingRatio * omega;
        //计算刚度系数k
        float k = mass * omega * omega * dt;
        //计算当前的z
        mGamma = dt * (d + k);
        // A zero product, for example from a zero frequency, leaves both softness terms at zero
        // instead of dividing by zero.
        mGamma = mGamma != 0 ? (1 / mGamma) : 0;
        mBeta = k * mGamma;

        //M = 1/K.
        final Mat m = mMat;
        // Only the diagonal is written; the off-diagonals start at zero and stay zero when a
        // diagonal matrix is inverted, so each diagonal entry becomes 1/(invMass + gamma), e.g.
        // 1/1.714, about 0.583.
        m.mEx.mX = mInvMass + mGamma;
        m.mEy.mY = mInvMass + mGamma;
        m.invertLocal();//得到K-1
        //计算位置偏差
        mPositionCenter.set(bodyA.mWorldCenter).subLocal(mLocalAnchor).subLocal(mConfig.mTarget)
                .mulLocal(mBeta);
        //计算速度
        Vec v = bodyA.mLinearVelocity;
        // Warm start: the impulse kept from the previous step is applied to body A's velocity
        // before solving.
        v.mX += mImpulse.mX * mInvMass;
        v.mY += mImpulse.mY * mInvMass;
    }

    /**
     * 计算弹簧对刚体b产生的阻力冲量, 并且计算刚体b的速度
     */
    public void solveVelocity(Body res) {
        final Vec temp = mImpulseTemp.set(mImpulse);
        temp.mulLocal(mGamma)
                .addLocal(mPositionCenter)
                .addLocal(res.mLinearVelocity)
                .negateLocal();
        Mat.mulToOutUnsafe(mMat, temp, temp);
        float oldX = mImpulse.mX, oldY = mImpulse.mY;
        mImpulse.addLocal(temp);
        // The accumulated impulse length is capped at dt times maxForce; with the default
        // Float.MAX_VALUE the cap is practically never reached.
        float maxImpulse = mDt * mConfig.mMaxForce;
        float len = (float) Math.sqrt(mImpulse.mX * mImpulse.mX + mImpulse.mY * mImpulse.mY);
        if (len > maxImpulse) {
            mImpulse.mulLocal(maxImpulse / len);
        }
        // Only the change in the accumulated impulse made by this call is applied, scaled by the
        // inverse mass.
        temp.mX = mImpulse.mX - oldX;
        temp.mY = mImpulse.mY - oldY;
        res.mLinearVelocity.addLocal(temp.mulLocal(mInvMass));
    }

    public void setFrequency(float frequencyHz) {
        // Changes to the frequency and damping ratio take effect at the next initVelocity call.
        mConfig.mFrequencyHz = frequencyHz;
    }

    public void setDampingRatio(float dampingRatio) {
        mConfig.mDampingRatio = dampingRatio;
    }

    public void setTarget(Vec target){
        mConfig.mTarget.set(target);
    }

    public static final class Config {
        /**
         * 最大受力.
         */
        public float mMaxForce = Float.MAX_VALUE;
        /**
         * 弹簧的刚度系数, 改变表现力系数.
         */
        public float mFrequencyHz = 6.f;
        /**
         * 阻尼系数, 改变阻尼动画衰减时间.
         */
        public float mDampingRatio = 0.8f;
        /**
         * 弹簧的"弹簧末端": 返回弹力.
         */
        public final Vec mTarget = new Vec();
        public Body mBodyB;
        public Body mBodyA;
    }
}
