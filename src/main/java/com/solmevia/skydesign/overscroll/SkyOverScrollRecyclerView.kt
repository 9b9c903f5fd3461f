/*
 * Turns a RecyclerView whose content already sits at its first or last position into an elastic
 * one: dragging further translates the whole view along its scroll axis with damping, and on
 * release a spring pulls it back. Leftover fling velocity at an edge is handed to a second spring.
 * The view registers itself as its own OnTouchListener, and onTouch forwards move and up events to
 * the current IDecoratorState. IdleState decides when to enter OverScrollingState, which moves the
 * view; release goes through BounceBackState back to idle. Both springs feed a shared update
 * listener into translateView, which sets the translation and notifies every
 * ISkyOverScrollListener.
 */
package com.solmevia.skydesign.overscroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.overscroll.api.IOverScroll
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import java.lang.reflect.Field
import kotlin.math.abs

/**
 * Sky OverScroll RecyclerView
 * support vertical and horizontal RecyclerView, [LinearLayoutManager] and [GridLayoutManager]
 *
 */
open class SkyOverScrollRecyclerView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), View.OnTouchListener, IOverScroll {
    /**
     * Fling velocity along the orientation axis, captured in fling() and cleared on ACTION_DOWN; a
     * nonzero value means a fling is waiting to be handed to the spring once scrolling goes idle.
     */
    private var velocity = 0
    /**
     * Stays -1 until the first ACTION_DOWN supplies a pointer id.
     */
    private var activePointerId = -1
    /**
     * Shared by the states: IdleState records the offset and direction where an over-scroll began,
     * OverScrollingState compares against that direction, and updateLayoutTouch subtracts its
     * offset.
     */
    private val startAttr = MotionAttributes()
    /**
     * Half the view height, set in onSizeChanged and used whatever the orientation whenever
     * maxOffset is not positive.
     */
    private var defaultMaxOffset = 0F

    /**
     * user drag and touch move ratio forward dir
     */
    override var forwardRatio = 0.5f

    /**
     * user drag and touch move ratio back dir
     */
    override val touchDragRatioBack = 1f

    /**
     * A value of 0 or less makes OverScrollingState fall back to defaultMaxOffset.
     */
    override var maxOffset = 0f
        set(value) {
            field = value
        }

    /**
     * Multiplier applied to the scroller's current speed when dispatchFling starts the fling
     * spring.
     */
    override var velocityRatio: Float = 1f

    /**
     * Off by default; while false, onTouch returns false at once, so RecyclerView handles touches
     * itself and no fling is handed to the spring.
     */
    override var enableOverScroll: Boolean = false
        set(value) {
            field = value
        }

    private val overScrollListener: MutableList<ISkyOverScrollListener> by lazy {
        mutableListOf()
    }

    override fun addOverScrollListener(listener: ISkyOverScrollListener) {
        overScrollListener.add(listener)
    }

    override fun removeOverScrollListener(listener: ISkyOverScrollListener) {
        overScrollListener.remove(listener)
    }

    /**
     * Follows the [LinearLayoutManager] orientation when one is set
     */
    override var orientation: Int = (layoutManager as? LinearLayoutManager)?.orientation ?: VERTICAL
        set(value) {
            // Any assigned value is ignored while a LinearLayoutManager is set, so callers only
            // choose the axis for other layout managers.
            val lm = layoutManager
            field = if (lm is LinearLayoutManager) {
                lm.orientation
            } else {
                value
            }
        }

    override var enableFlingOverScroll: Boolean = true

    override var dragStiffness = 200f
    override var dragDampingRatio = 0.9f
    override var flingStiffness = 200f
    override var flingDampingRatio = 0.9f

    /**
     * Both springs report their value here, so the animated value is used directly as the view's
     * translation.
     */
    private val animationUpdateListener by lazy {
        OnAnimationUpdateListener { _: DynamicAnimation<*>?, value: Float, _: Float ->
            translateView(value)
        }
    }

    /**
     * Detaching before initAnimation runs again keeps a re-init from setLayoutManager from leaving
     * the listener registered twice.
     */
    private fun clearAnimationListener() {
        dragOverScrollAnim?.removeUpdateListener(animationUpdateListener)
        flingOverScrollAnim?.removeUpdateListener(animationUpdateListener)
    }

