/*
 * Hosts one content view and lets it be dragged past its scroll bounds, moving it through
 * translationY and starting spring animations on release, both from direct touches and as a
 * nested-scrolling parent that also passes scrolls on to its own ancestors. dispatchTouchEvent
 * tracks the pointer focus, locks each gesture to an axis, starts a drag when the content wrapper
 * allows it, and feeds incremental offsets to moveSpinnerInfinitely, which damps them and applies
 * them through the kernel. After a release, a Scroller fling is polled in computeScroll and turned
 * into a fling spring if the content reaches a boundary mid-fling, while overSpinner starts the
 * drag spring. Nested callbacks consume scroll that shrinks an existing offset and turn leftover
 * scroll into new offset; while a nested scroll runs, touch handling stands aside. The springs and
 * the content wrapper are built on inflation or attach and dropped on detach.
 */
package com.solmevia.skydesign.overscroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.annotation.FloatRange
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.solmevia.skydesign.R
import com.solmevia.skydesign.overscroll.api.IOverScroll
import com.solmevia.skydesign.overscroll.api.ISkyOverScrollListener
import com.solmevia.skydesign.overscroll.api.InnerOverScrollLayout
import com.solmevia.skydesign.overscroll.api.OverScrollContent
import com.solmevia.skydesign.overscroll.api.OverScrollKernel
import com.solmevia.skydesign.overscroll.api.ScrollBoundaryDecider
import com.solmevia.skydesign.overscroll.widget.OverScrollContentWrapper
import com.solmevia.skydesign.round.layout.SkyRoundCircleViewGroup
import kotlin.math.abs

/**
 * 滚动布局
 * - [SkyRoundCircleViewGroup] & [NestedScrollingParent] & [IOverScroll]
 */
@SuppressLint("RestrictedApi")
open class SkyOverScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkyRoundCircleViewGroup(context, attrs, defStyleAttr), InnerOverScrollLayout, NestedScrollingParent, IOverScroll {


    /*============================*Nested Scroll Parent*==============================*/
    private val touchDragRatioBck: Float = 1.0F
    /**
     * Axis lock for the current gesture: 'n' until a move passes the touch slop, then 'v' or 'h'
     * for the rest of it; 'h' keeps this layout from starting a drag, and UP and CANCEL reset it
     * to 'n'.
     */
    private var mDragDirection: Char = 'n'  // v h  n
    private var mEnableNestedScrolling = true
    /**
     * Drag distance already applied at the previous ACTION_MOVE, so each move applies only the
     * difference; ACTION_DOWN resets it to zero.
     */
    private var lastOffset: Float = 0F
    /**
     * Buffer reused by onNestedScroll to receive how far the ancestors moved this view in the
     * window.
     */
    var mParentOffsetInWindow: IntArray = IntArray(2)
    /**
     * Makes this layout a nested-scrolling child as well, so its drags and the nested scrolls it
     * receives are also passed to its ancestors.
     */
    private val mNestedChild: NestedScrollingChildHelper = NestedScrollingChildHelper(this)
    private val mNestedParent: NestedScrollingParentHelper = NestedScrollingParentHelper(this)
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; while set, dispatchTouchEvent
     * skips its own drag handling, so touch and nested scroll do not move the content at the same
     * time.
     */
    private var mNestedInProgress = false

    /**
     * Anchor of the current drag: the focus at ACTION_DOWN, shifted when a drag starts and when
     * pointers are added or lifted; dy is measured from it.
     */
    private var mTouchX: Float = 0F
    private var mTouchY: Float = 0F

    /*============================*FingerTouch*==============================*/
    private var mFalsifyEvent: MotionEvent? = null
    /**
     * Focus of the previous event, used to shift mTouchY when the pointer count changes.
     */
    private var mLastTouchX: Float = 0F
    private var mLastTouchY: Float = 0F
    /**
     * Raw X at ACTION_DOWN; the raw X travel since then is compared with dy by
     * shouldOverScrollFirstTouch.
     */
    private var mLastTouchRawX: Float = 0F
    /**
     * True once this layout owns the gesture; from then on ACTION_MOVE events are consumed here
     * instead of reaching the children.
     */
    private var mIsBeingDragged: Boolean = false
    /**
     * Cleared when a fling starts and set by computeScroll on a frame where the content cannot yet
     * be dragged, so a bounce starts only for a fling that reaches the boundary during its run,
     * not one that starts there.
     */
    private var mVerticalPermit = false
    /**
     * Set by requestDisallowInterceptTouchEvent; while true no drag can start, until the next
     * ACTION_DOWN clears it.
     */
    private var mEnableDisallowIntercept = false
    /**
     * Result of dispatching ACTION_DOWN to the children; when true, they get an ACTION_CANCEL once
     * this layout starts dragging.
     */
    private var mSuperDispatchTouchEvent = false
    /**
     * The event being dispatched and whether content shorter than the view may overscroll at its
     * end, for the boundary checks of the horizontal variant.
     */
    @JvmField
    var mActionEvent: MotionEvent? = null
    var mEnableLoadMoreWhenContentNotFull = true
    /**
     * Fallback with zero margins, used when the content's layout params are not
     * MarginLayoutParams.
     */
    private var sDefaultMarginLP: MarginLayoutParams = MarginLayoutParams(-1, -1)


