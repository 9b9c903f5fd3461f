/*
 * Picks where a flung item settles on a rectangle's sides or corners from its start velocity.
 * calculateTargetPoint keeps the item's own target location when the speed is under a slow limit;
 * otherwise bounds mode projects the velocity ray to the side it hits, and corners mode takes the
 * corner it heads for. The slow and bounds paths then snap the point to the nearest enabled side.
 * mCurrentSide is recomputed from the point and tells handleAttach which axis follows the body.
 */
package com.solmevia.dynamicanimator.animator;

import android.graphics.RectF;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;

public class RestrictAction extends BoundsCollision<RestrictAction> {
    /**
     * Sides are bits that can be ORed together: mBoundFlags enables sides for snapping, and
     * mCurrentSide holds the sides the target lies on.
     */
    public static final int BOUNDS_SIDE_LEFT = 0x0001;
    public static final int BOUNDS_SIDE_TOP = 0x0002;
    public static final int BOUNDS_SIDE_RIGHT = 0x0004;
    public static final int BOUNDS_SIDE_BOTTOM = 0x0008;
    public static final int BOUNDS_SIDE_LEFT_RIGHT = BOUNDS_SIDE_LEFT|BOUNDS_SIDE_RIGHT;
    public static final int BOUNDS_SIDE_TOP_BOTTOM = BOUNDS_SIDE_TOP|BOUNDS_SIDE_BOTTOM;
    public static final int BOUNDS_SIDE_ALL = BOUNDS_SIDE_LEFT_RIGHT|BOUNDS_SIDE_TOP_BOTTOM;

    /**
     * Any other type skips both the projection and the snapping.
     */
    public static final int RESTRICT_TYPE_BOUNDS = 0;
    public static final int RESTRICT_TYPE_CORNERS = 1;

    private int mCurrentSide;
    private int mBoundFlags;
    private int mRestrictType;

    /**
     * The slow limits form a vector, and a speed below its length counts as slow.
     */
    private float mXSlowLimit = Config.meterToPixel(15);
    private float mYSlowLimit;

    public RestrictAction(int restrictType, RectF collisionBound, int boundFlags) {
        super(collisionBound, 2);
        // The y limit follows the bounds' aspect ratio, so 200 by 100 bounds give half the x
        // limit.
        mYSlowLimit = collisionBound.height() / collisionBound.width() * mXSlowLimit;
        mCurrentSide = BOUNDS_SIDE_TOP|BOUNDS_SIDE_LEFT;
        mRestrictType = restrictType;
        mBoundFlags = boundFlags;
        mStartVel = new Vec(0,0);

        applyProperties(DynamicAnimator.X, DynamicAnimator.Y);
    }

    /**
     * Left is tested before right and top before bottom, so a corner yields two bits and a point
     * on no side yields 0.
     */
    private void resetCurrentSide() {
        mCurrentSide = 0;
        if (Config.floatEquals(mTargetPoint.mX, mFixedCollisionBounds.left)) {
            mCurrentSide |= BOUNDS_SIDE_LEFT;
        } else if (Config.floatEquals(mTargetPoint.mX, mFixedCollisionBounds.right)) {
            mCurrentSide |= BOUNDS_SIDE_RIGHT;
        }

        if (Config.floatEquals(mTargetPoint.mY, mFixedCollisionBounds.top)) {
            mCurrentSide |= BOUNDS_SIDE_TOP;
        } else if (Config.floatEquals(mTargetPoint.mY, mFixedCollisionBounds.bottom)) {
            mCurrentSide |= BOUNDS_SIDE_BOTTOM;
        }
    }

    public RestrictAction setBoundFlags(int flags) {
        mBoundFlags = flags;
        return this;
    }

    public RestrictAction setRestrictType(int restrictType) {
        mRestrictType = restrictType;
        return this;
    }

