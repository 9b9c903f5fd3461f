/*
 * A bottom panel dialog that puts the caller's content inside an inflated container of
 * coordinator, sheet frame and template layout, and moves the sheet through a
 * SkyBottomPanelBehavior attached to the sheet frame. The constructors build the container and
 * behavior at once, and every setContentView path goes through wrapInBottomSheet, which also wires
 * mask clicks, accessibility dismiss and touch blocking. onCreate registers a window-insets
 * animation callback that lifts the coordinator above the keyboard and lowers it again, while
 * onStart plays the enter animation and applies landscape sizing. A companion list records showing
 * panels in order, so showing one shrinks the panel below it and dismissing one restores its
 * predecessor. dismiss blocks re-entry and runs the real dismiss only after the exit animation's
 * duration has elapsed.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.solmevia.skydesign.R
import com.solmevia.skydesign.utils.DisplayUtilKt.dp2px
import com.solmevia.skydesign.round.RoundRectDrawable
import com.solmevia.skydesign.utils.ViewExtKt.hideKeyboard
import com.solmevia.skydesign.utils.NightModeUtilKt.isAppNightMode

import java.util.LinkedList

/**
 * 底部面板对话框
 */
open class SkyBottomPanelDialog : AppCompatDialog {
    /**
     * Kept in step with super.setCancelable by setMCancelable; mask clicks and the accessibility
     * dismiss action read this copy.
     */
    private var mCancelable = true
    private var canceledOnTouchOutside = false
    /**
     * Once true, shouldWindowCloseOnTouchOutside returns the cached canceledOnTouchOutside instead
     * of reading the theme attribute again.
     */
    private var canceledOnTouchOutsideSet = false

    /**
     * Inflated once by ensureContainerAndBehavior; null is the signal that the views still have to
     * be built.
     */
    private var container: FrameLayout? = null

    /**
     * Sheet frame that carries the behavior, the rounded background and the enter, exit and
     * stacking animations.
     */
    internal var bottomSheet: FrameLayout? = null