    /*============================*内容视图布局*==============================*/
    @JvmField
    var mOverScrollContent: OverScrollContent? = null
    /**
     * Kept here so content wrappers created later by setDragContent or onAttachedToWindow receive
     * the same decider.
     */
    @JvmField
    var mScrollBoundaryDecider: ScrollBoundaryDecider? = null

    /*============================*Animations*==============================*/
    override var dragOverScrollAnim: SpringAnimation? = null
    override var flingOverScrollAnim: SpringAnimation? = null

    /*============================*OverScrollKernel*==============================*/
    @JvmField
    var mKernel: OverScrollKernel = OverScrollKernelImpl()


    /**
     * Kernel handed to the content wrapper through setUpComponent; it moves the content by calling
     * back into the wrapper and starts the drag spring.
     */
    inner class OverScrollKernelImpl: OverScrollKernel {
        override fun moveSpinner(spinner: Int, animating: Boolean): OverScrollKernel {
            // Skips the call when the content's truncated translationY already equals the target.
            if (this@SkyOverScrollLayout.transition == spinner) return this
            this@SkyOverScrollLayout.mOverScrollContent?.moveSpinner(spinner)
            return this
        }

        override fun getInnerOverScrollLayout(): InnerOverScrollLayout = this@SkyOverScrollLayout

        override fun animSpinner(endSpinner: Int) {
            // Starts the drag spring only when content exists and its offset differs from
            // endSpinner.
            if (this@SkyOverScrollLayout.transition != endSpinner && this@SkyOverScrollLayout.mOverScrollContent != null) {
                this@SkyOverScrollLayout.dragOverScrollAnim?.start()
            }
        }
    }


    /*============================*Public Parameter*==============================*/
    //MaxSize
    override var maxOffset: Float = 0F
    /**
     * Half the content height, recomputed on each layout; used as the overscroll limit while
     * maxOffset is not positive.
     */
    var defaultMaxOffset = 0F
    //Listener
    private val overScrollListener: MutableList<ISkyOverScrollListener> by lazy { arrayListOf() }
    //DragRate
    override var forwardRatio = 0.5F
    override val touchDragRatioBack: Float = 1.0F
    //velocity
    override var velocityRatio = 1F
    //Orientation
    override var orientation: Int = LinearLayout.VERTICAL
    //EnabledFuntions
    override var enableOverScroll: Boolean = true
    override fun isNestedScrollingEnabled(): Boolean = mEnableNestedScrolling
    //Active Animation
    override var dragStiffness = 200F
    override var dragDampingRatio = 0.9F
    override var flingStiffness = 200F
    override var flingDampingRatio = 0.9F
    override var enableFlingOverScroll = true

    /*============================*IOverScroll Core*==============================*/
    private var mAttachedToWindow = false
    /**
     * Current overscroll offset: the content's translationY truncated toward zero, or 0 without
     * content; the horizontal orientation reads the same property.
     */
    private val transition: Int
        get() = mOverScrollContent?.view?.translationY?.toInt() ?: 0


    /**
     * The backing list is an ArrayList, so adding the same listener twice makes it be called
     * twice, and removal drops one occurrence.
     */
    override fun addOverScrollListener(listener: ISkyOverScrollListener) {
        overScrollListener.add(listener)
    }

    override fun removeOverScrollListener(listener: ISkyOverScrollListener) {
        overScrollListener.remove(listener)
    }

    override fun setDragRate(forwardRatio: Float): InnerOverScrollLayout {
        this.forwardRatio = forwardRatio
        return this
    }

    /**
     * Goes through setNestedScrollingEnabled so the parent flag and the child helper change
     * together.
     */
    override fun setEnableNestedScroll(enabled: Boolean): InnerOverScrollLayout {
        this.setNestedScrollingEnabled(enabled)
        return this
    }

    /**
     * Stored as well as forwarded, so a content wrapper created later gets the same decider.
     */
    override fun setScrollBoundaryDecider(boundary: ScrollBoundaryDecider?): InnerOverScrollLayout {
        this.mScrollBoundaryDecider = boundary
        this.mOverScrollContent?.setScrollBoundaryDecider(boundary)
        return this
    }


