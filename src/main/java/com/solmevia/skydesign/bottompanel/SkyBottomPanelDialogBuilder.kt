/*
 * Wraps one SkyBottomPanelDialog, created together with the builder, and offers chainable setters
 * that write straight into that dialog, its behavior object or its template layout. Height, drag,
 * velocity, cancel and listener settings go to the behavior. Title, drag bar and bottom button
 * settings go to the template layout captured at construction. Mask, animation, keyboard and
 * content settings go to the dialog itself. Nothing is buffered, so each call takes effect at
 * once, and build hands back that same dialog.
 */
package com.solmevia.skydesign.bottompanel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.solmevia.skydesign.R
import com.solmevia.skydesign.textbutton.SkyTextButton.ButtonType
import com.solmevia.skydesign.titlebar.SkyTitleBar

/**
 * 用于轻松构建一个标准的底部面板
 * 底部面板为模板，可通过 [SkyBottomPanelDialog] 获得
 *
 * @property bottomPanelDialog [SkyBottomPanelDialog]
 */
class SkyBottomPanelDialogBuilder(
    context: Context,
    @StyleRes themeResId: Int = R.style.SkyBottomPanelStyle,
) {

    /**
     * Created eagerly when the builder is constructed. Every setter and getter below works on this
     * single instance, and no second dialog is made.
     */
    private val bottomPanelDialog = SkyBottomPanelDialog(context, themeResId)

    /**
     * Read only once, at construction. If the dialog has no template layout at that moment, this
     * stays null. Every setter routed through it (title, drag bar and bottom button settings) then
     * does nothing but still returns the builder.
     */
    private val templateBuilder: SkyBottomPanelTemplateLayout? = bottomPanelDialog.templateLayout

    /**
     * One-argument overload that delegates with the same default style. A Kotlin call with only a
     * context resolves here, because the overload without defaulted parameters is preferred. Java
     * callers also get it, since the primary constructor generates no overloads.
     */
    constructor(context: Context) : this(context, R.style.SkyBottomPanelStyle)

    /*
     * 配置Content View
     * */

    /**
     * 设置内容
     */
    fun setContentView(view: View): SkyBottomPanelDialogBuilder {
        // Forwards to the dialog and returns the builder so calls can be chained; the other two
        // overloads do the same.
        bottomPanelDialog.setContentView(view)
        return this
    }

    /**
     * 设置内容
     */
    fun setContentView(child: View, params: ViewGroup.LayoutParams): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setContentView(child, params)
        return this
    }

    /**
     * 设置内容
     */
    fun setContentView(layoutResID: Int): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setContentView(layoutResID)
        return this
    }

    /*
     * 配置Panel
     * */

    /**
     * 设置Panel的背景色
     */
    fun setPanelBackgroundColor(color: Int): SkyBottomPanelDialogBuilder {
        // Goes through the dialog's setChildBackgroundColor, not through the template layout, so
        // it works even when templateBuilder is null.
        bottomPanelDialog.setChildBackgroundColor(color)
        return this
    }

    /**
     * 固定高度
     */
    fun setPanelHeight(height: Int): SkyBottomPanelDialogBuilder {
        // Writes one value to the peek, middle and expand heights in that order, fixing the panel
        // at a single height. For example, 600 sets all three to 600 and also sizes the template
        // layout to 600. A value of 0 sends -1 to all three and leaves the layout height
        // untouched.
        setPanelMinHeight(height)
        setPanelMiddleHeight(height)
        setPanelMaxHeight(height)
        return this
    }

    /**
     * 设置最小高度（同时作为middle高度）和最大高度
     */
    fun setPanelHeight(minHeight: Int, maxHeight: Int): SkyBottomPanelDialogBuilder {
        // The middle height reuses minHeight, so the panel has two distinct stops. For example,
        // (300, 800) gives peek 300, middle 300, expand 800, and a template layout height of 800.
        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(minHeight)
        setPanelMaxHeight(maxHeight)
        return this
    }

    /**
     * 设置最小、middle和最大高度
     */
    fun setPanelHeight(minHeight: Int, middleHeight: Int, maxHeight: Int): SkyBottomPanelDialogBuilder {
        // Each value passes through its own single-height setter, so any non-positive argument
        // becomes -1 independently of the other two.
        setPanelMinHeight(minHeight)
        setPanelMiddleHeight(middleHeight)
        setPanelMaxHeight(maxHeight)
        return this
    }

    /**
     * 固定最大高度
     * 同时设置模板布局的高度
     */
    fun setPanelMaxHeight(height: Int): SkyBottomPanelDialogBuilder {
        // Only a positive height is applied as given; zero or a negative value takes the -1
        // branch.
        if(height > 0) {
            bottomPanelDialog.behavior.setMExpandHeight(height)
            //同时，调整整个 Panel 的最大高度
            bottomPanelDialog.templateLayout?.let { panelLayout ->
                //设置为固定高度
                val layoutParams = panelLayout.layoutParams
                // The template layout gets a fixed height equal to the expand height, replacing
                // whatever height its params held before.
                layoutParams.height =  height
                // Reassigning the params through the setter, not just mutating the object, makes
                // the view request a new layout so the new height is applied.
                panelLayout.layoutParams = layoutParams

            }
        }else {
            // Non-positive heights pass -1 to the behavior. A fixed height that an earlier call
            // set on the template layout is not reset here.
            bottomPanelDialog.behavior.setMExpandHeight(-1)
        }
        return this
    }

    /**
     * 固定middle高度
     */
    fun setPanelMiddleHeight(height: Int): SkyBottomPanelDialogBuilder {
        if(height > 0) {
            bottomPanelDialog.behavior.setMMiddleHeight(height)
        }else {
            // Same normalization as the expand height: for example, -20 and 0 both become -1.
            bottomPanelDialog.behavior.setMMiddleHeight(-1)
        }
        return this
    }

    /**
     * 固定最小高度
     */
    fun setPanelMinHeight(height: Int): SkyBottomPanelDialogBuilder {
        if(height > 0) {
            bottomPanelDialog.behavior.setMPeekHeight(height)
        }else {
            // Same normalization as the other two heights: any value of zero or less reaches the
            // behavior as -1.
            bottomPanelDialog.behavior.setMPeekHeight(-1)
        }
        return this
    }

    /**
     * 设置 Panel 底部的 Padding
     */
    fun setPanelBottomPadding(bottom: Int): SkyBottomPanelDialogBuilder {
        // Replaces all four paddings. Left, top and right become 0, discarding any padding the
        // template layout had on those sides. Does nothing when the dialog currently has no
        // template layout.
        bottomPanelDialog.templateLayout?.setPadding(0, 0, 0, bottom)
        return this
    }

    /**
     * 设置当前状态，仅接受 1 到 5
     */
    fun setPanelCurState(curState: Int): SkyBottomPanelDialogBuilder {
        // Values outside 1 to 5, such as 0 or 6, are ignored without error. The behavior's current
        // state stays as it was, and the builder is still returned.
        if(curState in 1..5) {
            bottomPanelDialog.behavior.mCurrentState = curState
        }
        return this
    }

    /*
    * 配置dialog
    * */

    /**
     * 设置 dialog 遮罩的可见性
     */
    fun setDialogMaskVisibility(visibility: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setDialogMaskVisibility(visibility)
        return this
    }

    /*
     * 配置trigger
     * */

    /**
     * 设置是否监听键盘
     */
    fun setIsListenKeyboard(isListenKeyboard: Boolean): SkyBottomPanelDialogBuilder {
        // Only stored on the dialog; the builder takes no other action for the keyboard.
        bottomPanelDialog.isListenKeyboard = isListenKeyboard
        return this
    }

    /*
     * 配置Behavior
     * */

    /**
     * 是否禁止拖动
     */
    fun setNoDrag(noDrag: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.setNoDrag(noDrag)
        return this
    }

    /**
     * 设置单状态切换的最小速度
     */
    fun setOneStateMinVel(minVel: Float): SkyBottomPanelDialogBuilder {
        // Written directly to the behavior field with no range check, so zero or negative values
        // go through as given.
        bottomPanelDialog.behavior.mOneStateChangeMinVel = minVel
        return this
    }

    /*
    * 配置交互
    * */

    /**
     * 设置 Panel 回退键事件监听器
     */
    fun setPanelBackPressedListener(onBackPressedListener: SkyBottomPanelDialog.OnBackPressedListener?): SkyBottomPanelDialogBuilder {
        // The listener, including null, is assigned to the dialog as passed.
        bottomPanelDialog.onBackPressedListener = onBackPressedListener
        return this
    }

    /**
     * 设置 Behavior 的 mCancelByDis 开关
     */
    fun setPanelCancelByDis(cancelByDis: Boolean): SkyBottomPanelDialogBuilder {
        // Forwarded unchanged to the behavior, as is the mCancelByVel switch below.
        bottomPanelDialog.behavior.setMCancelByDis(cancelByDis)
        return this
    }

    /**
     * 设置 Behavior 的 mCancelByVel 开关
     */
    fun setPanelCancelByVel(cancelByVel: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.setMCancelByVel(cancelByVel)
        return this
    }

    /**
     * 设置 Panel 坐标变化的监听
     */
    fun setPanelCoordinateListener(listener: SkyBottomPanelBehavior.PanelCoordinateListener?): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.setPanelCoordinateListener(listener)
        return this
    }


    /**
     * 配置 Panel 显示时是否有动画
     */
    fun setPanelHasShowAni(hasAni: Boolean): SkyBottomPanelDialogBuilder {
        // Both animation flags are kept on the dialog rather than on the behavior.
        bottomPanelDialog.setPanelHasShowAni(hasAni)
        return this
    }

    /**
     * 配置 Panel 消失时是否有动画
     */
    fun setPanelHasDismissAni(hasAni: Boolean): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.setPanelHasDismissAni(hasAni)
        return this
    }

    /**
     * 设置 Panel 随键盘变化的额外偏移量
     */
    fun setPanelKeyBoardExtraOffset(extraOffset: Int): SkyBottomPanelDialogBuilder {
        // Forwarded to the behavior without any adjustment or range check.
        bottomPanelDialog.behavior.setKeyBoardExtraOffset(extraOffset)
        return this
    }

    /*
     * 配置拖动条
     * */

    /**
     * 设置拖动条的可见性
     */
    fun setDragVisibility(isVisible: Boolean): SkyBottomPanelDialogBuilder {
        // Routed through templateBuilder, so it has no effect when no template layout existed at
        // construction.
        templateBuilder?.setDragVisibility(isVisible)
        return this
    }

    /*
     * 配置监听
     * */

    /**
     * 设置 Panel 状态变化的监听
     */
    fun setPanelStateListener(stateListener: SkyBottomPanelBehavior.OnStateListener?): SkyBottomPanelDialogBuilder {
        bottomPanelDialog.behavior.setMStateListener(stateListener)
        return this
    }

    /*
     * 配置界面
     * */

    /**
     * 设置底部按钮的背景颜色
     */
    fun setBottomBtnBackgroundColor(color: Int): SkyBottomPanelDialogBuilder {
        // Like every other template-routed setter below, this silently does nothing if
        // templateBuilder is null.
        templateBuilder?.setBottomBtnBackgroundColor(color)
        return this
    }

    /**
     * 设置底部按钮的文字颜色
     */
    fun setBottomBtnTextColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomBtnTextColor(color)
        return this
    }

    /**
     * 设置底部横向排布的反向按钮的文字颜色和背景颜色
     */
    fun setBottomHNegativeBtnColor(textColor: Int, backgroundColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomHNegativeBtnColor(textColor, backgroundColor)
        return this
    }

    /**
     * 设置底部横向排布的反向按钮的样式
     */
    fun setBottomHNegativeButtonType(@ButtonType buttonType: Int) {
        // Returns Unit rather than the builder, so unlike its neighbours it cannot be followed by
        // another chained call. The same holds for every button-type setter in this class.
        templateBuilder?.setBottomHNegativeButtonType(buttonType)
    }

    /**
     * 设置底部横向排布的正向按钮的文字颜色和背景颜色
     */
    fun setBottomHPositiveBtnColor(textColor: Int, backgroundColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomHPositiveBtnColor(textColor, backgroundColor)
        return this
    }

    /**
     * 设置底部横向排布的正向按钮的样式
     */
    fun setBottomHPositiveButtonType(@ButtonType buttonType: Int) {
        // Also returns Unit; call it on the builder reference, not in the middle of a chain.
        templateBuilder?.setBottomHPositiveButtonType(buttonType)
    }

    /*
    * 配置 bottom 区竖向展示
    * */


    /**
     * 设置竖向区域的普通按钮的文字颜色和背景颜色
     */
    fun setBottomVCommonBtnColor(textColor: Int, backgroundColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVCommonBtnColor(textColor, backgroundColor)
        return this
    }

    /**
     * 设置反向按钮的文字颜色和背景颜色
     */
    fun setBottomVNegativeBtnColor(textColor: Int, backgroundColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVNegativeBtnColor(textColor, backgroundColor)
        return this
    }

    /**
     * 设置中立按钮的文字颜色和背景颜色
     */
    fun setBottomVNeutralBtnColor(textColor: Int, backgroundColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVNeutralBtnColor(textColor, backgroundColor)
        return this
    }

    /**
     * 设置正向按钮的文字颜色和背景颜色
     */
    fun setBottomVPositiveBtnColor(textColor: Int, backgroundColor: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVPositiveBtnColor(textColor, backgroundColor)
        return this
    }

    /**
     * 设置整个 Panel的 模板布局的 bottom 区域的竖向排布的普通按钮的样式
     */
    fun setBottomVerticalCommonButtonType(@ButtonType buttonType: Int) {
        // The four vertical button-type setters each forward to the matching template method and
        // return nothing.
        templateBuilder?.setBottomVerticalCommonButtonType(buttonType)
    }

    /**
     * 设置整个 Panel的 模板布局的 bottom 区域的竖向排布的反向按钮的样式
     */
    fun setBottomVerticalNegativeButtonType(@ButtonType buttonType: Int) {
        templateBuilder?.setBottomVerticalNegativeButtonType(buttonType)
    }


    /**
     * 设置整个 Panel的 模板布局的 bottom 区域的竖向排布的中立按钮的样式
     */
    fun setBottomVerticalNeutralButtonType(@ButtonType buttonType: Int) {
        templateBuilder?.setBottomVerticalNeutralButtonType(buttonType)
    }

    /**
     * 设置整个 Panel的 模板布局的 bottom 区域的竖向排布的正向按钮的样式
     */
    fun setBottomVerticalPositiveButtonType(@ButtonType buttonType: Int) {
        templateBuilder?.setBottomVerticalPositiveButtonType(buttonType)
    }

    /*
     * 配置底部区域（竖向排布）
     * */

    /**
     * 设置 底部 区域竖向排布的普通按钮
     */
    fun setBottomVerticalCommonBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        // The textId overloads pass a resource id to the template layout, and the String overloads
        // pass literal text. Both kinds also install the click listener.
        templateBuilder?.setBottomVerticalCommonBtn(textId, listener)
        return this
    }

    /**
     * 设置 底部 区域竖向排布的普通按钮
     */
    fun setBottomVerticalCommonBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalCommonBtn(text, listener)
        return this
    }

    /**
     * 设置 底部 区域竖向排布的中立按钮
     */
    fun setBottomVerticalNeutralBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNeutralBtn(textId, listener)
        return this
    }

    /**
     * 设置 底部 区域竖向排布的中立按钮
     */
    fun setBottomVerticalNeutralBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNeutralBtn(text, listener)
        return this
    }

    /**
     * 设置 底部 区域竖向排布的负面按钮
     */
    fun setBottomVerticalNegativeBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNegativeBtn(textId, listener)
        return this
    }

    /**
     * 设置 底部 区域竖向排布的负面按钮
     */
    fun setBottomVerticalNegativeBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalNegativeBtn(text, listener)
        return this
    }

    /**
     * 设置 底部 区域竖向排布的正面按钮
     */
    fun setBottomVerticalPositiveBtn(textId: Int, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalPositiveBtn(textId, listener)
        return this
    }

    /**
     * 设置 底部 区域竖向排布的正面按钮
     */
    fun setBottomVerticalPositiveBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomVerticalPositiveBtn(text, listener)
        return this
    }

    /*
     * 配置底部区域（横向排布）
     * */

    /**
     * 设置 底部 区域横向排布的按钮
     */
    fun setBottomHorizontalBtn(
        negativeTextId: Int, negativeListener: View.OnClickListener,
        positiveTextId: Int, positiveListener: View.OnClickListener
    ): SkyBottomPanelDialogBuilder {
        // Configures the negative and positive sides together in one call, each with its own text
        // and listener.
        templateBuilder?.setBottomHorizontalBtn(negativeTextId, negativeListener, positiveTextId, positiveListener)
        return this
    }

    /**
     * 设置 底部 区域横向排布的按钮
     */
    fun setBottomHorizontalBtn(
        negativeText: String, negativeListener: View.OnClickListener,
        positiveText: String, positiveListener: View.OnClickListener
    ): SkyBottomPanelDialogBuilder {
        templateBuilder?.setBottomHorizontalBtn(negativeText, negativeListener, positiveText, positiveListener)
        return this
    }

    /*
    * 配置顶部区域
    * */

    /**
     * 设置标题
     */
    fun setTitleName(textId: Int): SkyBottomPanelDialogBuilder {
        // Resource-id overload; the String overload below forwards literal text instead.
        templateBuilder?.setTitleName(textId)
        return this
    }

    /**
     * 设置标题字段颜色
     */
    fun setTitleNameColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNameColor(color)
        return this
    }

    /**
     * 设置标题
     */
    fun setTitleName(text: String): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleName(text)
        return this
    }

    /**
     * 设置标题负向文本按钮
     */
    fun setTitleNegativeTextBtn(textId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        // textId defaults to null, so a caller may pass only a named listener, and that null is
        // forwarded to the template layout as is. The icon and positive variants below take the
        // same approach.
        templateBuilder?.setTitleNegativeTextBtn(textId, listener)
        return this
    }

    /**
     * 设置负向按钮的颜色
     */
    fun setTitleNegativeTextColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNegativeTextColor(color)
        return this
    }

    /**
     * 设置标题负向文本按钮
     */
    fun setTitleNegativeTextBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitleNegativeTextBtn(text, listener)
        return this
    }

    /**
     * 设置标题负向图片按钮
     */
    fun setTitleNegativeIconBtn(drawableId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        // drawableId defaults to null and is forwarded unchanged along with the listener.
        templateBuilder?.setTitleNegativeIconBtn(drawableId, listener)
        return this
    }

    /**
     * 设置标题正向按钮
     */
    fun setTitlePositiveTextBtn(textId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveTextBtn(textId, listener)
        return this
    }

    /**
     * 设置正向按钮的颜色
     */
    fun setTitlePositiveTextColor(color: Int): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveTextColor(color)
        return this
    }

    /**
     * 设置标题正向按钮
     */
    fun setTitlePositiveTextBtn(text: String, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveTextBtn(text, listener)
        return this
    }

    /**
     * 设置标题正向图片按钮
     */
    fun setTitlePositiveIconBtn(drawableId: Int? = null, listener: View.OnClickListener): SkyBottomPanelDialogBuilder {
        templateBuilder?.setTitlePositiveIconBtn(drawableId, listener)
        return this
    }

    /*
    * 交互动画
    * */

    /**
     * 是否忽略遮罩动画
     */
    fun setIgnoreOverlayAnimation(isIgnoreOverlay: Boolean): SkyBottomPanelDialogBuilder {
        // Stored on the dialog itself, independent of the show and dismiss animation flags.
        bottomPanelDialog.setIgnoreOverlayAnimation(isIgnoreOverlay)
        return this
    }

    /**
     * 设置两状态切换的最小速度
     */
    fun setTwoStateMinVel(minVel: Float): SkyBottomPanelDialogBuilder {
        // Like setOneStateMinVel, this writes the behavior field directly without checking the
        // value.
        bottomPanelDialog.behavior.mTwoStateChangeMinVel = minVel
        return this
    }

    /**
     * 设置拖动回弹的阻尼比
     */
    fun setDragCollisionDampingRatio(ratio: Float): SkyBottomPanelDialogBuilder {
        // The ratio is forwarded unchanged; no range is enforced here.
        bottomPanelDialog.behavior.setDampingRatio(ratio)
        return this
    }

    /*
    * 获得其他组件
    * */

    /**
     * 用于获取到目前的 Panel 的整个模板布局
     */
    fun getPanelView(): View? {
        // Reads templateLayout from the dialog on each call, so it reflects the current value
        // rather than the one captured in templateBuilder. Returns null when the dialog has no
        // template layout.
        return bottomPanelDialog.templateLayout
    }

    /**
     * 用于获取到目前的 Panel 的顶部 titleBar
     */
    fun getPanelTitleBar(): SkyTitleBar? {
        // Returns null when the dialog has no template layout at call time.
        return bottomPanelDialog.templateLayout?.titleBar
    }

    /**
     * 用于获取到目前 Dialog 的容器布局
     */
    fun getPanelParentView(): View? {
        // Returns the dialog's bottomSheet rather than the template layout itself.
        return bottomPanelDialog.bottomSheet
    }

    /*
     * 生成
     * */

    /**
     * @return [SkyBottomPanelDialog]
     */
    fun build(): SkyBottomPanelDialog {
        // Returns the instance created at construction, not a copy. Calling build twice gives the
        // same dialog, and setters called after build still change it.
        return bottomPanelDialog
    }
}
