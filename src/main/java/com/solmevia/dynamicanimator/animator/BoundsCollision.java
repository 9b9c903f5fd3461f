/*
 * Keeps a physics body inside a rectangle held in meters, handling each step by one of three
 * collision modes. calTargetLoc first sets the mOverState bit flags by comparing the body position
 * against an inset copy of the bounds. Brake then zeroes velocity and clamps the target on the
 * overshooting axis, rebound pulls the position back toward the edge by mCollisionDampingRatio,
 * and attach steers the body through a companion body that a spring ties to a clamped target
 * point. setCollisionBounds must run with a non-empty rect before the flag checks, and
 * prepareStart must run before stepping so the inset bounds and, in attach mode, the companion and
 * spring exist.
 */
package com.solmevia.dynamicanimator.animator;

import android.graphics.RectF;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Body;
import com.solmevia.dynamicanimator.models.Spring;

/**
 * 本类利用弹簧连接固定点和刚体来模拟和处理碰撞
 */
public abstract class BoundsCollision<T> extends Action<T> {
    /**
     * Collision modes stored in mCollisionMode; each selects one branch in calTargetLoc.
     */
    public static final int COLLISION_BRAKE = 0;
    public static final int COLLISION_REBOUND = 1;
    public static final int COLLISION_ATTACH = 2;

    /**
     * Bit flags OR-ed into mOverState; one X flag and one Y flag can be set together, so
     * overshooting past left and top gives 0x0003.
     */
    public static final int NOT_OVER_BOUNDS = 0x0000;
    public static final int OVER_LEFT = 0x0001;
    public static final int OVER_TOP = 0x0002;
    public static final int OVER_RIGHT = 0x0004;
    public static final int OVER_BOTTOM = 0x0008;

    private static final String COMPANION_BODY_NAME = "BoundsCollision";

    public RectF mCollisionBounds;//碰撞边界
    /**
     * Bounds inset by the body's size and anchor so they can be compared directly with body
     * positions; allocated in setCollisionBounds and filled in prepareStart.
     */
    public RectF mFixedCollisionBounds;// fix body x, use as temp value
    public int mOverState = NOT_OVER_BOUNDS;//跟边界位置的关系
    public int mCollisionMode = COLLISION_BRAKE;//碰撞模式
    /**
     * Once set in attach mode these stay true until resetOverState, so the companion keeps
     * steering that axis even after the body is back inside.
     */
    public boolean mShouldFixX = false;//是否总是需要修复
    public boolean mShouldFixY = false;//是否总是需要修复
    public Body mCompanionBody = null;//跟mBody属性相同的刚体用来估算运动方向，在move to value之前重新设置mLinearDamping,mLinearVelocity,mPosition的值为mBody的值
    public Vec mTargetPoint = null;//弹簧连接的固定点，在碰撞点，或者一个固定位置（如果不超过边界的话）

    /**
     * 模拟碰撞时产生的衰减系数（0-1）
     */
    public float mCollisionDampingRatio = 0.75f;

    public BoundsCollision() {
        mCollisionBounds = null;
    }

    public BoundsCollision(RectF rectArea, int collisionMode) {
        setCollisionBounds(rectArea, collisionMode);
    }


    /**
     * Fix mFixedCollisionBounds,因为body的位置是它的中心点，而传入的碰撞边界的rect却是按照左上角的点来定义的，
     * 所以如果body位于方格（collisionBounds）的边沿时，它会超出边界
     */
    private void calFixedCollisionBounds() {
        // X bounds 0..10 with body width 2 and anchor x 0.5 give 0.5..8.5, the positions where the
        // whole body stays inside. Nothing happens while setCollisionBounds has not allocated the
        // rect.
        if (mFixedCollisionBounds != null) {
            mFixedCollisionBounds.set(mCollisionBounds.left + mBody.mLocalAnchor.mX,
                                      mCollisionBounds.top + mBody.mLocalAnchor.mY,
                                      mCollisionBounds.right - (mBody.mWidth - mBody.mLocalAnchor.mX),
                                      mCollisionBounds.bottom - (mBody.mHeight - mBody.mLocalAnchor.mY)
            );
        }
    }

