/*
 * Configures a SkyBottomPanel by writing straight into its fields and by forwarding title and
 * button settings to the panel's child template layout. Each setter takes effect on the panel the
 * moment it runs, not at build time. Almost every setter returns the builder so calls can be
 * chained. When two calls touch the same field, the later one wins. build() hands back the same
 * panel instance that was passed in.
 */
package com.solmevia.skydesign.bottompanel

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.solmevia.skydesign.textbutton.SkyTextButton
import com.solmevia.skydesign.titlebar.SkyTitleBar

class SkyBottomPanelBuilder(private val skyBottomPanel: SkyBottomPanel) {

    /**
     * Read once at construction, so it keeps whatever mChildView held at that moment. All title
     * and bottom-button setters go through it, while the padding, max-height and getter methods
     * read mChildView fresh on each call.
     */
    private val templateBuilder: SkyBottomPanelTemplateLayout = skyBottomPanel.mChildView

    fun setContentView(@LayoutRes layoutId: Int): SkyBottomPanelBuilder {
        skyBottomPanel.addChildView(layoutId)
        return this
    }

    fun setContentView(view: View): SkyBottomPanelBuilder {
        skyBottomPanel.addChildView(view)
        return this
    }

    fun setContentView(child: View, params: ViewGroup.LayoutParams): SkyBottomPanelBuilder {
        skyBottomPanel.addChildView(child, params)
        return this
    }

    fun setPanelBackgroundColor(@ColorInt colorInt: Int): SkyBottomPanelBuilder {
        skyBottomPanel.setChildBackgroundColor(colorInt)
        return this
    }

    /**
     * The single value goes to all three limits. For example, 600 gives min = middle = max = 600,
     * and 0 gives -1 for all three.
     */
    fun setPanelHeight(height: Int): SkyBottomPanelBuilder {
        setPanelMinHeight(height)
        setPanelMiddleHeight(height)
        setPanelMaxHeight(height)
        return this
    }

    /**
     * Traced as written, minHeight is stored as both min and middle, and middleHeight is stored as
     * max. For example, (300, 800) gives min 300, middle 300 and max 800, and the child view's
     * layout height becomes 800.
     */
    fun setPanelHeight(minHeight: Int, middleHeight: Int): SkyBottomPanelBuilder {
        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(minHeight)
        setPanelMaxHeight(middleHeight)
        return this
    }

    /**
     * Max is set last, so the child view's layout height ends up equal to maxHeight whenever that
     * value is positive.
     */
    fun setPanelHeight(minHeight: Int, middleHeight: Int, maxHeight: Int): SkyBottomPanelBuilder {
        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(middleHeight)
        setPanelMaxHeight(maxHeight)
        return this
    }

    /**
     * Any non-positive value is stored as -1 rather than as the value given. For example, both 0
     * and -5 leave mMinHeight at -1. The same rule applies to the middle and max setters.
     */
    fun setPanelMinHeight(height: Int): SkyBottomPanelBuilder {
        if (height > 0) {
            skyBottomPanel.mMinHeight = height
        } else {
            skyBottomPanel.mMinHeight = -1
        }
        return this
    }

    fun setPanelMiddleHeight(height: Int): SkyBottomPanelBuilder {
        if (height > 0) {
            skyBottomPanel.mMiddleHeight = height
        } else {
            skyBottomPanel.mMiddleHeight = -1
        }
        return this
    }

    /**
     * Besides storing the limit, a positive height also resizes the child view itself. A
     * non-positive height stores -1 and leaves the child's current layout height as it is.
     */
    fun setPanelMaxHeight(height: Int): SkyBottomPanelBuilder {
        if (height > 0) {
            skyBottomPanel.mMaxHeight = height

            // This relies on the child already having layout params, because their height field is
            // changed in place.
            val childView = skyBottomPanel.mChildView
            childView.apply {
                val params = layoutParams
                params.height = height
                // Assigning the params back through the view's layoutParams property is what makes
                // Android lay the view out again with the new height.
                layoutParams = params
            }

        } else {
            skyBottomPanel.mMaxHeight = -1
        }
        return this
    }

    fun setPanelBottomPadding(bottom: Int): SkyBottomPanelBuilder {
        // Left, top and right padding are set to zero here, replacing any padding the child view
        // had on those sides.
        skyBottomPanel.mChildView.setPadding(0, 0, 0, bottom)
        return this
    }

    fun setPanelCancelByDis(cancel: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.mCanCancelByDis = cancel
        return this
    }

    fun setPanelCancelByVel(cancel: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.mCanCancelByVel = cancel
        return this
    }

    fun setOneStateMinVel(oneStateMinVel: Float): SkyBottomPanelBuilder {
        skyBottomPanel.mOneStateChangeMinVel = oneStateMinVel
        return this
    }

