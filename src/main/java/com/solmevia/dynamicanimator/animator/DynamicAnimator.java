/*
 * Runs a frame-driven physics simulation for UI animations: each Action is bound to a Body in a
 * World, and the world is stepped once per display frame. startAction puts an action in the
 * running set and schedules a frame. doFrame steps the world by the stored frame period, then
 * syncTransform lets each running action write its new values, notifies update listeners, stops
 * steady actions, and schedules another frame until the running set is empty. mAllActions holds
 * every added action and is searched so that actions on the same target can share DynamicItems and
 * Bodies. release tears all of this down, leaving the instance with no world or choreographer.
 */
package com.solmevia.dynamicanimator.animator;

import android.content.Context;
import android.util.ArraySet;
import android.view.View;
import android.view.WindowManager;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Body;
import com.solmevia.dynamicanimator.models.Spring;
import com.solmevia.dynamicanimator.models.World;

import java.util.HashMap;
import java.util.Iterator;

public class DynamicAnimator implements ChoreographerCompat.FrameCallback {

    /**
     * Lies outside the public 0–4 range, so the ground body never shares a property value with a
     * built-in property body.
     */
    private static final int PROPERTY_GROUND = 100;

    //Build-in part
    public static final int PROPERTY_CUSTOM = 0;
    public static final int PROPERTY_POSITION = 1;
    public static final int PROPERTY_SCALE = 2;
    public static final int PROPERTY_ROTATION = 3;
    public static final int PROPERTY_ALPHA = 4;
    private static final String TAG = "DynamicAnimator";

    /**
     * True when no action is running; recomputed after each frame's sync.
     */
    private boolean mIsSteady = true;
    /**
     * True between resume and pause; startAction uses it to refuse restarting an action that is
     * already being stepped.
     */
    private boolean mIsAnimatorRunning = false;
    private World mWorld;
    private ChoreographerCompat mChoreographer = null;
    /**
     * Actions advanced on every frame: filled by startAction, emptied by stopAction.
     */
    private final ArraySet<Action> mCurrentRunningActions = new ArraySet<>(1);
    /**
     * Every action added with addAction, searched by the getOrCreate methods to reuse items and
     * bodies.
     */
    private final ArraySet<Action> mAllActions = new ArraySet<>(1);
    private Body mGround;
    /**
     * At most one listener per action in each map, since a later registration replaces the earlier
     * one; both maps are created lazily and may be null.
     */
    private HashMap<Action, AnimatorUpdateListener> mUpdateListeners;
    private HashMap<Action, AnimatorListener> mAnimatorListeners;
    private final Context mContext;