    /**
     * The target starts at the body's top-left (position minus anchor); on an overshooting axis
     * velocity is zeroed and the target becomes the clamped position turned back into top-left, so
     * the body stops at the edge.
     */
    private void handleBrake() {
        mDynamicItem.mTargetLoc.set(mBody.getPosition().mX - mBody.getLocalAnchor().mX,
                                    mBody.getPosition().mY - mBody.getLocalAnchor().mY);
        if (isOverXBounds()) {
            mBody.getLinearVelocity().mX = 0;
            mDynamicItem.mTargetLoc.mX = fixTargetPosX(mBody.getPosition().mX) - mBody.getLocalAnchor().mX;
        }
        if (isOverYBounds()) {
            mBody.getLinearVelocity().mY = 0;
            mDynamicItem.mTargetLoc.mY = fixTargetPosY(mBody.getPosition().mY) - mBody.getLocalAnchor().mY;
        }
    }

    /**
     * Relies on mOverState from the checkOverState call just before; an axis inside the bounds is
     * left unchanged.
     */
    private void handleRebound() {
        mBody.getPosition().mX = fixXForRebound(mBody.getPosition().mX);
        mBody.getPosition().mY = fixYForRebound(mBody.getPosition().mY);
    }

    @Override
    public T applySizeChanged(float width, float height) {
        super.applySizeChanged(width, height);
        if (mCompanionBody != null) {
            // Keeps the companion's size equal to mBody's after a resize.
            mCompanionBody.setSize(mBody.mWidth, mBody.mHeight);
        }
        return (T) BoundsCollision.this;
    }

    @Override
    public void calTargetLoc() {
        if (hasCollisionBounds()) {
            checkOverState(mBody.getPosition().mX, mBody.getPosition().mY);
            // Brake returns early and skips super.calTargetLoc because it has already written the
            // target; rebound and attach adjust position or target first and then fall through to
            // the base calculation. An unknown mode only runs the base calculation.
            switch (mCollisionMode) {
                case BoundsCollision.COLLISION_BRAKE:
                    handleBrake();
                    return;
                case BoundsCollision.COLLISION_REBOUND:
                    handleRebound();
                    break;
                case BoundsCollision.COLLISION_ATTACH:
                    handleAttach();
                    break;
            }
        }
        super.calTargetLoc();
    }

    public void calculateTargetPoint() {
        // Records which axes start outside the bounds and sets the spring's fixed point to the
        // clamped position; needs mTargetPoint, which setCollisionBounds allocates in attach mode.
        checkOverState(mBody.getPosition().mX, mBody.getPosition().mY);
        mShouldFixX = isOverXBounds();
        mShouldFixY = isOverYBounds();
        mTargetPoint.mX = fixTargetPosX(mBody.getPosition().mX);
        mTargetPoint.mY = fixTargetPosY(mBody.getPosition().mY);
    }

    public void checkOverState(float compareX, float compareY) {
        mOverState = NOT_OVER_BOUNDS;
        // Left/right and top/bottom are exclusive pairs, and a value equal to an edge counts as
        // inside. Needs mFixedCollisionBounds, so bounds must have been set.
        if (compareX < mFixedCollisionBounds.left) {
            mOverState |= OVER_LEFT;
        } else if (compareX > mFixedCollisionBounds.right) {
            mOverState |= OVER_RIGHT;
        }
        if (compareY < mFixedCollisionBounds.top) {
            mOverState |= OVER_TOP;
        } else if (compareY > mFixedCollisionBounds.bottom) {
            mOverState |= OVER_BOTTOM;
        }
    }