    /**
     * The sign comes from the recorded fling direction and the size from the scroller's current
     * speed: velocity 3000, currVelocity 1200 and velocityRatio 1 start the spring at -1200. It
     * only runs at an edge, with a nonzero force and enableFlingOverScroll set.
     */
    private fun dispatchFling() {
        val dragForce =
            (if (velocity > 0) -1 else 1) * currentVelocity
        if ((isInAbsoluteEnd || isInAbsoluteStart) && dragForce != 0 && enableFlingOverScroll) {
            (flingOverScrollAnim?.setStartVelocity(
                dragForce * velocityRatio
            ))?.start()
        }
    }

    /**
     * Read through the OverScroller taken by reflection from RecyclerView's fling runner.
     */
    private val currentVelocity: Int
        get() = overScroller.currVelocity.toInt()
    /**
     * Translation along the active axis; 0 means the view is not over-scrolled.
     */
    private val transition: Float
        get() {
            return if (orientation == HORIZONTAL) {
                translationX
            } else {
                translationY
            }
        }
    /**
     * True when the content cannot scroll any further toward the start of the active axis.
     */
    val isInAbsoluteStart: Boolean
        get() {
            return if (orientation == HORIZONTAL) !canScrollHorizontally(
                -1
            ) else !canScrollVertically(-1)
        }
    val isInAbsoluteEnd: Boolean
        get() {
            return if (orientation == HORIZONTAL) !canScrollHorizontally(
                1
            ) else !canScrollVertically(1)
        }
    /**
     * Stays null until initState runs in the init block.
     */
    private var currentState: IDecoratorState? = null
    /**
     * Lets setLayoutManager rebuild the animations only after construction has done the first
     * set-up.
     */
    private var hasInit = false

    override fun cancelAnimAndTransition() {
        super.cancelAnimAndTransition()
        // Also resets the translation and reports offset 0 to the listeners.
        translateView(0f)
    }

    private fun initAnimationListener() {
        dragOverScrollAnim?.addUpdateListener(animationUpdateListener)
        flingOverScrollAnim?.addUpdateListener(animationUpdateListener)
    }

    /**
     * Compares the current position with the oldest historical sample of this batched move. It
     * returns false when there is no history, when the motion is more across the axis than along
     * it (horizontal with deltaX 3 and deltaY 5 fails), or when the delta is zero; forwardDir is
     * true for a positive delta.
     */
    private fun initMotionAttributes(
        motionAttributes: MotionAttributes,
        ev: MotionEvent
    ): Boolean {
        if (ev.historySize == 0) {
            return false
        }

        var pointerIndex: Int
        pointerIndex = ev.findPointerIndex(activePointerId)
        // Falls back to the first pointer when the active pointer is not in this event.
        if (pointerIndex == -1) {
            pointerIndex = 0
        }
        val deltaY = ev.getY(pointerIndex) - ev.getHistoricalY(pointerIndex, 0)
        val deltaX = ev.getX(pointerIndex) - ev.getHistoricalX(pointerIndex, 0)
        if (orientation == HORIZONTAL) {
            if (abs(deltaX) < abs(deltaY)) {
                return false
            }

        } else {
            if (abs(deltaY) < abs(deltaX)) {
                return false
            }

        }
        if (orientation == HORIZONTAL) {
            motionAttributes.absOffset = translationX
            motionAttributes.deltaOffset = deltaX
        } else {
            motionAttributes.absOffset = translationY
            motionAttributes.deltaOffset = deltaY
        }
        motionAttributes.forwardDir = motionAttributes.deltaOffset > 0
        return motionAttributes.deltaOffset != 0f
    }

    /**
     * Init the RecyclerView OverScroll animation
     */
    private fun initOverScrollAnimation() {
        hasInit = true
        clearAnimationListener()
        initAnimation(this)
        initAnimationListener()
    }

    /**
     * Starts in idle and attaches the touch listener; the states must exist before onTouch
     * forwards anything.
     */
    private fun initState() {
        bounceBackState =
            BounceBackState()
        overScrollingState =
            OverScrollingState()

        idleState = IdleState()
        currentState = idleState
        attach()
    }

    private fun issueStateTransition(newState: IDecoratorState?) {
        val previousState = currentState
        // currentState is set before handleTransitionAnim so that a state can chain straight on,
        // as BounceBackState does by moving to idle.
        currentState = newState
        newState?.handleTransitionAnim(previousState)
    }

    /**
     * Notify the listeners of the over-scroll offset
     */
    fun onOverScrollChange(offset: Float) {
        for (l in overScrollListener) {
            l.onOverScrollOffsetChange(offset.toInt())
        }
    }

    /**
     * Ends an over-scroll by dropping the translation and shifting RecyclerView's stored last
     * touch, so its own scrolling resumes from where the finger is.
     */
    private fun translateEvent() {
        translateView(0f)
        updateLayoutTouch()
    }