    //主要控制 面板上滑移动 位置
    private var coordinator: CoordinatorLayout? = null
    /**
     * When true, cancel first moves the behavior to STATE_HIDDEN; if the behavior then reports
     * STATE_HIDDEN to bottomSheetCallback, the repeated cancel reaches super.cancel because the
     * state is already hidden.
     */
    var dismissWithAnimation = false
    internal var templateLayout: SkyBottomPanelTemplateLayout? = null
    private var behaviorField: SkyBottomPanelBehavior<FrameLayout>? = null
    /**
     * Set by release on detach so that onAttachedToWindow re-initialises the animator and callback
     * when the same instance is shown again.
     */
    private var isBehaviorRelease = false
    /**
     * False turns off keyboard following in both insets callbacks through checkListenKeyBoard.
     */
    var isListenKeyboard = true
    internal var onBackPressedListener: OnBackPressedListener? = null
    /**
     * Taken from the insets animation bounds minus the navigation bar height, so it can be zero or
     * negative.
     */
    private var keyboardHeight = 0 //键盘弹起高度
    /**
     * Applied by wrapInBottomSheet, so a value set before setContentView still takes effect.
     */
    private var isMaskViewVisible = true
    private var hasShowAnim = true
    private var hasDismissAnim = true
    private var maskView: View? = null
    /**
     * Only the hidden state acts; slide and layout changes are ignored.
     */
    private val bottomSheetCallback: SkyBottomPanelBehavior.BottomSheetCallback =
        object : SkyBottomPanelBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == SkyBottomPanelBehavior.STATE_HIDDEN) {
                    cancel()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onLayoutChanged() {

            }
        }

    /**
     * Re-entry guard for dismiss, cleared only after super.dismiss has run or thrown.
     */
    private var isDismissing = false
    /**
     * When true, this dialog does not scale or shift when another panel is stacked over it.
     */
    private var ignoreOverlayAnim = false
    private val edgeToEdgeEnabled = true
    /**
     * Holds the colour resource id given to setChildBackgroundColor, not a resolved colour.
     */
    private var backgroundColor = 0

    /**
     * A themeResId of 0 maps to SkyBottomPanelStyle; the container is built here so behavior and
     * views exist before setContentView.
     */
    @JvmOverloads
    constructor(context: Context, @StyleRes themeResId: Int = 0) : super(
        context,
        getThemeResId(themeResId)
    ) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        ensureContainerAndBehavior()
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Routing through setMCancelable keeps mCancelable equal to the flag given to super.
        setMCancelable(cancelable)
        ensureContainerAndBehavior()
    }

    /**
     * Builds the container when the field is still null; the !! requires
     * SkyBottomPanelBehavior.from to have returned a behavior.
     */
    val behavior: SkyBottomPanelBehavior<FrameLayout>
        get() {
        var bty = this.behaviorField
        if (bty == null) {
            ensureContainerAndBehavior()
            bty = this.behaviorField
        }
        return bty!!
    }

    override fun onStart() {
        super.onStart()
        behaviorField?.let {
            // A sheet left in STATE_HIDDEN by an earlier cancel is moved to state 3 before it is
            // shown again.
            if (it.mCurrentState == SkyBottomPanelBehavior.STATE_HIDDEN) {
                it.mCurrentState = 3
            }
        }
        if (hasShowAnim) {
            showDialogEnterAnimation()
        }
        checkLandscape()
    }


    override fun onBackPressed() {
        // Back goes to super only when there is no listener or the listener's callSuperBackPressed
        // returns true; false swallows the press.
        if (onBackPressedListener == null || onBackPressedListener!!.callSuperBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        // Turning on outside cancel also makes the dialog cancelable, because the mask click also
        // checks mCancelable.
        if (cancel && !mCancelable) {
            setMCancelable(true)
        }
        canceledOnTouchOutside = cancel
        canceledOnTouchOutsideSet = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            // The window draws its own system bar backgrounds, extends into the display cutout,
            // makes both bars translucent and fills the screen, so the mask and sheet layout span
            // the whole display.
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            val layoutParams = it.attributes
            layoutParams?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        // container is already built by the constructor, so the keyboard callback is always
        // registered here.
        registerKeyBoardListener()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // When dismiss has already removed this dialog from the stack, this call finds no index
        // and returns early.
        onPanelDialogDismiss(this)
        release()
    }

    @Suppress("DEPRECATION")
    private fun checkLandscape() {
        // Portrait leaves the coordinator width as it is; landscape caps it to the landscape max
        // width dimension.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (coordinator != null) {
                val lp: ViewGroup.LayoutParams = coordinator!!.layoutParams
                lp.width =
                    context.resources.getDimension(R.dimen.sky_bottom_panel_landscape_max_width)
                        .toInt()
                coordinator!!.layoutParams = lp
            }
            // Posted so it runs after templateLayout has been laid out and its height is known;
            // runLandscapeCheck skips the fix while that height is 0.
            templateLayout?.post(Runnable {
                runLandscapeCheck(
                    this@SkyBottomPanelDialog
                )
            })
            templateLayout?.setDragVisibility(false)
        }
    }

    /**
     * Idempotent: views and behavior are created only on the first call and later calls just
     * return the same container.
     */
    private fun ensureContainerAndBehavior(): FrameLayout {
        if (container == null) {
            val containerLayoutId = R.layout.sky_bottom_panel_dialog
            container = View.inflate(context, containerLayoutId, null) as FrameLayout
            coordinator = container!!.findViewById<View>(R.id.skyBottomPanelCoordinator) as CoordinatorLayout
            bottomSheet = container?.findViewById<View>(R.id.skyBottomPanelLayout) as FrameLayout
            templateLayout = container?.findViewById<View>(R.id.skyBottomPanelTemplateLayout) as SkyBottomPanelTemplateLayout
            // Bottom padding equal to the navigation bar height keeps the content above the bar;
            // runLandscapeCheck may later change it.
            templateLayout!!.setPadding(0,
                0,
                0,
                NavigationBarUtils.INSTANCE.getNavigationBarHeight(this.context))
            val bty = SkyBottomPanelBehavior.Companion.from(bottomSheet!!)
            behaviorField = bty
            // A null result from from skips the callback here, and the behavior getter's !! then
            // fails.
            bty?.setBottomSheetCallback(bottomSheetCallback)
        }

        return container!!
    }

    private fun registerKeyBoardListener() {
        container?.let {
            it.setWindowInsetsAnimationCallback(object :
                WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                // After the keyboard animation finishes, the real IME inset decides the outcome: a
                // zero bottom inset lowers the panel, any other value lifts it.
                override fun onEnd(animation: WindowInsetsAnimation) {
                    super.onEnd(animation)
                    if (!checkListenKeyBoard()) {
                        return
                    }
                    container?.let { layout ->
                        ViewCompat.getRootWindowInsets(layout)?.let { insets ->
                            if (insets.getInsets(WindowInsets.Type.ime()).bottom == 0) {
                                resetPanel()
                            } else {
                                translateUp()
                            }
                        }
                    }
                }

                override fun onStart(
                    animation: WindowInsetsAnimation,
                    bounds: WindowInsetsAnimation.Bounds
                ): WindowInsetsAnimation.Bounds {
                    // The upper bound's height minus the navigation bar; for example a bound from
                    // 0 to 900 px with a 48 px bar gives 852.
                    keyboardHeight =
                        bounds.upperBound.bottom - bounds.upperBound.top - NavigationBarUtils.INSTANCE.getNavigationBarHeight(
                            this@SkyBottomPanelDialog.context
                        )
                    if (checkListenKeyBoard()) {
                        // Fired at the start of the animation, before the final insets are known;
                        // onEnd corrects the result afterwards.
                        translatePanel()
                    }
                    return super.onStart(animation, bounds)
                }

                override fun onProgress(
                    insets: WindowInsets,
                    runningAnimations: List<WindowInsetsAnimation>
                ): WindowInsets {
                    // Frames pass through unchanged because the panel moves with its own view
                    // animator rather than per-frame insets.
                    return insets
                }
            })
        }
    }

    private fun release() {
        isBehaviorRelease = true
        onBackPressedListener = null
        // The behavior getter can rebuild the views here if behaviorField is still null.
        behavior.release()
    }

    private fun checkListenKeyBoard(): Boolean {

        // Height changes of 300 px or less in absolute value are ignored; for example a 200 px
        // inset change moves nothing.
        return isListenKeyboard && kotlin.math.abs(
            keyboardHeight
        ) > 300
    }

    private fun resetPanel() {
        // Runs only while the behavior marks the keyboard as showing; with no behavior the check
        // is false and the reset animation still runs.
        if (behaviorField?.let { !it.isKeyboardShowing } == true) {
            return
        }
        behaviorField?.isKeyboardShowing = false
        // The coordinator slides back to translationY 0 over 300 ms on the standard curve.
        coordinator?.animate()?.setDuration(300)?.setInterpolator(
            AnimationUtils.loadInterpolator(
                context,
                R.interpolator.sky_standard_curve_interpolator
            )
        )?.translationY(0f)
    }


    private fun translatePanel() {
        if (!checkListenKeyBoard()) {
            return
        }
        coordinator?.let {
            // Decides from the current translation: 0 means the panel is resting, so it is lifted;
            // anything else means it is lowered.
            if (it.translationY == 0f) {
                translateUp()
            } else {
                resetPanel()
            }
        }
    }

    private fun translateUp() {
        // The flag is set before animating so that repeated calls from onStart and onEnd do not
        // restart the lift.
        if ((behaviorField?.let { it.isKeyboardShowing } == true) == true) {
            return
        } else {
            behaviorField?.isKeyboardShowing = true
        }
        // The coordinator moves up by keyboardHeight over 350 ms; with 852 px the target
        // translationY is -852.
        coordinator?.animate()?.setDuration(350)?.setInterpolator(
            AnimationUtils.loadInterpolator(
                context,
                R.interpolator.sky_ease_out_strong_interpolator
            )
        )?.translationY(
            -keyboardHeight.toFloat()
        )
    }

    /**
     * An explicit view wins over layoutResId, and with 0 and no view the template is left empty;
     * existing children are always removed first.
     */
    private fun wrapInBottomSheet(
        layoutResId: Int,
        view: View?,
        params: ViewGroup.LayoutParams?
    ): View {
        ensureContainerAndBehavior()
        var wrappedView: View? = null
        if (layoutResId != 0 || view != null) {
            // Inflated against coordinator only for layout params, without attaching, since
            // templateLayout adds it.
            val fView = view ?: layoutInflater!!.inflate(layoutResId, coordinator, false)
            wrappedView = fView
        }
        templateLayout?.removeAllChildViews()
        if (params == null) {
            wrappedView?.let { templateLayout?.addChildView(it) }
        } else {
            wrappedView?.let { templateLayout?.addChildView(it, params) }
        }
        // Cancels only when the dialog is cancelable, showing and allowed to close on an outside
        // touch, whether set explicitly or taken from the theme.
        maskView = container?.findViewById<View>(R.id.skyBottomPanelTouchOutside)?.also {
            // 点击遮罩区域时取消对话框
            it.setOnClickListener {
                if (mCancelable && isShowing && shouldWindowCloseOnTouchOutside()) {
                    cancel()
                }
            }
        }
        // The first panel on screen gets the normal mask colour, and a panel opened while others
        // are recorded gets the second mask colour.
        maskView?.setBackgroundResource(if (panelDialogRecordList.isEmpty()) R.color.sky_bg_color_dn_mask else R.color.sky_bg_color_dn_mask2)

        maskView?.let {
            it.visibility = if (isMaskViewVisible) View.VISIBLE else View.GONE
        }

        bottomSheet!!.let {
            // mCancelable is read each time the node is built, so the dismiss action follows later
            // changes to cancelability.
            ViewCompat.setAccessibilityDelegate(
                it,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        if (mCancelable) {
                            info.addAction(AccessibilityNodeInfo.ACTION_DISMISS)
                            info.isDismissable = true
                        } else {
                            info.isDismissable = false
                        }
                    }

                    override fun performAccessibilityAction(
                        host: View,
                        action: Int,
                        args: Bundle?
                    ): Boolean {
                        if (action == AccessibilityNodeInfo.ACTION_DISMISS && mCancelable) {
                            cancel()
                            return true
                        }
                        return super.performAccessibilityAction(host, action, args)
                    }
                })


            // 拦截面板上的触摸事件，避免传递到遮罩层
            it.setOnTouchListener { _, _ ->
                true
            }
        }
        return container!!
    }

    override fun cancel() {
        val behavior: SkyBottomPanelBehavior<FrameLayout> = this.behavior
        // With animation on and the sheet not yet hidden, only the behavior state changes;
        // otherwise the dialog cancels directly.
        if (dismissWithAnimation && behavior.mCurrentState != SkyBottomPanelBehavior.STATE_HIDDEN) {
            behavior.mCurrentState = SkyBottomPanelBehavior.STATE_HIDDEN
        } else {
            super.cancel()
        }
    }

    final override fun show() {
        // The panel is recorded after super.show so the one below starts shrinking while this one
        // enters.
        super.show()
        onPanelDialogShow(this)
    }

    /**
     * Removes this panel from the stack at once so the panel below is restored during the exit
     * animation, and hides the keyboard through the decor view.
     */
    final override fun dismiss() {
        if (isDismissing) {
            return
        }
        isDismissing = true
        onPanelDialogDismiss(this)
        val top = window?.decorView
        top?.let {
            hideKeyboard(it)
        }
        if (hasDismissAnim) {
            // Any exception from the delayed super.dismiss is logged, and isDismissing is reset
            // either way.
            showDialogExitAnimation {
                try {
                    super@SkyBottomPanelDialog.dismiss()
                } catch (e: Exception) {
                    Log.e("SkyBottomPanelDialog", e.message.toString())
                    e.printStackTrace()
                }
                //恢复状态
                isDismissing = false
            }
        } else {
            super.dismiss()
            isDismissing = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a dialog that has been detached and released needs the animator and callback set up
        // again.
        if (isBehaviorRelease) {
            bottomSheet?.let { behavior.initSkyDynamicAnimator(it) }
            behavior.setBottomSheetCallback(bottomSheetCallback)
        }
    }

    /**
     * color is a colour resource id resolved through getColorStateList; the corner radius of 25 dp
     * is converted to pixels.
     */
    fun setChildBackgroundColor(color: Int) {
        backgroundColor = color
        val radius = 25f
        val temp = context.resources.getColorStateList(color, null)
        val roundRectDrawable = RoundRectDrawable(temp)
        roundRectDrawable.setRadius(dp2px(radius).toFloat())
        bottomSheet?.background = roundRectDrawable
    }

    /**
     * Set the view to a custom layout.
     */
    override fun setContentView(@LayoutRes layoutResId: Int) {
        super.setContentView(wrapInBottomSheet(layoutResId, null, null))
    }

    /**
     * Set the view to a custom layout.
     */
    override fun setContentView(view: View) {
        super.setContentView(wrapInBottomSheet(0, view, null))
    }

    /**
     * Set the view to a custom layout with specified LayoutParams.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(wrapInBottomSheet(0, view, params))
    }

    private fun setMCancelable(cancelable: Boolean) {
        mCancelable = cancelable
        super.setCancelable(cancelable)
    }

    /**
     * Uses light bar icons in day mode and dark ones in night mode.
     */
    private fun setNavigationBars() {
        if (window != null) {
            val windowInsetsController =
                WindowCompat.getInsetsController(window!!, window!!.decorView)
            val isNightMode = isAppNightMode(context)
            windowInsetsController?.isAppearanceLightStatusBars = !isNightMode
            windowInsetsController?.isAppearanceLightNavigationBars = !isNightMode
        }

    }

    /**
     * Reads windowCloseOnTouchOutside from the theme once, with false as the default, and caches
     * the result.
     */
    private fun shouldWindowCloseOnTouchOutside(): Boolean {
        if (!canceledOnTouchOutsideSet) {
            val typedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
            canceledOnTouchOutside = typedArray.getBoolean(0, false)
            typedArray.recycle()
            canceledOnTouchOutsideSet = true
        }
        return canceledOnTouchOutside
    }

    /**
     * The mask fades in linearly over 350 ms while the sheet plays its enter animation.
     */
    private fun showDialogEnterAnimation() {
        val fastOutSlowInInterpolator: Interpolator = LinearInterpolator()
        maskView?.let {
            val alphaAnimation = AlphaAnimation(0f, 1f).apply {
                interpolator = fastOutSlowInInterpolator
                duration = 350
            }
            it.startAnimation(alphaAnimation)
        }
        val animEnterBottom = AnimationUtils.loadAnimation(context, R.anim.solmevia_dynamic_anim_enter_bottom_dialog)
        bottomSheet?.startAnimation(animEnterBottom)
    }

    private fun showDialogExitAnimation(callback: () -> Unit) {
        val fastOutSlowInInterpolator: Interpolator = LinearInterpolator()
        maskView?.let {
            val alphaAnimation = AlphaAnimation(1f, 0f).apply {
                interpolator = fastOutSlowInInterpolator
                duration = 200
            }
            it.startAnimation(alphaAnimation)
        }
        val animExitBottom = AnimationUtils.loadAnimation(context, R.anim.solmevia_dynamic_anim_exit_bottom_dialog)
        bottomSheet?.startAnimation(animExitBottom)
        // The callback runs on the main looper after the sheet exit animation's duration, so the
        // dialog stays visible until it ends.
        Handler(Looper.getMainLooper()).postDelayed({ callback() }, animExitBottom.duration)
    }

    /**
     * Entering shrinks the sheet to 95 percent and lifts it by 8 dp, and fillAfter keeps that
     * pose; exiting animates back to full size without fillAfter.
     */
    private fun showOverlayEnterExitAnim(isEnter: Boolean) {
        if (ignoreOverlayAnim) {
            return
        }

        if (bottomSheet == null) {
            return
        }
        // Scale pivot x is half the sheet width, for example 540 for a width of 1080.
        val duration = 350L
        val animationSet = AnimationSet(true).also {
            it.duration = duration
            it.interpolator = AnimationUtils.loadInterpolator(
                context,
                R.interpolator.sky_standard_curve_interpolator
            )
            it.fillAfter = isEnter
        }
        if (isEnter) {
            animationSet.addAnimation(
                ScaleAnimation(
                    1f,
                    0.95f,
                    1f,
                    0.95f,
                    bottomSheet!!.width / 2f,
                    bottomSheet!!.translationY
                )
            )
            animationSet.addAnimation(
                TranslateAnimation(
                    0f,
                    0f,
                    0f,
                    -dp2px(8f).toFloat()
                )
            )
        } else {
            animationSet.addAnimation(
                ScaleAnimation(
                    0.95f,
                    1f,
                    0.95f,
                    1f,
                    bottomSheet!!.width / 2f,
                    bottomSheet!!.translationY
                )
            )
            animationSet.addAnimation(
                TranslateAnimation(
                    0f,
                    0f,
                    -dp2px(8f).toFloat(),
                    0f
                )
            )
        }
        bottomSheet?.startAnimation(animationSet)
    }

    /**
     * Stores the flag even when the mask does not exist yet, so wrapInBottomSheet can apply it
     * later.
     */
    fun setDialogMaskVisibility(visible: Boolean) {
        isMaskViewVisible = visible
        maskView?.let {
            maskView?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Read only when another panel is shown above or dismissed from above this one.
     */
    fun setIgnoreOverlayAnimation(ignore: Boolean) {
        ignoreOverlayAnim = ignore
    }

    /**
     * Read in onStart, so it affects the next show.
     */
    fun setPanelHasShowAni(hasShowAni: Boolean) {
        hasShowAnim = hasShowAni
    }

    /**
     * Read in dismiss; false dismisses at once without the delayed callback.
     */
    fun setPanelHasDismissAni(hasDismissAni: Boolean) {
        hasDismissAnim = hasDismissAni
    }

    /**
     * Hook for back presses, consulted by onBackPressed.
     */
    abstract class OnBackPressedListener {
        abstract fun callSuperBackPressed(): Boolean
    }

    companion object {
        private fun getThemeResId(themeResId: Int): Int {
            return if (themeResId == 0) R.style.SkyBottomPanelStyle else themeResId
        }

        /**
         * Process-wide list in show order, with the top panel last; each entry is removed by
         * dismiss or detach.
         */
        private val panelDialogRecordList = LinkedList<SkyBottomPanelDialog>()

        /**
         * A duplicate show is ignored; otherwise the previous top shrinks, for example showing B
         * over A gives A then B and A shrinks.
         */
        private fun onPanelDialogShow(dialog: SkyBottomPanelDialog) {
            if (panelDialogRecordList.contains(dialog)) {
                return
            }
            val lastDialog = panelDialogRecordList.peekLast()
            panelDialogRecordList.offer(dialog)
            lastDialog?.showOverlayEnterExitAnim(true)
        }

        /**
         * The predecessor of the removed panel is restored; for example dismissing C from A, B, C
         * restores B, and removing the first entry restores nothing.
         */
        private fun onPanelDialogDismiss(dialog: SkyBottomPanelDialog) {
            val index = panelDialogRecordList.indexOf(dialog)
            if (index < 0) {
                return
            }
            val dialog2 = panelDialogRecordList.getOrNull(index - 1)
            panelDialogRecordList.remove(dialog)
            dialog2?.showOverlayEnterExitAnim(false)
        }

        /**
         * Starts from the landscape max height and uses the template height when it is smaller;
         * with a max of 600, a template of 450 gives 450 and one of 800 gives 600.
         */
        @Suppress("DEPRECATION")
        private fun runLandscapeCheck(dialog: SkyBottomPanelDialog) {
            // 景模式最高高度
            var peekHeight = dialog.context.resources.getDimension(R.dimen.sky_bottom_panel_landscape_max_height)
                .toInt()
            //获取到实际使用高度
            dialog.templateLayout?.let {
                //最大可用高度不能超横屏最大高度
                //布局过小直接使用布局高度
                //如果为零时，布局还没有初始化，不进行修正
                if (it.height == 0) return@let
                if (it.height != 0 && it.height < peekHeight) {
                    peekHeight = it.height
                }
                // 同时修正展开最高高度
                dialog.behavior.mExpandHeight = peekHeight
                // Expanded, middle and peek heights all get the same value, so in landscape the
                // sheet has one resting height.
                dialog.behavior.mMiddleHeight = peekHeight
                dialog.behavior.mPeekHeight = peekHeight
                // Bottom padding stays equal to the navigation bar height only on a device with a
                // gesture bar and no virtual keys; every other case clears it.
                if (!NavigationBarUtils.INSTANCE.isHasNavigationVirtualKey(dialog.context)) {
                    if (NavigationBarUtils.INSTANCE.isHasGestureBar(dialog.context)) {
                        it.setPadding(
                            0,
                            0,
                            0,
                            NavigationBarUtils.INSTANCE.getNavigationBarHeight(dialog.context)
                        )
                    } else {
                        it.setPadding(0, 0, 0, 0)
                    }
                } else {
                    it.setPadding(0, 0, 0, 0)
                }
                // The template is fixed to the computed height so content taller than the cap is
                // cut to it.
                val lp = it.layoutParams
                lp.height = peekHeight
                it.layoutParams = lp
            }
        }
    }
}
