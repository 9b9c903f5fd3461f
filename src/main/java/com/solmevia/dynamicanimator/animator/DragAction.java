/*
 * Drags a body after a pointer by pulling it with a spring toward the pointer position in meters,
 * while a companion body on a far stiffer spring tracks the same target. beginDrag anchors the
 * body at the touch offset, places both bodies at the pointer and calls start, which connects both
 * springs; onDragging retargets them. endDrag turns the release speed into a start velocity whose
 * signs come from the companion's motion. Only X and Y are animated, attach collisions become
 * rebound, and the action reports itself unsteady while a drag is in progress.
 */
package com.solmevia.dynamicanimator.animator;

import android.graphics.RectF;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Body;
import com.solmevia.dynamicanimator.models.Spring;

public class DragAction extends BoundsCollision<DragAction> {
    /**
     * Second spring tying the companion to the same target; built once in prepareSpring and
     * disconnected on stop.
     */
    private Spring mCompanionSpring;
    private Spring.Config mCompanionSpringConfig;
    private boolean mIsDragging = false;

    public DragAction() {
        super();
        initSpringConfig();
        mCompanionSpringConfig = new Spring.Config();
        // Very high frequency and damping ratio so the companion follows the target closely.
        mCompanionSpringConfig.mFrequencyHz = 2000000;
        mCompanionSpringConfig.mDampingRatio = 100;
        applyProperties(DynamicAnimator.X, DynamicAnimator.Y);//不支持角度便宜动画
    }

    private void dragTo(float pixelX, float pixelY) {
        if (mSpring != null) {
            mDynamicItem.mTargetLoc.set(Config.pixelToMeter(pixelX), Config.pixelToMeter(pixelY));
            // 碰撞弹回模式
            if (mCollisionMode == COLLISION_REBOUND) {
                // In rebound mode the pointer target itself is pulled back toward the edge: with
                // ratio 0.75, a target 2 m past the edge ends 0.5 m past it, so the body moves
                // less than the pointer.
                checkOverState(mDynamicItem.mTargetLoc.mX, mDynamicItem.mTargetLoc.mY);
                mDynamicItem.mTargetLoc.mX = fixXForRebound(mDynamicItem.mTargetLoc.mX);
                mDynamicItem.mTargetLoc.mY = fixYForRebound(mDynamicItem.mTargetLoc.mY);
            }
            mSpring.setTarget(mDynamicItem.mTargetLoc);
            if (mCompanionSpring != null) {
                mCompanionSpring.setTarget(mDynamicItem.mTargetLoc);
            }
        }
    }

    public void beginDrag(float pointerX, float pointerY, float offsetX, float offsetY) {
        // 以触点相对刚体的偏移作为局部锚点
        mBody.setLocalAnchor(pointerX - offsetX, pointerY - offsetY);
        // Velocities are zeroed so a new drag does not start with motion left from before.
        mBody.mLinearVelocity.setZero();
        if (mCompanionBody != null) {
            mCompanionBody.mLinearVelocity.setZero();
        }
        mDynamicItem.mTargetLoc.set(Config.pixelToMeter(pointerX), Config.pixelToMeter(pointerY));
        // Moves both bodies to the pointer before start so the drag begins from the touch point.
        transform(mDynamicItem.mTargetLoc);// 立即进行转换
        mIsDragging = true;
        start();
    }

    @Override
    public void connectGroundWithSpring(Body ground) {
        super.connectGroundWithSpring(ground);
        // 必须固定body
        if (mCompanionSpringConfig != null) {
            // The companion spring gets the same ground body as its fixed end.
            mCompanionSpringConfig.mBodyA = ground;
        }
    }

    public void endDrag(float velX, float velY) {
        if (mCompanionBody != null) {// 更新速度,读取挂靠点的移动方向
            // 配置方向
            if (Config.floatEquals(mCompanionBody.mLinearVelocity.mX, 0)) {
                velX = 0;
            } else {
                velX = Math.abs(velX) * (mCompanionBody.mLinearVelocity.mX / Math.abs(mCompanionBody.mLinearVelocity.mX));
            }
            if (Config.floatEquals(mCompanionBody.mLinearVelocity.mY, 0)) {
                velY = 0;
            } else {
                velY = Math.abs(velY) * (mCompanionBody.mLinearVelocity.mY / Math.abs(mCompanionBody.mLinearVelocity.mY));
            }
        }
        mDynamicItem.setStartVel(velX, velY);

        mIsDragging = false;
    }

    @Override
    public int getType() {
        return ACTION_DRAG;
    }

    @Override
    public void onBodyCreated() {
        super.onBodyCreated();
        // The existing companion is passed to copyFromBody, and the result becomes the companion
        // spring's second body.
        mCompanionBody = copyFromBody("DragCompanion", mCompanionBody);
        mCompanionSpringConfig.mBodyB = mCompanionBody;
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (mCompanionSpring != null) {
            destroySpring(mCompanionSpring);
        }
    }

    @Override
    public boolean prepareSpring() {
        if (super.prepareSpring()) {
            mSpring.setTarget(mDynamicItem.mTargetLoc);
            // Built once; after stop has disconnected it, later starts reconnect the companion
            // instead of building a new spring.
            if (mCompanionSpring == null) {
                mCompanionSpring = buildSpring(mCompanionSpringConfig, mCompanionBody);
            } else {
                mCompanionSpring.connectBodyB(mCompanionBody);
            }
            mCompanionSpring.setTarget(mDynamicItem.mTargetLoc);
            // 唤醒刚体
            mCompanionBody.setAwake(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean start() {
        prepareSpring();
        return super.start();
    }

    @Override
    public boolean stop() {
        if (mCompanionSpring != null) {
            mCompanionSpring.disconnectBodyB();
        }
        return super.stop();
    }

    @Override
    public void transform(Vec loc) {
        moveBodyTo(mBody, loc);
        if (mCompanionBody != null) {
            moveBodyTo(mCompanionBody, loc);
        }
    }

    @Override
    public void moveToStartValue() {

    }

    @Override
    public DragAction setCollisionBounds(RectF rectArea, int mode) {
        // Attach is replaced by rebound before the base class applies the bounds.
        if (mode == COLLISION_ATTACH) {// DragAction 不支持ATTACH碰撞模式
            mode = COLLISION_REBOUND;
        }
        return super.setCollisionBounds(rectArea, mode);
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public boolean isSteady() {
        return !mIsDragging;
    }

    public void onDragging(float x, float y) {
        dragTo(x, y);
    }
}