    private fun translateView(v: Float) {
        if (orientation == HORIZONTAL) {
            translationX = v
        } else {
            translationY = v
        }
        onOverScrollChange(v)
    }

    /**
     * Writes RecyclerView's private mLastTouchX or mLastTouchY by reflection: a stored 400 with a
     * start offset of 30 becomes 370.
     */
    private fun updateLayoutTouch() {
        val field: Field = if (orientation == HORIZONTAL) {
            RecyclerView::class.java.getDeclaredField("mLastTouchX")
        } else {
            RecyclerView::class.java.getDeclaredField("mLastTouchY")
        }
        field.isAccessible = true
        val lastTouch = field[this] as Int
        field[this] = (lastTouch - startAttr.absOffset).toInt()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun attach() {
        this.setOnTouchListener(this)
        // Turns off the platform edge glow so only the translation effect shows.
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Keeps the velocity only when super accepted the fling; it is cleared when the view is
     * already translated and the speed is under 8000, so translated 20 with velocityY 5000 gives 0
     * while 9000 is kept.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val fling = super.fling(velocityX, velocityY)
        velocity = if (orientation == HORIZONTAL) velocityX else velocityY
        if (!fling || transition != 0f && abs(velocity) < 8000) {
            velocity = 0
        }
        return fling
    }

    override fun initAttributes(attrs: AttributeSet?, context: Context) {
        super.initAttributes(attrs, context)
        initOverScrollAnimation()
        setOnTouchListener(this)
        // When scrolling stops with a recorded velocity and no translation, the fling reached an
        // edge, so dispatchFling hands it to the spring.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling stops, hand the remaining fling velocity to the over-scroll animation
                if (enableOverScroll && velocity != 0 && newState == SCROLL_STATE_IDLE && transition == 0f) {
                    dispatchFling()
                }
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h > 0) {
            // A height of 1200 gives a default limit of 600.
            defaultMaxOffset = h / 2f
        }
    }

    /**
     * Returning true consumes the event, which keeps RecyclerView from scrolling while the view is
     * translated.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!enableOverScroll) {
            return false
        }
        var isConsume = false
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isConsume = currentState?.handleUpTouchEvent(event) ?: false
            }
            MotionEvent.ACTION_DOWN -> {
                velocity = 0
                // Cancelling both springs lets a new touch catch the view mid-bounce.
                dragOverScrollAnim?.cancel()
                flingOverScrollAnim?.cancel()
                activePointerId = event.getPointerId(event.actionIndex)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerId = event.getPointerId(event.actionIndex)
                // A second finger becomes the active one, and the current translation becomes the
                // new reference offset.
                startAttr.absOffset = transition
            }
            MotionEvent.ACTION_POINTER_UP -> {
                if (activePointerId == event.getPointerId(event.actionIndex)) {
                    // When the active finger lifts, the other of the first two pointers takes
                    // over.
                    val newPointerIndex = if (event.actionIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                isConsume = currentState?.handleMoveTouchEvent(event) ?: false
            }
        }
        return isConsume
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        if (layout is LinearLayoutManager) {
            orientation = layout.orientation
            // A new layout manager may change the axis, so the animations are rebuilt once the
            // first set-up has run.
            if (hasInit) {
                initOverScrollAnimation()
            }
        }
    }

    override var dragOverScrollAnim: SpringAnimation? = null
    override var flingOverScrollAnim: SpringAnimation? = null

    private var bounceBackState: BounceBackState? = null
    private var overScrollingState: OverScrollingState? = null
    private var idleState: IdleState? = null

    /**
     * Reads RecyclerView's mViewFlinger and then its mOverScroller by reflection, so these field
     * names must exist in the RecyclerView library in use.
     */
    private val overScroller: OverScroller by lazy {
        val mViewFlingerField = RecyclerView::class.java.getDeclaredField("mViewFlinger")
        mViewFlingerField.isAccessible = true
        val mViewFlinger = mViewFlingerField[this]
        val mOverScrollerField = mViewFlinger.javaClass.getDeclaredField("mOverScroller")
        mOverScrollerField.isAccessible = true
        mOverScrollerField[mViewFlinger] as OverScroller
    }

    /**
     * Each state reacts to being entered and to move and up events; the boolean is what onTouch
     * returns.
     */
    interface IDecoratorState {
        fun handleTransitionAnim(previousState: IDecoratorState?)
        fun handleMoveTouchEvent(event: MotionEvent): Boolean
        fun handleUpTouchEvent(event: MotionEvent?): Boolean
    }