    /**
     * Compares the velocity slope with the slope to the corner ahead to find the first side
     * crossed by the ray from the body centre; a negative y velocity heads towards top.
     */
    private void calculateBoundTargetPoint(float xVel, float yVel) {
        final Vec position = mCompanionBody.getWorldCenter();
        float left = mFixedCollisionBounds.left;
        float right = mFixedCollisionBounds.right;
        float top = mFixedCollisionBounds.top;
        float bottom = mFixedCollisionBounds.bottom;

        // Slope of the velocity, compared with the slopes towards the corners to find the side hit first
        float k = xVel != 0 ? yVel / xVel : (yVel > 0 ? -Float.MAX_VALUE : Float.MAX_VALUE);

        // With xVel 0, k is huge with its sign opposite to yVel, so upward or zero y motion lands
        // on top and downward motion on bottom.
        if (xVel > 0) {
            // For example, from (50,50) in 0..100 bounds with velocity (10,-20), k is -2, which is
            // below the corner slope of -1, so top is hit at (75,0) before clamping and snapping.
            if (yVel <= 0 && k <= (position.mY - top) / (position.mX - right)) {
                mTargetPoint.mY = top;
                mTargetPoint.mX = fixTargetPosX((top - position.mY) / k + position.mX);
                toCloseSide();
            } else if (yVel > 0 && k > (position.mY - bottom) / (position.mX - right)) {
                mTargetPoint.mY = bottom;
                mTargetPoint.mX = fixTargetPosX((bottom - position.mY) / k + position.mX);
                toCloseSide();
            } else {
                mTargetPoint.mX = right;
                mTargetPoint.mY = fixTargetPosY(k * (right - position.mX) + position.mY);
                toCloseSide();
            }
        } else {
            if (yVel <= 0 && k > (position.mY - top) / (position.mX - left)) {
                mTargetPoint.mY = top;
                mTargetPoint.mX = fixTargetPosX((top - position.mY) / k + position.mX);
                toCloseSide();
            } else if (yVel > 0 && k <= (position.mY - bottom) / (position.mX - left)) {
                mTargetPoint.mY = bottom;
                mTargetPoint.mX = fixTargetPosX((bottom - position.mY) / k + position.mX);
                toCloseSide();
            } else {
                mTargetPoint.mX = left;
                mTargetPoint.mY = fixTargetPosY(k * (left - position.mX) + position.mY);
                toCloseSide();
            }
        }
    }

    private void toLeft() {
        mTargetPoint.mX = mFixedCollisionBounds.left;
    }

    private void toTop() {
        mTargetPoint.mY = mFixedCollisionBounds.top;
    }

    private void toRight() {
        mTargetPoint.mX = mFixedCollisionBounds.right;
    }

    private void toBottom() {
        mTargetPoint.mY = mFixedCollisionBounds.bottom;
    }

    /**
     * A zero velocity counts as left or top, and no snapping follows.
     */
    private void calculateCornerTargetPoint(float xVel, float yVel) {
        if (xVel <= 0) {
            toLeft();
        } else {
            toRight();
        }
        if (yVel <= 0) {
            toTop();
        } else {
            toBottom();
        }
        resetCurrentSide();
    }

    /**
     * Comparing squares avoids a root: limits (30,15) give a threshold of about 33.5, so velocity
     * (20,20), about 28.3, is slow and keeps the item's own target.
     */
    private boolean calculateSlowTargetPoint(float xVel, float yVel) {
        float xVel2 = xVel * xVel;
        float yVel2 = yVel * yVel;
        float xSlowLimit = mXSlowLimit;
        float ySlowLimit = mYSlowLimit;
        if(xVel2+yVel2 < xSlowLimit*xSlowLimit + ySlowLimit*ySlowLimit) {
            mTargetPoint.mX = fixTargetPosX(mDynamicItem.mTargetLoc.mX);
            mTargetPoint.mY = fixTargetPosY(mDynamicItem.mTargetLoc.mY);
            if (Debug.isDebugMode()) {
                Debug.logD("calculateSlowTargetPoint mDynamicItem.mLocInPhysics =:" + Config.meterToPixel(mDynamicItem.mTargetLoc.mX)
                + ",xVelocity =:" + xVel
                + ",mXSlowLimit =:" + mXSlowLimit
                );
            }
            toCloseSide();
            return true;
        }

        return false;
    }