    /**
     * The fling spring starts from the given velocity scaled by velocityRatio; nothing happens
     * while enableFlingOverScroll is off.
     */
    private fun animSpinnerBounce(flingVelocity: Float) {
        if (!enableFlingOverScroll) return
        this.flingOverScrollAnim?.setStartVelocity(flingVelocity * velocityRatio)?.start()
    }

    /**
     * 按速度启动 Scroller 惯性滚动
     * @param spinnerVelocity 速度, 为0时使用手指抬起时的速度
     */
    private fun startFlingIfNeed(spinnerVelocity: Float): Boolean {
        // A zero argument means the velocity measured at ACTION_UP, in pixels per second.
        var velocity = spinnerVelocity
        if (velocity == 0F) velocity =
            mCurrentVelocity.toFloat() // Finger Motion velocity
        // Flings slower than the system minimum fling velocity start nothing and leave the
        // Scroller idle.
        if (abs(velocity) > mMinimumVelocity) {
            mVerticalPermit = false
            // Tracks a vertical fling from 0 with unlimited range; its position is not applied to
            // any view, computeScroll only uses its direction and velocity.
            mScroller.fling(
                0,  /*startX*/
                0,  /*startY*/
                0,  /*velocityX*/
                velocity.toInt(),  /*velocityY*/
                0,  /*minX*/
                0,  /*maxX*/
                -Int.MAX_VALUE,  /*minY*/
                Int.MAX_VALUE /*maxY*/
            )
            mScroller.computeScrollOffset()
            invalidate()
        }
        // Returns false in every case, so onNestedPreFling always passes the pre-fling on to the
        // ancestors.
        return false
    }