    fun setTwoStateMinVel(twoStateMinVel: Float): SkyBottomPanelBuilder {
        skyBottomPanel.mTwoStateChangeMinVel = twoStateMinVel
        return this
    }

    fun setDragCollisionDampingRatio(ratio: Float): SkyBottomPanelBuilder {
        skyBottomPanel.mDragAction.setCollisionDampingRatio(ratio)
        return this
    }

    /**
     * Values outside 0..3 are ignored and the previous state is kept. For example, 4 or -1 leaves
     * mCurrentState unchanged.
     */
    fun setPanelCurState(state: Int): SkyBottomPanelBuilder {
        if (state in 0..3) {
            skyBottomPanel.mCurrentState = state
        }
        return this
    }

    fun setPanelStateListener(stateListener: SkyBottomPanel.OnStateListener?): SkyBottomPanelBuilder {
        skyBottomPanel.setOnStateListener(stateListener)
        return this
    }

    fun setNoDrag(noDrag: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.noDrag = noDrag
        return this
    }

    fun setNeedCheckNavigationHeight(need: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.needCheckNavigationHeight = need
        return this
    }

    fun setIsListenKeyboard(listen: Boolean): SkyBottomPanelBuilder {
        skyBottomPanel.isListenKeyboard = listen
        return this
    }

    fun setPanelCoordinateListener(panelCoordinateListener: SkyBottomPanel.PanelCoordinateListener?): SkyBottomPanelBuilder {
        skyBottomPanel.panelCoordinateListener = panelCoordinateListener
        return this
    }

    fun setPanelKeyBoardExtraOffset(keyBoardExtraOffset: Int): SkyBottomPanelBuilder {
        skyBottomPanel.keyBoardExtraOffset = keyBoardExtraOffset
        return this
    }

    /**
     * The title and bottom-button setters from here on use apply, so each one returns this after
     * forwarding its arguments to the template layout.
     */
    fun setTitleName(@StringRes name: Int): SkyBottomPanelBuilder = apply { templateBuilder.setTitleName(name) }

    fun setTitleName(text: String): SkyBottomPanelBuilder = apply { templateBuilder.setTitleName(text) }

    /**
     * The icon defaults to null and comes before the required listener. Passing only the listener
     * therefore needs a named argument.
     */
    fun setTitlePositiveIconBtn(@DrawableRes icon: Int? = null, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setTitlePositiveIconBtn(icon, listener) }

    fun setTitlePositiveTextBtn(@StringRes text: Int? = null, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setTitlePositiveTextBtn(text, listener) }

    /**
     * Both this String overload and the Int? overload above give their first parameter a default.
     * A call that names only the listener would match both overloads, so callers pass the text
     * explicitly.
     */
    fun setTitlePositiveTextBtn(text: String = "", listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setTitlePositiveTextBtn(text, listener) }

    fun setTitleNegativeIconBtn(@DrawableRes icon: Int? = null, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setTitleNegativeIconBtn(icon, listener) }

    fun setTitleNegativeTextBtn(@StringRes text: Int? = null, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setTitleNegativeTextBtn(text, listener) }

    fun setTitleNegativeTextBtn(text: String = "", listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setTitleNegativeTextBtn(text, listener) }

    fun setBottomVerticalPositiveBtn(@StringRes text: Int, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalPositiveBtn(text, listener) }

    fun setBottomVerticalPositiveBtn(text: String, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalPositiveBtn(text, listener) }

    fun setBottomVerticalNegativeBtn(@StringRes text: Int, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalNegativeBtn(text, listener) }

    fun setBottomVerticalNegativeBtn(text: String, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalNegativeBtn(text, listener) }

    fun setBottomVerticalCommonBtn(@StringRes text: Int, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalCommonBtn(text, listener) }

    fun setBottomVerticalCommonBtn(text: String, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalCommonBtn(text, listener) }

    fun setBottomVerticalNeutralBtn(@StringRes text: Int, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalNeutralBtn(text, listener) }

    fun setBottomVerticalNeutralBtn(text: String, listener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomVerticalNeutralBtn(text, listener) }

    /**
     * Arguments go negative first, then positive, and are forwarded in that same order as one pair
     * of side-by-side buttons.
     */
    fun setBottomHorizontalBtn(@StringRes negativeText: Int, negativeListener: View.OnClickListener,
        @StringRes positiveText: Int, positiveListener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomHorizontalBtn(negativeText, negativeListener, positiveText, positiveListener) }

    fun setBottomHorizontalBtn(negativeText: String, negativeListener: View.OnClickListener,
        positiveText: String, positiveListener: View.OnClickListener): SkyBottomPanelBuilder =
        apply { templateBuilder.setBottomHorizontalBtn(negativeText, negativeListener, positiveText, positiveListener) }