    public float fixTargetPosX(float x) {
        // Without bounds the value passes through unchanged; otherwise it is clamped into the
        // inset bounds.
        if (!hasCollisionBounds()) {
            return x;
        }
        if (x < mFixedCollisionBounds.left) {
            return mFixedCollisionBounds.left;
        } else {
            if (x > mFixedCollisionBounds.right) {
                return mFixedCollisionBounds.right;
            }
        }
        return x;
    }

    public float fixTargetPosY(float y) {
        if (!hasCollisionBounds()) {
            return y;
        }
        if (y < mFixedCollisionBounds.top) {
            return mFixedCollisionBounds.top;
        } else if (y > mFixedCollisionBounds.bottom) {
            return mFixedCollisionBounds.bottom;
        }
        return y;
    }

    /**
     * Moves x back toward the edge by the damping fraction of the overshoot: with left 0.5, ratio
     * 0.75 and x -1.5 the overshoot is -2, so x becomes 0. A ratio of 1 snaps to the edge, 0
     * leaves x as it is.
     */
    public float fixXForRebound(float x) {
        if (isOverLeft()) {
            x -= (x - mFixedCollisionBounds.left) * mCollisionDampingRatio;
        } else if (isOverRight()) {
            x -= (x - mFixedCollisionBounds.right) * mCollisionDampingRatio;
        }
        return x;
    }

    public float fixYForRebound(float y) {
        if (isOverTop()) {
            y -= (y - mFixedCollisionBounds.top) * mCollisionDampingRatio;
        } else if (isOverBottom()) {
            y -= (y - mFixedCollisionBounds.bottom) * mCollisionDampingRatio;
        }
        return y;
    }

    public void handleAttach() {
        // 重新设置目标位置
        mDynamicItem.mTargetLoc.set(mBody.getPosition());
        // 跟踪引伴刚体添加阻尼
        // !mShouldFixX不依赖bodyB，表示没有超过x方向边界，所以目标就是当前受力点的位置经过边界修复
        if (!mShouldFixX) {
            // On an axis not yet latched the spring's fixed point follows the clamped position;
            // once latched, the body's target follows the companion, which is the body the spring
            // ties to mTargetPoint.
            mTargetPoint.mX = fixTargetPosX(mDynamicItem.mTargetLoc.mX);
        } else {
            mDynamicItem.mTargetLoc.mX = mCompanionBody.getPosition().mX;
        }
        // Latching happens after the update, so the first overshooting step still uses the clamped
        // fixed point.
        if (isOverXBounds()) {// 已经超出边界的话就记录大状态为超出边界，阻尼总是作用
            mShouldFixX = true;
        }

        // !mShouldFixY不依赖bodyB，表示没有超过y方向边界，所以目标就是当前受力点的位置经过边界修复
        if (!mShouldFixY) {
            mTargetPoint.mY = fixTargetPosY(mDynamicItem.mTargetLoc.mY);
        } else {
            mDynamicItem.mTargetLoc.mY = mCompanionBody.getPosition().mY;
        }
        if (isOverYBounds()) {// 已经超出边界的话就记录大状态为超出边界，阻尼总是作用
            mShouldFixY = true;
        }
        // Moves the body, and the companion when a spring exists, to the new target.
        transform(mDynamicItem.mTargetLoc);
    }

    public boolean hasCollisionBounds() {
        // A null or empty rect means no collision handling; the fix helpers then pass values
        // through.
        return mCollisionBounds != null && !mCollisionBounds.isEmpty();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        resetOverState();
        destroyBody(mCompanionBody);
    }

    /**
     * Builds a default spring on first use; in attach mode it acts on the companion toward
     * mTargetPoint, otherwise on mBody. Returns false only when no spring could be built.
     */
    public boolean prepareSpring() {
        if (mSpring == null) {
            buildDefaultSpring();
        }
        if (mSpring != null) {
            if (mCollisionMode == COLLISION_ATTACH) {// 连接到Companion
                mSpring.connectBodyB(mCompanionBody);
                mSpring.setTarget(mTargetPoint);
            } else {// 或连接到mBody
                mSpring.connectBodyB(mBody);
            }
            return true;
        }
        return false;
    }