    inner class IdleState : IDecoratorState {
        private val moveAttr: MotionAttributes = MotionAttributes()

        override fun handleTransitionAnim(previousState: IDecoratorState?) {
        }

        override fun handleMoveTouchEvent(event: MotionEvent): Boolean {
            if (!initMotionAttributes(moveAttr, event)) {
                return false
            }

            // Over-scroll starts when dragging forward at the start, backward at the end, or when
            // the view is already translated.
            if (isInAbsoluteStart && moveAttr.forwardDir || isInAbsoluteEnd && !moveAttr.forwardDir || transition != 0f) {
                // A translation whose sign points away from the current edge is dropped and the
                // move is left to RecyclerView.
                if (transition > 0 && isInAbsoluteEnd || transition < 0 && isInAbsoluteStart) {
                    translateView(0f)
                    return false
                }
                startAttr.absOffset = moveAttr.absOffset
                // If the view is already translated, the sign of that translation sets the
                // direction rather than the finger.
                startAttr.forwardDir = if (transition == 0f) {
                    moveAttr.forwardDir
                } else {
                    transition > 0
                }
                issueStateTransition(overScrollingState)
                // The same event goes straight to OverScrollingState so the first move already
                // translates the view.
                return overScrollingState?.handleMoveTouchEvent(event) ?: false
            }
            return false
        }

        override fun handleUpTouchEvent(event: MotionEvent?): Boolean {
            // A view left translated after returning to idle is sprung back on release.
            if (transition != 0f) {
                dragOverScrollAnim?.start()
            }
            return false
        }
    }

    inner class OverScrollingState : IDecoratorState {
        private val moveAttr: MotionAttributes = MotionAttributes()

        override fun handleTransitionAnim(previousState: IDecoratorState?) {
        }

        override fun handleMoveTouchEvent(event: MotionEvent): Boolean {
            val startAttributes = startAttr
            // With no usable delta the event is still consumed, so RecyclerView does not scroll
            // mid over-scroll.
            if (!initMotionAttributes(moveAttr, event)) {
                return true
            }
            val max = if (maxOffset > 0) maxOffset else defaultMaxOffset
            val deltaOffset = moveAttr.deltaOffset

            // Resistance grows with distance: max 600, translation 150 and forwardRatio 0.5 give
            // (600-150)*0.5/600 = 0.375, so a 20px move adds 7.5. Moving back toward rest uses
            // touchDragRatioBack and follows the finger.
            val deltaRatio = if (moveAttr.forwardDir == startAttributes.forwardDir) {
                (max - abs(transition)) * forwardRatio / max
            } else {
                touchDragRatioBack
            }
            val force = deltaOffset * deltaRatio
            val offset = moveAttr.absOffset + force
            // If this step would carry the translation past zero (offset 5 with force -8), the
            // over-scroll ends instead and normal scrolling resumes.
            if (abs(moveAttr.absOffset) < abs(force) && (moveAttr.absOffset < 0 && force > 0 || moveAttr.absOffset > 0 && force < 0)) {
                translateEvent()
                issueStateTransition(idleState)
                return true
            }
            // Stops parents from intercepting the gesture while the view is being stretched.
            parent?.requestDisallowInterceptTouchEvent(true)
            translateView(offset)
            return true
        }

        override fun handleUpTouchEvent(event: MotionEvent?): Boolean {
            // Release always hands over to the bounce-back state; false lets RecyclerView still
            // see the up event.
            issueStateTransition(bounceBackState)
            return false
        }
    }

    inner class BounceBackState : IDecoratorState {
        override fun handleTransitionAnim(previousState: IDecoratorState?) {
            // Starts the drag spring, which moves the translation through the shared listener,
            // then moves straight on to idle so new touches are handled at once.
            dragOverScrollAnim?.start()
            issueStateTransition(idleState)
        }

        override fun handleMoveTouchEvent(event: MotionEvent): Boolean {
            return true
        }

        override fun handleUpTouchEvent(event: MotionEvent?): Boolean {
            return true
        }
    }


    /**
     * Snapshot of one move: the translation at that moment, the delta along the axis and whether
     * that delta is positive.
     */
    inner class MotionAttributes {
        var absOffset = 0f
        var deltaOffset = 0f
        var forwardDir = false
    }

    init {
        // This block comes after every property initializer, so the lazy fields and spring
        // settings exist before set-up; the states are created after initAttributes.
        initAttributes(attrs, context)
        initState()
    }
}