    /**
     * Runs per frame while the fling is active; invalidate keeps frames coming until the content
     * wrapper allows a drag in the fling direction.
     */
    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // finalY has the sign of the fling velocity, so it selects whether canDragDown or
            // canDragUp is checked.
            val dy = mScroller.finalY
            if (dy < 0 && enableOverScroll && this.mOverScrollContent?.canDragDown() == true ||
                dy > 0 && enableOverScroll && this.mOverScrollContent?.canDragUp() == true
            ) {
                // The fling spring starts only if an earlier frame passed through the else branch;
                // either way the Scroller is stopped, which ends this polling.
                if (mVerticalPermit) {
                    animSpinnerBounce(if (dy > 0) -mScroller.currVelocity else mScroller.currVelocity)
                }
                mScroller.forceFinished(true)
            } else {
                // Content cannot be dragged this way yet: mark that the fling ran past such a
                // frame and ask for another frame.
                mVerticalPermit = true
                invalidate()
            }
        }
    }


    /**
     * Turns a finger or nested-scroll delta into a new content offset. The delta is negated, so a
     * downward drag (negative movedDy) raises translationY; the horizontal orientation first
     * scales it by height/width. Moving back uses ratio 1, while pulling further is damped by
     * forwardRatio times the unused share of the limit. Example: forwardRatio 0.5, limit 400,
     * offset 100 gives 0.375, so a delta of -20 adds 7.5 and the kernel moves to 107.
     */
    private fun moveSpinnerInfinitely(dy: Float, limiting: Boolean, totalDy: Int) {
        var realDy = dy
        if (orientation != LinearLayout.VERTICAL) {
            realDy = dy * height / width
        }
        realDy = -1.toFloat() * realDy
        val offsetMax = if (maxOffset > 0) maxOffset else defaultMaxOffset
        val dragDrag: Float = if (limiting) {
            // Limit Back
            touchDragRatioBck
        } else {
            // Ratio Forward
            forwardRatio * (offsetMax - abs(transition)) / offsetMax
        }
        realDy *= dragDrag
        // Listeners get the target offset before the content moves.
        this@SkyOverScrollLayout.onOverScrollChange(transition + realDy)
        mKernel.moveSpinner((transition + realDy).toInt(), true)
    }

    override fun getNestedScrollAxes(): Int {
        return mNestedParent.nestedScrollAxes
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 处理多指触控
        val action = ev.actionMasked
        mActionEvent = ev
        val isPointerUp = action == MotionEvent.ACTION_POINTER_UP
        // On ACTION_POINTER_UP the lifting pointer is left out, so the focus is the average of the
        // pointers that stay.
        val skipIndex = if (isPointerUp) ev.actionIndex else -1
        var sumX = 0F
        var sumY = 0F
        val count = ev.pointerCount
        for (i in 0 until count) {
            if (skipIndex != i) {
                sumX += ev.getX(i)
                sumY += ev.getY(i)
            }
        }
        val div = if (isPointerUp) count - 1 else count
        val focusX = sumX / div
        val focusY = sumY / div
        // Adding or lifting a finger mid-drag makes the focus jump; shifting mTouchY by the same
        // jump keeps dy unchanged. Example: focus moving from 300 to 340 raises mTouchY by 40.
        if (isPointerUp || action == MotionEvent.ACTION_POINTER_DOWN) {
            if (mIsBeingDragged) {
                mTouchY += focusY - this@SkyOverScrollLayout.mLastTouchY
            }
        }
        this@SkyOverScrollLayout.mLastTouchX = focusX
        this@SkyOverScrollLayout.mLastTouchY = focusY
        // 错误事件 直接返回 / Nested Scroll Func
        if (mNestedInProgress || !this.enableOverScroll) return super.dispatchTouchEvent(ev)
        // A new ACTION_DOWN cancels both springs so the finger takes over from a running
        // animation.
        this@SkyOverScrollLayout.interceptAnimatorByAction(action)
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                // dx and dy are measured from the drag anchor, not from the previous event; xVel
                // is the raw X travel since ACTION_DOWN.
                val dx = focusX - mTouchX
                var dy = focusY - mTouchY
                val xVel = ev.rawX-mLastTouchRawX

                mVelocityTracker.addMovement(ev)
                if (!mIsBeingDragged && !mEnableDisallowIntercept) {
                    if (mDragDirection != 'h' && mOverScrollContent != null) {
                        if (mDragDirection == 'v' || abs(dy) >= mTouchSlop && abs(
                                dx
                            ) < abs(dy)
                        ) {
                            // A drag starts only when the wrapper reports the content can be
                            // dragged in the dy direction, or when dy runs back across an offset
                            // of the opposite sign, e.g. dy > 0 with a negative offset.
                            mDragDirection = 'v'
                            // shouldOverScrollFirstTouch 开关判断
                            if (shouldOverScrollFirstTouch(dy, xVel) &&
                                (dy > 0 && (transition < 0 || mOverScrollContent?.canDragDown() == true) ||
                                        dy < 0 && (transition > 0 || mOverScrollContent?.canDragUp() == true))
                            ) {
                                mIsBeingDragged = true
                                // The anchor is put one slop behind the finger so the drag begins
                                // at slop distance instead of the whole travel. Example: slop 24,
                                // down at 500, focus 530 gives mTouchY 506 and dy 24.
                                mTouchY = if (dy > 0) focusY - mTouchSlop else focusY + mTouchSlop
                            }
                            if (mIsBeingDragged) {
                                dy = focusY - mTouchY
                                // Children that took ACTION_DOWN get a cancel so they drop the
                                // gesture; ev itself is changed to ACTION_CANCEL.
                                if (mSuperDispatchTouchEvent) {
                                    ev.action = MotionEvent.ACTION_CANCEL
                                    super.dispatchTouchEvent(ev)
                                }
                                val parent = this.parent
                                // Keeps ancestors from taking the rest of the drag.
                                if (parent is ViewGroup) {
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }
                            }
                        }
                        // Once locked horizontally, no drag can start in this gesture.
                        if (abs(dx) >= mTouchSlop && abs(dx) > abs(dy) && mDragDirection != 'v') {
                            mDragDirection = 'h';
                        }
                    }
                }
                // Until a drag starts, moves reach the children untouched.
                if (!this.enableOverScroll || !mIsBeingDragged) return super.dispatchTouchEvent(ev)
                val consumed = intArrayOf(0, 0)
                val offsetInWindow = intArrayOf(0, 0)

                // Offers the drag to the ancestors; dy is negated because a downward finger
                // scrolls toward the top in nested-scroll terms.
                this@SkyOverScrollLayout.nestedScroll(dx.toInt(), -dy.toInt(), offsetInWindow, consumed)
                // movedDy is the increment since the previous move, less what the ancestors
                // consumed or moved this view. Example: dy 40 after 30, with nothing taken, gives
                // movedDy -10.
                val movedDy = -(dy - offsetInWindow[1] - consumed[1] - lastOffset)
                lastOffset = dy
                // limiting is true when dy points against the current offset, i.e. the finger
                // pushes the content back toward rest.
                this@SkyOverScrollLayout.moveSpinnerInfinitely(movedDy, transition * dy < 0, dy.toInt())
                return true
            }

            MotionEvent.ACTION_UP -> {
                mVelocityTracker.addMovement(ev)
                // Velocity in pixels per second, capped at the system maximum fling velocity; only
                // Y is kept.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
                mCurrentVelocity = mVelocityTracker.yVelocity.toInt()
                this@SkyOverScrollLayout.startFlingIfNeed(0F)
                mVelocityTracker.clear()

                mDragDirection = 'n';
                // A pending falsified event is dropped and replaced by a synthetic up at the
                // anchor X and current focus Y.
                if (mFalsifyEvent != null) {
                    mFalsifyEvent?.recycle()
                    mFalsifyEvent = null

                    // 抬起事件
                    val time = ev.eventTime
                    val upEvent = MotionEvent.obtain(time, time, action, mTouchX, focusY, 0)
                    super.dispatchTouchEvent(upEvent)
                    upEvent.recycle()
                }
                mLastTouchRawX = 0F
                // Every release calls overSpinner, which starts the drag spring while the content
                // is offset.
                this@SkyOverScrollLayout.overSpinner()
                // An up ending a drag this layout owned is consumed; otherwise it also reaches the
                // children.
                if (mIsBeingDragged) {
                    mIsBeingDragged = false
                    return true
                }
            }

            MotionEvent.ACTION_DOWN -> {
                lastOffset = 0F
                mCurrentVelocity = 0
                mVelocityTracker.addMovement(ev)
                // Stops any fling so computeScroll cannot start a bounce under the new finger.
                mScroller.forceFinished(true)
                mTouchX = focusX
                mTouchY = focusY
                mIsBeingDragged = false
                mEnableDisallowIntercept = false
                // The down still reaches the children; the result decides later whether they need
                // a cancel.
                mSuperDispatchTouchEvent = super.dispatchTouchEvent(ev)
                mOverScrollContent?.onActionDown(ev)
                // Begins a vertical nested scroll with the ancestors so drag moves can be offered
                // to them.
                mNestedChild.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
                this@SkyOverScrollLayout.mLastTouchRawX = ev.rawX
                // Returning true keeps this layout receiving the gesture even when no child wants
                // it.
                return true
            }
            // Cancel mirrors ACTION_UP without a fling: state is reset and overSpinner runs.
            MotionEvent.ACTION_CANCEL -> {
                mVelocityTracker.clear()
                mDragDirection = 'n';
                if (mFalsifyEvent != null) {
                    mFalsifyEvent?.recycle()
                    mFalsifyEvent = null

                    // 取消事件
                    val time = ev.eventTime
                    val cancelEvent = MotionEvent.obtain(time, time, action, mTouchX, focusY, 0)
                    super.dispatchTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                }
                this@SkyOverScrollLayout.overSpinner()
                if (mIsBeingDragged) {
                    mIsBeingDragged = false
                    return true
                }
            }
            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Zero width and height mean MATCH_PARENT in the overload below.
     */
    override fun setDragContent(contentView: View): InnerOverScrollLayout {
        return this.setDragContent(contentView, 0, 0)
    }

    override fun setDragContent(contentView: View, width: Int, height: Int): InnerOverScrollLayout {
        // Removes the previous content view, so only one content is held at a time.
        if (this.mOverScrollContent != null) super.removeView(mOverScrollContent?.view)
        // The view's own layout params win; the size arguments apply only to a view without
        // params.
        val layoutParams = contentView.layoutParams ?: LayoutParams(
            if (width == 0) ViewGroup.LayoutParams.MATCH_PARENT else width,  /*width*/
            if (height == 0) ViewGroup.LayoutParams.MATCH_PARENT else height /*height*/
        )
        super.addView(contentView, this.childCount, layoutParams)
        // Content 配置
        val content = OverScrollContentWrapper(contentView)
        this.mOverScrollContent = content
        // Before attachment, onAttachedToWindow wires the decider and kernel instead.
        if (this.mAttachedToWindow) {
            content.setScrollBoundaryDecider(this.mScrollBoundaryDecider)
            this.mOverScrollContent?.setUpComponent(this.mKernel)
        }
        return this
    }


    override fun initAnimation(view: View) {
        super.initAnimation(view)
    }

    /**
     * The parameter is the target offset, not a fraction; listeners get it truncated toward zero.
     */
    fun onOverScrollChange(percent: Float) {
        for (listener in overScrollListener) {
            listener.onOverScrollOffsetChange(percent.toInt())
        }
    }


    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflation fails with IllegalArgumentException when more than two children are declared.
        if (super.getChildCount() > 2) {
            throw IllegalArgumentException("最多只支持1个子View，Most only support one sub view")
        }
        initAnimation()
    }

    /**
     * Wraps the first child as content and detaches the shared update listener before
     * initAnimation(view), reattaching it afterward.
     */
    private fun initAnimation() {
        super.getChildAt(0)?.also { contentView ->
            this.mOverScrollContent = OverScrollContentWrapper(contentView)
            this.clearAnimationListener()
            this.initAnimation(contentView)
            this.initAnimationListener()
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Springs are rebuilt only when they do not exist, e.g. after onDetachedFromWindow dropped
        // them.
        if (!mAttachedToWindow && dragOverScrollAnim == null) {
            this.initAnimation()
        }
        mAttachedToWindow = true
        if (!this.isInEditMode()) {
            // Content set neither by inflation nor by setDragContent is taken from the first child
            // here.
            if (this.mOverScrollContent == null) {
                val childAt = this.getChildAt(0)
                if (childAt != null) this.mOverScrollContent =
                    OverScrollContentWrapper(childAt)
            }
            this.mOverScrollContent?.setScrollBoundaryDecider(this.mScrollBoundaryDecider)
            this.mOverScrollContent?.setUpComponent(this.mKernel)
            // A leftover offset is cleared through the wrapper, bypassing the kernel.
            if (this.transition != 0) this.mOverScrollContent?.moveSpinner(0)
        }
        // The content is drawn above any other child.
        this.mOverScrollContent?.view?.also{
            super.bringChildToFront(it)
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAttachedToWindow = false
        // Springs are cancelled, unhooked and dropped so none keeps running while detached;
        // onAttachedToWindow rebuilds them.
        if (dragOverScrollAnim != null) {
            dragOverScrollAnim?.cancel()
            flingOverScrollAnim?.cancel()
            flingOverScrollAnim?.removeUpdateListener(this.animationUpdateListener)
            dragOverScrollAnim?.removeUpdateListener(this.animationUpdateListener)
            flingOverScrollAnim = null
            dragOverScrollAnim = null
        }
        // The offset is reset through the kernel so the view comes back at rest.
        if (this.transition != 0) {
            mKernel.moveSpinner(0, true)
        }
    }

    /**
     * Only the content view is positioned, at padding plus margins; other children, and a content
     * tagged "GONE" under R.id.srl_tag, are not laid out here.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val childCount = super.getChildCount()
        for (i in 0 until childCount) {
            val childAt = super.getChildAt(i)
            if (childAt.visibility != View.GONE && "GONE" != childAt.getTag(R.id.srl_tag)) {
                val view = mOverScrollContent?.view
                if (view != null && view === childAt) {
                    val params = view.layoutParams as? MarginLayoutParams ?: sDefaultMarginLP
                    val left = params.leftMargin + paddingLeft
                    val top = params.topMargin + paddingTop
                    view.layout(left, top, view.measuredWidth + left, view.measuredHeight + top)
                }
            }
        }
        // 默认最大位移为内容高度的一半
        defaultMaxOffset = (mOverScrollContent?.view?.height ?: 0) / 2F
    }

    /**
     * Measures the first child only when it is the content; the layout wraps it plus padding and
     * margins, or falls back to the suggested minimum size.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var contentWidth = 0
        var contentHeight = 0
        val childAt: View? = super.getChildAt(0)
        if (childAt != null && childAt.visibility != View.GONE && "GONE" != childAt.getTag(R.id.srl_tag)
            && mOverScrollContent != null && mOverScrollContent?.view === childAt
        ) {
            val view = mOverScrollContent?.view ?: return
            val layoutParams = view.layoutParams
            val params = layoutParams as? MarginLayoutParams ?: sDefaultMarginLP
            val childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthMeasureSpec,
                paddingLeft + paddingRight + params.leftMargin + params.rightMargin, layoutParams.width
            )
            val childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightMeasureSpec,
                paddingTop + paddingBottom + params.topMargin + params.bottomMargin, layoutParams.height
            )
            view.measure(childWidthSpec, childHeightSpec)
            contentWidth += view.measuredWidth + params.leftMargin + params.rightMargin
            contentHeight += view.measuredHeight + params.topMargin + params.bottomMargin
        }
        val totalWidth = paddingLeft + paddingRight + contentWidth
        val totalHeight = paddingTop + paddingBottom + contentHeight
        super.setMeasuredDimension(
            View.resolveSize(totalWidth.coerceAtLeast(super.getSuggestedMinimumWidth()), widthMeasureSpec),
            View.resolveSize(totalHeight.coerceAtLeast(super.getSuggestedMinimumHeight()), heightMeasureSpec)
        )
        // Focus X defaults to the horizontal center until a touch arrives.
        mLastTouchX = measuredWidth / 2F
    }

    private fun clearAnimationListener() {
        dragOverScrollAnim?.removeUpdateListener(this.animationUpdateListener)
        flingOverScrollAnim?.removeUpdateListener(this.animationUpdateListener)
    }

    /**
     * Cancels both springs on ACTION_DOWN (0); onNestedScrollAccepted passes 0 for the same
     * effect.
     */
    private fun interceptAnimatorByAction(action: Int) {
        if (action == MotionEvent.ACTION_DOWN) {
            if (dragOverScrollAnim != null) {
                dragOverScrollAnim?.cancel()
            }
            if (flingOverScrollAnim != null) {
                flingOverScrollAnim?.cancel()
            }
        }
    }

    private fun initAnimationListener() {
        dragOverScrollAnim?.addUpdateListener(this.animationUpdateListener)
        flingOverScrollAnim?.addUpdateListener(this.animationUpdateListener)
    }

    override fun setFlingVelocityRatio(velocityRatio: Float) {
        super.setFlingVelocityRatio(velocityRatio)
    }

    /**
     * Lazy, so one listener instance is shared by both springs and by the add and remove calls.
     */
    private val animationUpdateListener: DynamicAnimation.OnAnimationUpdateListener by lazy {
        OverScrollAnimationListener(this) }

    override fun updateForwardRatio(forwardRatio: Float) {
        super.updateForwardRatio(forwardRatio)
    }

    override fun updateDragDampingRatio(@FloatRange(from = 0.0) ratio: Float) {
        super.updateDragDampingRatio(ratio)
    }

    override fun updateDragStiffness(@FloatRange(from = 0.0, fromInclusive = false) stiffness: Float) {
        super.updateDragStiffness(stiffness)
    }

    override fun updateFlingDampingRatio(@FloatRange(from = 0.0) ratio: Float) {
        super.updateFlingDampingRatio(ratio)
    }

    override fun updateFlingStiffness(@FloatRange(from = 0.0, fromInclusive = false) stiffness: Float) {
        super.updateFlingStiffness(stiffness)
    }



    /*===============================NestedScroll Parent====================================*/
    /**
     * 嵌套滚动, 拦截惯性滑动
     * @param target View
     * @param velocityX 惯性X
     * @param velocityY 惯性Y
     * @return 是否拦截惯性滑动
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Uses the velocity on the active axis only.
        val velocity = if (orientation == LinearLayout.HORIZONTAL) velocityX else velocityY
        if (!startFlingIfNeed(velocity)) {
            mNestedChild.dispatchNestedPreFling(velocityX, velocityY)
        }
        // Consumes the fling only while the content is offset and the speed is under 8000, so
        // faster flings still reach the child.
        return transition != 0 && abs(velocity) < 8000
    }

    /**
     * Post-fling is only relayed to the ancestors.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return mNestedChild.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    /*===============================NestedScroll Child(Head)====================================*/
    /**
     * 将拖动位移分发给嵌套滚动的父布局
     * @param dx X增量
     * @param dy y增量
     * @param offsetInWindow 接收窗口内偏移
     * @param consumed 接收父布局的消耗
     */
    private fun nestedScroll(dx: Int, dy: Int, offsetInWindow: IntArray, consumed: IntArray) {
        // Full dx and dy are offered as pre-scroll and then reported as unconsumed, so ancestors
        // can react in both phases; consumed and offsetInWindow flow back to ACTION_MOVE.
        mNestedChild.dispatchNestedPreScroll(dx, dy, consumed, intArrayOf(0, 0), ViewCompat.TYPE_TOUCH)
        mNestedChild.dispatchNestedScroll(
            0, 0,
            dx, dy, offsetInWindow, ViewCompat.TYPE_TOUCH, intArrayOf(0, 0)
        )
    }

    /**
     * 滚动接受
     * 通知 NestedScrollChild 滑动发生 触发[onNestedPreScroll]
     * @param child Child
     * @param target View
     * @param axes 滚动轴向, 需与当前方向一致
     * @return Ture, 进行滚动预处理[onNestedPreScroll]
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        // Accepts only when enabled and the requested axes include this layout's orientation.
        return (this.isEnabled
                && this.isNestedScrollingEnabled()
                && this.isNestedInProgress(axes))
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // A child's disallow request is honored only when the content's scrollable view has nested
        // scrolling enabled; otherwise it is ignored and this layout may still take the drag.
        mOverScrollContent?.scrollableView?.takeIf { ViewCompat.isNestedScrollingEnabled(it) }?.also {
            mEnableDisallowIntercept = disallowIntercept
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    private fun shouldOverScrollFirstTouch(dy: Float, rawDx: Float): Boolean {
        // Vertical layouts always allow it; horizontal ones need the raw X travel to point the
        // same way as dy.
        return orientation == LinearLayout.VERTICAL || (dy > 0 && rawDx > 0 || dy < 0 && rawDx < 0)
    }

    private fun isNestedInProgress(axes: Int): Boolean {
        val targetAxes =
            if (axes and ViewCompat.SCROLL_AXIS_VERTICAL == ViewCompat.SCROLL_AXIS_VERTICAL && orientation == LinearLayout.VERTICAL) {
                true
            } else (axes and ViewCompat.SCROLL_AXIS_HORIZONTAL == ViewCompat.SCROLL_AXIS_HORIZONTAL && orientation == LinearLayout.HORIZONTAL)
        return targetAxes
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        this.mEnableNestedScrolling = enabled
        mNestedChild.isNestedScrollingEnabled = enabled
    }

    /**
     * 通知 NestedScrollChild 滑动发生 触发[onNestedScroll]
     * @param child Child
     * @param target View
     * @param axes 滚动轴向, ViewCompat.SCROLL_AXIS_VERTICAL == 2
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        mNestedParent.onNestedScrollAccepted(child, target, axes)
        mNestedChild.startNestedScroll(axes and ViewCompat.SCROLL_AXIS_VERTICAL)
        // Sets the flag that makes dispatchTouchEvent stand aside until onStopNestedScroll.
        mNestedInProgress = isNestedInProgress(axes)
        interceptAnimatorByAction(0) // 取消进行中的动画
    }

    /**
     * 自测滑动预处理
     * @param target View
     * @param dx X增量
     * @param dy Y增量
     * @param consumed X,Y已消耗(输入作用)
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val ratio = if (orientation == LinearLayout.VERTICAL) dy else dx
        var dxConsumed = 0
        var dyConsumed = 0
        // Consumes scroll only when it points the same way as the offset, shrinking it to zero at
        // most. Example: offset 30 and dy 50 consume 30; moveSpinnerInfinitely negates it with
        // ratio 1, landing on 0, and the other 20 go to the ancestors.
        if (enableOverScroll && transition * ratio > 0) {
            //onTouchEvent暂停时界面回退事件逻辑 spinner != 0 下拉回弹 /nested滚动状态
            dxConsumed = if (abs(ratio) > abs(transition)) transition else ratio
            moveSpinnerInfinitely(dxConsumed.toFloat(), true, ratio)
            // The amount is computed in dxConsumed; vertical layouts move it into dyConsumed.
            if (orientation == LinearLayout.VERTICAL) { // 找到滚动方向赋值
                dyConsumed = dxConsumed
                dxConsumed = 0
            }
        }
        // The rest is offered to the ancestors, and their consumption is added to this layout's.
        mNestedChild.dispatchNestedPreScroll(dx - dxConsumed, dy - dyConsumed, consumed, null)
        consumed[1] += dyConsumed
        consumed[0] += dxConsumed
    }

    /**
     * 滚动事件分发后通知滚动增量
     * @param target View
     * @param dxConsumed X增量
     * @param dyConsumed Y增量
     * @param dxUnconsumed X增量
     * @param dyUnconsumed Y增量
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        val isScrolled = mNestedChild.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow)
        // Leftover scroll plus how far the ancestors moved this view becomes offset on the active
        // axis.
        val scrollingY = if (orientation == LinearLayout.HORIZONTAL) dxUnconsumed + mParentOffsetInWindow[0] else dyUnconsumed + mParentOffsetInWindow[1]
        // When the ancestors did not scroll, this view's parent is asked not to intercept.
        if (!isScrolled) {
            val parent = this.parent
            parent?.apply { requestDisallowInterceptTouchEvent(true) }
        }
        if (enableOverScroll) {
            // Leftover with the same sign as the offset shrinks it at ratio 1; otherwise the
            // damped forward ratio applies.
            this.moveSpinnerInfinitely(scrollingY.toFloat(), (transition) * scrollingY > 0, scrollingY)
        }
    }

    /**
     * Asks the kernel to animate toward 0; nothing starts when the content is already there.
     */
    private fun overSpinner() {
        mKernel.animSpinner(0)
    }


    /**
     * Leaves nested mode, starts the spring when offset, and ends this view's own nested scroll
     * with its ancestors.
     */
    override fun onStopNestedScroll(target: View) {
        mNestedParent.onStopNestedScroll(target)
        mNestedInProgress = false
        overSpinner()
        mNestedChild.stopNestedScroll()
    }


    private var mVelocityTracker: VelocityTracker
    private var mTouchSlop = 0
    private var mMinimumVelocity = 0
    private var mMaximumVelocity = 0
    private var mCurrentVelocity = 0
    private var mScroller: Scroller

    /**
     * Orientation is set to vertical after initAttributes runs, whatever it set before.
     */
    init {
        val configuration = ViewConfiguration.get(context)
        mScroller = Scroller(context)
        mVelocityTracker = VelocityTracker.obtain()
        mTouchSlop = configuration.scaledTouchSlop
        mMinimumVelocity = configuration.scaledMinimumFlingVelocity
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity
        // The child helper starts enabled to match mEnableNestedScrolling.
        mNestedChild.isNestedScrollingEnabled = mEnableNestedScrolling
        this.initAttributes(attrs, context)
        this.orientation = LinearLayout.VERTICAL
    }

}