    /**
     * Disabled sides get Float.MAX_VALUE so any enabled side beats them, and a point outside a
     * side has a negative distance, so that side is picked.
     */
    private void toCloseSide() {
        float dLeft = Float.MAX_VALUE, dTop = Float.MAX_VALUE,
                dRight = Float.MAX_VALUE, dBottom = Float.MAX_VALUE;
        if ((mBoundFlags & BOUNDS_SIDE_LEFT) != 0)
            dLeft = mTargetPoint.mX - mFixedCollisionBounds.left;
        if ((mBoundFlags & BOUNDS_SIDE_TOP) != 0)
            dTop = mTargetPoint.mY - mFixedCollisionBounds.top;
        if ((mBoundFlags & BOUNDS_SIDE_RIGHT) != 0)
            dRight = mFixedCollisionBounds.right - mTargetPoint.mX;
        if ((mBoundFlags & BOUNDS_SIDE_BOTTOM) != 0)
            dBottom = mFixedCollisionBounds.bottom - mTargetPoint.mY;

        // Moves one coordinate only, with ties going left, right, top, bottom: target (90,40) in
        // 0..100 bounds has distances 90, 40, 10, 60, so x becomes 100 and y stays 40.
        if (mRestrictType == RESTRICT_TYPE_BOUNDS) {
            float min = Math.min(Math.min(dLeft, dTop), Math.min(dRight, dBottom));
            if (Config.floatEquals(min, dLeft)) {
                toLeft();
            } else if (Config.floatEquals(min, dRight)) {
                toRight();
            } else if (Config.floatEquals(min, dTop)) {
                toTop();
            } else if (Config.floatEquals(min, dBottom)) {
                toBottom();
            }
        } else if (mRestrictType == RESTRICT_TYPE_CORNERS){
            float min1 = Math.min(dLeft, dRight);
            float min2 = Math.min(dTop, dBottom);
            if (Config.floatEquals(min1, dLeft)) {
                toLeft();
            } else if (Config.floatEquals(min1, dRight)) {
                toRight();
            }
            if (Config.floatEquals(min2, dTop)) {
                toTop();
            } else if (Config.floatEquals(min2, dBottom)) {
                toBottom();
            }
        }
        // Recomputed after snapping so handleAttach sees the final sides.
        resetCurrentSide();
        if (Debug.isDebugMode()) {
            Debug.logD("toCloseSide mCollisionBoundsInPhysics =:" + mCollisionBounds
            + ",mCurrentSide =:" + sideToString(mCurrentSide)
            + ",mTargetPoint =:" + mTargetPoint
            );
        }
    }

    @Override
    public void calculateTargetPoint() {
        // The slow check comes first, so only a fast start velocity is projected.
        if (!calculateSlowTargetPoint(mStartVel.mX, mStartVel.mY)) {
            if (mRestrictType == RESTRICT_TYPE_BOUNDS) {
                calculateBoundTargetPoint(mStartVel.mX, mStartVel.mY);
            } else if (mRestrictType == RESTRICT_TYPE_CORNERS) {
                calculateCornerTargetPoint(mStartVel.mX, mStartVel.mY);
            }
        }
    }

    /**
     * Set bits give space-prefixed names in left, top, right, bottom order, and 0 gives an empty
     * string.
     */
    public static String sideToString(int flags) {
        StringBuilder builder = new StringBuilder();
        if ((flags & BOUNDS_SIDE_LEFT) != 0) {
            builder.append(" LEFT");
        }
        if ((flags & BOUNDS_SIDE_TOP) != 0) {
            builder.append(" TOP");
        }
        if ((flags & BOUNDS_SIDE_RIGHT) != 0) {
            builder.append(" RIGHT");
        }
        if ((flags & BOUNDS_SIDE_BOTTOM) != 0) {
            builder.append(" BOTTOM");
        }
        return builder.toString();
    }

    @Override
    public RestrictAction setCollisionBounds(RectF bounds, int resetDynamicItem) {
        // The reset argument is ignored, and 2 is always passed, as in the constructor.
        return super.setCollisionBounds(bounds, 2);
    }

    @Override
    public void handleAttach() {
        mDynamicItem.mTargetLoc.set(mCompanionBody.getPosition());

        if (mRestrictType == RESTRICT_TYPE_BOUNDS) {
            // On a left or right side, y follows the body and the target y is reclamped until the
            // body passes the y bounds; the flag then stays set, which freezes y.
            if ((mCurrentSide & (BOUNDS_SIDE_LEFT | BOUNDS_SIDE_RIGHT)) != 0) {
                if (!mShouldFixY) {
                    mDynamicItem.mTargetLoc.mY = mBody.getPosition().mY;
                    mTargetPoint.mY = fixTargetPosY(mDynamicItem.mTargetLoc.mY);
                }
                if (isOverYBounds()) {
                    mShouldFixY = true;
                }
            }
            // The same rule applies to x on a top or bottom side, and a corner sets both bits.
            if ((mCurrentSide & (BOUNDS_SIDE_TOP | BOUNDS_SIDE_BOTTOM)) != 0) {
                if (!mShouldFixX) {
                    mDynamicItem.mTargetLoc.mX = mBody.getPosition().mX;
                    mTargetPoint.mX = fixTargetPosX(mDynamicItem.mTargetLoc.mX);
                }
                if (isOverXBounds()) {
                    mShouldFixX = true;
                }
            }

            // With both axes frozen, the companion position is used for x and y.
            if (mShouldFixX && mShouldFixY) {
                mDynamicItem.mTargetLoc.set(mCompanionBody.getPosition());
            }

            transform(mDynamicItem.mTargetLoc);
        }

        transform(mDynamicItem.mTargetLoc);
    }

    @Override
    public int getType() {
        return ACTION_RESTRICT;
    }
}