    @Override
    public void prepareStart() {
        super.prepareStart();
        // Computed at start rather than in setCollisionBounds so it uses the body's current size
        // and anchor.
        calFixedCollisionBounds();// 准备开始前对碰撞边界进行一次重新计算
        // 如果指定附着碰撞模式，创建companion，设值速度
        if (mCollisionMode == COLLISION_ATTACH) {
            // A reused companion is resynced with mBody's damping, velocity and position;
            // calculateTargetPoint must come before prepareSpring, which hands mTargetPoint to the
            // spring.
            if (mCompanionBody == null) {
                mCompanionBody = copyFromBody(COMPANION_BODY_NAME, null);
            } else {
                mCompanionBody.setLinearDamping(mBody.mLinearDamping);
                mCompanionBody.setLinearVelocity(mBody.getLinearVelocity());
                mCompanionBody.setPosition(mBody.getPosition());
            }
            mCompanionBody.setAwake(true);
            calculateTargetPoint();
            prepareSpring();
        }
    }

    public void resetOverState() {
        mOverState = NOT_OVER_BOUNDS;
        mShouldFixX = false;
        mShouldFixY = false;
    }

    public T setCollisionBounds(RectF rectF, int collisionMode) {
        // A null or empty rect is ignored entirely, leaving bounds and mode unchanged; pixels are
        // converted to meters so comparisons match body positions.
        if (rectF != null && !rectF.isEmpty()) {
            if (mCollisionBounds == null) {
                mCollisionBounds = new RectF();
            }
            if (mFixedCollisionBounds == null) {
                mFixedCollisionBounds = new RectF();
            }
            mCollisionBounds.set(Config.pixelToMeter(rectF.left), Config.pixelToMeter(rectF.top),
                                 Config.pixelToMeter(rectF.right), Config.pixelToMeter(rectF.bottom)
            );
            mCollisionMode = collisionMode;
            // Attach mode needs a spring config and a target point; both are created only when no
            // config exists yet.
            if (mCollisionMode == COLLISION_ATTACH && mSpringConfig == null) {
                initSpringConfig();
                mTargetPoint = new Vec();
            }
        }
        return (T) BoundsCollision.this;
    }

    @Override
    public boolean stop() {
        // Puts the companion to sleep and clears the latched flags so the next start evaluates
        // them again.
        if (mCompanionBody != null) {
            mCompanionBody.setAwake(false);
        }
        resetOverState();
        return super.stop();
    }

    public void transform(Vec targetVec) {
        // Moves the main body, then, when a spring exists, refreshes its fixed point and moves the
        // companion to the same location.
        moveBodyTo(mBody, targetVec);
        if (mSpring != null) {
            mSpring.setTarget(mTargetPoint);
            moveBodyTo(mCompanionBody, targetVec);
        }
    }

    public boolean isOverBottom() {
        return (mOverState & OVER_BOTTOM) != 0;
    }

    public boolean isOverBounds() {
        return mOverState != NOT_OVER_BOUNDS;
    }

    public boolean isOverLeft() {
        return (mOverState & OVER_LEFT) != 0;
    }

    public boolean isOverRight() {
        return (mOverState & OVER_RIGHT) != 0;
    }

    public boolean isOverTop() {
        return (mOverState & OVER_TOP) != 0;
    }

    public boolean isOverXBounds() {
        return isOverLeft() || isOverRight();
    }

    public boolean isOverYBounds() {
        return isOverTop() || isOverBottom();
    }

    /**
     * 设置碰撞阻尼比例
     *
     * @param dampingRatio 0-1
     */
    public T setCollisionDampingRatio(float dampingRatio) {
        // Negative values are ignored and values above 1 are capped, so 1.5 becomes 1.0.
        if (dampingRatio >= 0) {
            // 小于等于1的值
            mCollisionDampingRatio = Math.min(dampingRatio, 1.0f);
        }
        return (T) BoundsCollision.this;
    }

}