    /**
     * Holds the application context when there is one, so a long-lived animator does not keep a
     * shorter-lived context alive; it falls back to the given context if getApplicationContext
     * returns null.
     */
    public DynamicAnimator(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null)
            mContext = applicationContext;
        else
            mContext = context;
        // init needs mContext already assigned, because initConfig reads display metrics and the
        // window service from it.
        init();
    }

    public static DynamicAnimator create(Context context) {
        return new DynamicAnimator(context);
    }

    /**
     * Gives the tag used for property bodies; PROPERTY_GROUND and any other unknown value map to
     * "undefine".
     */
    public static String propertyTypeToString(int mProperty) {
        String info;
        switch (mProperty) {
            case DynamicAnimator.PROPERTY_POSITION:
                info = "position";
                break;
            case DynamicAnimator.PROPERTY_SCALE:
                info = "scale";
                break;
            case DynamicAnimator.PROPERTY_ROTATION:
                info = "rotation";
                break;
            case DynamicAnimator.PROPERTY_ALPHA:
                info = "alpha";
                break;
            case DynamicAnimator.PROPERTY_CUSTOM:
                info = "custom";
                break;
            default:
                info = "undefine";
                break;
        }
        return info;
    }

    private void buildWorld() {
        mWorld = new World();
        // buildBody delegates to mWorld, so the world must be created first; the ground sits at
        // the zero vector with zero size.
        mGround = buildBody(new Vec(), 0, PROPERTY_GROUND, 0, 0, "Ground");
    }

    private Body buildPropertyBody(DynamicItem item, int property) {
        if (Debug.isDebugMode()) {
            Debug.logD("buildBodyProperty item =:" +
                    "," + "propertyType =:" + property);
        }
        // Item location and size are in pixels and are converted to meters for the world; the
        // position is written into the world's shared vector rather than into a new one.
        Vec startLoc = item.mStartLoc;
        Body body = buildBody(mWorld.getGlobalVec().set(Config.pixelToMeter(startLoc.mX),
                        Config.pixelToMeter(startLoc.mY)), 1, property,
                Config.pixelToMeter(item.mWidth), Config.pixelToMeter(item.mHeight),
                propertyTypeToString(property));
        // Woken so the next world step simulates it.
        body.setAwake(true);
        return body;
    }

    /**
     * Reads bodies from mAllActions, so it must run before clearActions empties that set, as
     * release does.
     */
    private void clearBodies() {
        Action action;
        for (int i = 0; i < mAllActions.size(); i++) {
            action = mAllActions.valueAt(i);
            if (action != null)
                destroyBody(action.mBody);
        }
        destroyBody(mGround);
    }

    private void clearListeners() {
        if (mAnimatorListeners != null)
            mAnimatorListeners.clear();
        if (mUpdateListeners != null)
            mUpdateListeners.clear();
    }

    public Body buildBody(Vec position, int bodyType, int property,
                          float width, float height, String tag){
        return mWorld.buildBody(position, bodyType, property,
                width, height,tag);
    }

    public Spring buildSpring(Spring.Config config){
         return mWorld.createSpring(config);
    }

    /**
     * Reports true in every case, whether or not the spring belonged to the world.
     */
    public boolean destroySpring(Spring spring){
        mWorld.destroySpring(spring);
        return true;
    }

    @Override
    public void doFrame(long nanos) {
        stepWorld();
    }

    private void init() {
        // Once a frame is scheduled, the choreographer calls back doFrame on this instance.
        mChoreographer = new ChoreographerCompat();
        mChoreographer.setFrameCallback(this);
        initConfig();
        buildWorld();
    }

    private void initConfig() {
        // Screen density sets the meter-to-pixel ratio used by every pixel/meter conversion.
        Config.updateMeterToPixelRatio(mContext.getResources().getDisplayMetrics().density);
        // The stored value is a frame period in seconds, not a rate: a 60 Hz display gives 1/60 ≈
        // 0.0167, which stepWorld passes as the world time step.
        Config.updateRefreshRate(1.0f / ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRefreshRate());
    }

    /**
     * Only the pending frame is cancelled; the running set is left as it is.
     */
    private void pause() {
        if (mChoreographer != null)
            mChoreographer.unScheduleNextFrame();
        mIsAnimatorRunning = false;
    }

    private void resume() {
        if (mChoreographer != null)
            mChoreographer.scheduleNextFrame();
        mIsAnimatorRunning = true;
    }

    private void stepWorld() {
        if (mWorld != null) {
            //Update position according to values of forces applied.
            mWorld.step(Config.sRefreshRate);
        }
        syncTransform();
    }

    private void syncTransform() {
        Action action;
        for (Iterator<Action> it = mCurrentRunningActions.iterator(); it.hasNext(); ) {
            action = it.next();
            if (action != null) {
                action.dispatchChanging();
                onAnimatorUpdate(action);
                // Steady actions are stopped inside the loop, so the emptiness check below sees
                // what remains: for example, with two running actions of which one became steady,
                // one is left and another frame is scheduled.
                if (action.isSteady())
                    action.stop();
            }
        }
        mIsSteady = mCurrentRunningActions.isEmpty();
        if (mIsSteady)
            pause();
        else if (mChoreographer != null)
            mChoreographer.scheduleNextFrame();
    }

    /**
     * Binds the action, then removes any earlier action with the same target (by identity) and the
     * same getType, so mAllActions holds at most one action per type for each target.
     */
    public <T extends Action> T addAction(T action) {
        action.bindAnimator(this);
        Action sameAction;
        for (int i = 0; i < mAllActions.size(); i++) {
            sameAction = mAllActions.valueAt(i);
            if (sameAction != null && sameAction.mTarget == action.mTarget
                    && sameAction.getType() == action.getType() && removeAction(sameAction))
                i--;
        }
        mAllActions.add(action);
        if (Debug.isDebugMode())
            Debug.logD("addAction action =:" + action + "," +
                    "mAllActions.size =:" + mAllActions.size());
        return action;
    }

    public void addAnimatorListener(Action action, AnimatorListener listener) {
        if (mAnimatorListeners == null)
            mAnimatorListeners = new HashMap<>(1);
        mAnimatorListeners.put(action, listener);
    }

    /**
     * The same listener is registered for each given action; an empty array registers nothing but
     * still creates the map.
     */
    public void addAnimatorUpdateListener(AnimatorUpdateListener listener, Action... actions) {
        if (mUpdateListeners == null)
            mUpdateListeners = new HashMap<>(1);
        for (Action action : actions)
            mUpdateListeners.put(action, listener);
    }

    /**
     * Sends the cancel callback for each running action, then stops scheduling frames; the actions
     * stay in the running set and get no end callback.
     */
    public void cancel(String reason) {
        if (Debug.isDebugMode())
            Debug.logD("cancel with reason : " + reason);
        for (int i = 0; i < mCurrentRunningActions.size(); i++) {
            Action action = mCurrentRunningActions.valueAt(i);
            if (action != null)
                onAnimatorCancel(action);
        }
        pause();
    }

    public void clearActions() {
        // Each removal calls the action's onRemove and shifts the set, hence the step back; the
        // final clear drops any null entries the loop skipped.
        for (int i = 0; i < mAllActions.size(); i++) {
            Action action = mAllActions.valueAt(i);
            if (action != null && removeAction(action))
                i--;
        }
        mAllActions.clear();
    }

    /**
     * Returns false only for a null body, and true even after release has dropped the world.
     */
    public boolean destroyBody(Body body) {
        if (body == null)
            return false;
        if (mWorld != null)
            mWorld.destroyBody(body);
        return true;
    }

    /**
     * Acquire {@link DynamicItem } from the {@link Action} is running or create a new one
     *
     * @param target : current target should be animate
     * @return {@link DynamicItem } maintained in animator or created by animator
     */
    public DynamicItem getOrCreateDynamicItem(Object target) {
        Action action;
        DynamicItem item;
        for (Iterator<Action> it = mAllActions.iterator(); it.hasNext(); ) {
            action = it.next();
            item = action.mDynamicItem;
            if (item != null && item.mReference == target)
                return item;
        }

        // A View gets its measured size and current x/y as start location; a DynamicItem is used
        // as it is; anything else gets a fresh item not tied to the target, sized
        // Config.sMeterToPixelsRatio on both sides.
        if (target instanceof View) {
            View view = (View) target;
            DynamicItem dynamicItem = new DynamicItem(target).setSize(view.getMeasuredWidth(), view.getMeasuredHeight());
            dynamicItem.setStartLoc(view.getX(), view.getY());
            return dynamicItem;
        } else if (target instanceof DynamicItem) {
            return (DynamicItem) target;
        }
        return new DynamicItem().setSize(Config.sMeterToPixelsRatio, Config.sMeterToPixelsRatio);
    }

    /**
     * Acquire {@link Body} which carry with {@link Action} is running or create a new one
     *
     * @param target : current target should be animate
     * @return {@link Body} maintained in animator or other action or created by animator
     */
    public Body getOrCreatePropertyBody(DynamicItem target, int property) {
        // Reuses the body of any added action with the same DynamicItem instance and the same
        // property value, so two scale actions on one item drive one shared body; only when
        // nothing matches is a new body built.
        Action action;
        Body body;
        for (Iterator<Action> it = mAllActions.iterator(); it.hasNext(); ) {
            action = it.next();
            DynamicItem item = action.mDynamicItem;
            if (item != null && (body = action.mBody) != null
                    && item == target && body.mProperty == property)
                return body;
        }
        return buildPropertyBody(target, property);
    }

    public Body getGround() {
        return mGround;
    }

    /**
     * The listener hooks tolerate maps that were never created and call only the listener
     * registered for that exact action.
     */
    public void onAnimatorCancel(Action action) {
        AnimatorListener animatorListener = null;
        if (mAnimatorListeners != null)
            animatorListener = mAnimatorListeners.get(action);
        if (animatorListener != null)
            animatorListener.onAnimatorCancel(action);
    }

    public void onAnimatorEnd(Action action) {
        AnimatorListener animatorListener = null;
        if (mAnimatorListeners != null)
            animatorListener = mAnimatorListeners.get(action);
        if (animatorListener != null)
            animatorListener.onAnimatorEnd(action);
    }

    public void onAnimatorStart(Action action) {
        AnimatorListener animatorListener = null;
        if (mAnimatorListeners != null)
            animatorListener = mAnimatorListeners.get(action);
        if (animatorListener != null)
            animatorListener.onAnimatorStart(action);
    }

    public void onAnimatorUpdate(Action action) {
        AnimatorUpdateListener updateListener = null;
        if (mUpdateListeners != null)
            updateListener = mUpdateListeners.get(action);
        if (updateListener != null)
            updateListener.onAnimatorUpdate(action);
    }

    /**
     * Cancel runs first so listeners that are still registered hear it, and clearBodies runs
     * before clearActions; afterwards pause, resume and destroyBody skip the nulled choreographer
     * and world.
     */
    public void release() {
        cancel("release");
        clearBodies();
        clearListeners();
        clearActions();
        mWorld = null;
        mGround = null;
        mChoreographer = null;
    }

    /**
     * onRemove is called only when the action was actually in the set, so removing it twice
     * notifies it once.
     */
    public boolean removeAction(Action action) {
        boolean actionRemoved = mAllActions.remove(action);
        if (Debug.isDebugMode())
            Debug.logD("removeAction action =:" + action +
                    "," +
                    "removed =: " + actionRemoved);
        if (actionRemoved) {
            action.onRemove();
        }
        return actionRemoved;
    }

    public void removeListener(Action action) {
        if (mAnimatorListeners != null)
            mAnimatorListeners.remove(action);
        if (mUpdateListeners != null)
            mUpdateListeners.remove(action);
    }

    /**
     * Refuses only when the action is already running and frames are being scheduled; a paused
     * animator lets it restart. Other running actions on the same target and the same body are
     * stopped first, so one body is driven by one action.
     */
    public boolean startAction(Action action) {
        if (mCurrentRunningActions.contains(action) && mIsAnimatorRunning)
            return false;
        if (Debug.isDebugMode())
            Debug.logD("startAction:" + action);
        //Stop running actions which carry with same target and body
        Action actionInSet;
        for (int i = 0; i < mCurrentRunningActions.size(); i++) {
            actionInSet = mCurrentRunningActions.valueAt(i);
            if (actionInSet != null &&
                    actionInSet.mTarget == action.mTarget && actionInSet.mBody == action.mBody
                    && actionInSet.stop())
                i--;
        }
        mCurrentRunningActions.add(action);
        mIsSteady = false;
        resume();
        onAnimatorStart(action);
        return true;
    }

    /**
     * The end callback fires even if the action was not in the running set.
     */
    public void stopAction(Action action) {
        mCurrentRunningActions.remove(action);
        if (Debug.isDebugMode())
            Debug.logD("stopAction:" + action + "," +
                    "mCurrentRunningAction.size =:" +
                    mCurrentRunningActions.size());
        onAnimatorEnd(action);
    }

    public void setDebugMode(boolean debug) {
        Debug.setDebug(debug);
    }

    /**
     * Each holder expects a DynamicItem whose mReference is a View. Position holders have
     * threshold 1.0, so setValueInternal writes pixel values unchanged.
     */
    public static final PropertyHolder X = new PropertyHolder("x",DynamicAnimator.PROPERTY_POSITION,PropertyHolder.DIRECTION_X){
        @Override
        public float getValue(Object target) {
            return ((View) ((DynamicItem) target).mReference).getX();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) ((DynamicItem) target).mReference).setX(value);
        }
    };
    public static final PropertyHolder Y = new PropertyHolder("y",DynamicAnimator.PROPERTY_POSITION,PropertyHolder.DIRECTION_Y){
        @Override
        public float getValue(Object target) {
            return ((View) ((DynamicItem) target).mReference).getY();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) ((DynamicItem) target).mReference).setY(value);
        }
    };

    /**
     * Scale holders have threshold 0.002, so setValueInternal writes 500 as a scale of 1.0.
     */
    public static final PropertyHolder SCALE_X = new PropertyHolder("scaleX",DynamicAnimator.PROPERTY_SCALE,PropertyHolder.DIRECTION_X){
        @Override
        public float getValue(Object target) {
            return ((View) ((DynamicItem) target).mReference).getScaleX();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) ((DynamicItem) target).mReference).setScaleX(value);
        }
    };
    public static final PropertyHolder SCALE_Y = new PropertyHolder("scaleY",DynamicAnimator.PROPERTY_SCALE,PropertyHolder.DIRECTION_Y){
        @Override
        public float getValue(Object target) {
            return ((View) ((DynamicItem) target).mReference).getScaleY();
        }

        @Override
        public void setValue(Object target, float value) {
            ((View) ((DynamicItem) target).mReference).setScaleY(value);
        }
    };

}