    /**
     * Returns the instance given to the constructor. Every setting was already applied as each
     * setter ran, so there is no separate build step to miss.
     */
    fun build(): SkyBottomPanel = skyBottomPanel

    /**
     * The !! throws a NullPointerException if the child view's titleBar is null when this is
     * called.
     */
    fun getPanelTitleBar(): SkyTitleBar = skyBottomPanel.mChildView.titleBar!!

    /**
     * mChildView is read at call time, so this returns the panel's current child view rather than
     * the one captured in templateBuilder.
     */
    fun getPanelView(): View = skyBottomPanel.mChildView

    /**
     * From here on, the methods that return the builder do so with an explicit return this instead
     * of apply.
     */
    fun setDragIconVisibility(visible: Boolean): SkyBottomPanelBuilder{
        templateBuilder.setDragVisibility(visible)

        return this
    }

    fun setBottomBtnBackgroundColor(@ColorInt colorInt: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomBtnBackgroundColor(colorInt)

        return this
    }

    fun setBottomBtnTextColor(@ColorInt colorInt: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomBtnTextColor(colorInt)

        return this
    }

    fun setTitleNameColor(@ColorInt color: Int): SkyBottomPanelBuilder{
        templateBuilder.setTitleNameColor(color)

        return this
    }

    fun setTitlePositiveTextColor(@ColorInt color: Int): SkyBottomPanelBuilder{
        templateBuilder.setTitlePositiveTextColor(color)

        return this
    }

    fun setTitleNegativeTextColor(@ColorInt color: Int): SkyBottomPanelBuilder{
        templateBuilder.setTitleNegativeTextColor(color)

        return this
    }

    /**
     * This and the other ButtonType setters return Unit, so they end a call chain. Call them as
     * separate statements, either before or after the chained setters.
     */
    fun setBottomHPositiveButtonType(@SkyTextButton.ButtonType buttonType: Int){
        templateBuilder.setBottomHPositiveButtonType(buttonType)

        return
    }

    /**
     * The button colour and its text colour are forwarded together in one call. The other Btn
     * colour setters below for horizontal and vertical buttons pass their two colours the same
     * way.
     */
    fun setBottomHPositiveBtnColor(@ColorInt btnColor: Int, @ColorInt textColor: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomHPositiveBtnColor(btnColor, textColor)

        return this
    }

    fun setBottomHNegativeButtonType(@SkyTextButton.ButtonType buttonType: Int){
        templateBuilder.setBottomHNegativeButtonType(buttonType)

        return
    }

    fun setBottomHNegativeBtnColor(@ColorInt btnColor: Int, @ColorInt textColor: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomHNegativeBtnColor(btnColor, textColor)

        return this
    }

    /**
     * The vertical ButtonType setters follow the same pattern as the horizontal ones. Each
     * forwards only the type, and none of them returns the builder.
     */
    fun setBottomVerticalPositiveButtonType(@SkyTextButton.ButtonType buttonType: Int){
        templateBuilder.setBottomVerticalPositiveButtonType(buttonType)

        return
    }

    fun setBottomVPositiveBtnColor(@ColorInt btnColor: Int, @ColorInt textColor: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomVPositiveBtnColor(btnColor, textColor)

        return this
    }

    fun setBottomVerticalNegativeButtonType(@SkyTextButton.ButtonType buttonType: Int){
        templateBuilder.setBottomVerticalNegativeButtonType(buttonType)

        return
    }

    fun setBottomVNegativeBtnColor(@ColorInt btnColor: Int, @ColorInt textColor: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomVNegativeBtnColor(btnColor, textColor)

        return this
    }

    fun setBottomVerticalNeutralButtonType(@SkyTextButton.ButtonType buttonType: Int){
        templateBuilder.setBottomVerticalNeutralButtonType(buttonType)

        return
    }

    fun setBottomVNeutralBtnColor(@ColorInt btnColor: Int, @ColorInt textColor: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomVNeutralBtnColor(btnColor, textColor)

        return this
    }

    fun setBottomVerticalCommonButtonType(@SkyTextButton.ButtonType buttonType: Int){
        templateBuilder.setBottomVerticalCommonButtonType(buttonType)

        return
    }

    /**
     * This is the last colour setter. Like the others, it returns this so it can be chained after
     * any other setter that returns the builder.
     */
    fun setBottomVCommonBtnColor(@ColorInt btnColor: Int, @ColorInt textColor: Int): SkyBottomPanelBuilder{
        templateBuilder.setBottomVCommonBtnColor(btnColor, textColor)

        return this
    }
}
