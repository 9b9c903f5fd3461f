/*
 * Builds and controls one alert dialog at a time, keeping all builder state in static companion
 * fields. A caller starts with build(context), which stores the context and a fresh
 * SkyDialogConfig. The chained setters then write the title, buttons, listeners and a middle
 * content view into that config. create() turns the config into a themed SkyDialogLayout and a
 * facade chosen by the host activity type. The returned SkyDialog instance has no fields of its
 * own: show, dismiss and the getters all read the same companion fields, so they always describe
 * whichever dialog was created last, and after dismiss() or reset() clears that state, build must
 * run again.
 */
package com.solmevia.skydesign.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckedTextView
import android.widget.ListAdapter
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener
import com.solmevia.skydesign.dialog.interfaces.DialogDismissListener
import com.solmevia.skydesign.dialog.interfaces.DialogShowListener
import com.solmevia.skydesign.dialog.interfaces.TipCheckListener
import com.solmevia.skydesign.text.SkyEditConfig
import com.solmevia.skydesign.text.SkyEditStyle
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.text.callback.InputCallback
import com.solmevia.skydesign.textbutton.SkyTextButton

/**
 * ================================================
 *
 * @description: 用于创建及控制AlertDialog的单例类
 *
 * ================================================
 */
@SuppressLint("StaticFieldLeak")
class SkyDialog private constructor() {
    
    /**
     * Nulls every companion field, config and buildContext included. Until build runs again,
     * setters that use config?. silently do nothing and setters that use buildContext!! throw.
     */
    private fun resetData() {
        skyDialogFacade = null
        dialogLayout = null
        buildContext = null
        showListener = null
        dismissListener = null
        keyListener = null
        config = null
        dialog = null
    }

    /**
     * Holds the builder state shared by every SkyDialog instance; because it is static, only one
     * dialog can be configured and controlled at a time.
     */
    companion object {

        /**
         * The instance returned by create(). build clears it, so reset() has nothing to act on
         * between build and create.
         */
        private var dialog: SkyDialog? = null
        /**
         * Set by build to the caller's context and used unchanged by the view-creating setters;
         * create replaces it with the unwrapped result of getContext.
         */
        var buildContext: Context? = null
        /**
         * Chosen in create by host type; show, dismiss and isShowing all go through it, and it
         * stays null until create succeeds.
         */
        private var skyDialogFacade: SkyDialogFacade? = null
        private var showListener: DialogShowListener? = null
        private var keyListener: DialogInterface.OnKeyListener? = null
        private var dismissListener: DialogDismissListener? = null
        /**
         * Dialog content laid out from config in create; the button and edit text getters read
         * from it.
         */
        private var dialogLayout: SkyDialogLayout? = null
        /**
         * A new instance is made on each build call, so settings never carry over from an earlier
         * dialog.
         */
        private var config: SkyDialogConfig? = null

        /**
         * Unwraps at most one level: a FragmentActivity or Activity is returned as is, any other
         * ContextWrapper gives its baseContext, and a plain Context comes back unchanged. For
         * example, a ContextThemeWrapper around an Activity yields that Activity, while a wrapper
         * around another wrapper yields the inner wrapper, which create then rejects.
         */
        private fun getContext(context: Context): Context? {
            return if (context is ContextWrapper) {
                when (context) {
                    is FragmentActivity -> {
                        context
                    }
                    is Activity -> {
                        context
                    }
                    else -> {
                        context.baseContext
                    }
                }
            } else {
                context
            }
        }

        /** 给当前Dialog配置的相关Config赋值。 */
        @JvmStatic
        fun build(context: Context): Companion {
            // Listeners are cleared here, but skyDialogFacade and dialogLayout from an earlier
            // create stay until create replaces them.
            buildContext = context
            keyListener = null
            showListener = null
            dismissListener = null
            dialog = null
            // Every following setter writes into this config.
            config = SkyDialogConfig()
            return this
        }

        /** 构建Dialog。 */
        @JvmStatic
        fun create(): SkyDialog {
            // Checks the context first, then the config; each missing one ends in an
            // IllegalArgumentException with its own message.
            buildContext?.let { cxt ->
                config?.let { cfg ->
                    dialog = SkyDialog()
                    dialog!!.apply {
                        // The layout is themed from the context as passed to build, using the
                        // config's style, or SkyAlertDialog when none was set.
                        val wrapperContext =
                            ContextThemeWrapper(cxt, cfg.customStyleResId ?: R.style.SkyAlertDialog)
                        dialogLayout = SkyDialogLayout(wrapperContext).apply {
                            initLayout(cfg)
                        }
                        if (dialogLayout != null) {
                            // Unwrapping happens after the layout is built, so the themed layout
                            // keeps the original context while the facade choice uses the
                            // unwrapped one.
                            buildContext = getContext(cxt)
                            skyDialogFacade = null
                            buildContext?.let {
                                // FragmentActivity is tested before Activity because it is a
                                // subclass of Activity; in the other order every FragmentActivity
                                // would get the non-AndroidX facade.
                                when (it) {
                                    is FragmentActivity -> {
                                        skyDialogFacade = SkyDialogAndroidXImpl(cfg, this, dialogLayout!!)
                                    }
                                    is Activity -> {
                                        skyDialogFacade = SkyDialogAndroidImpl(cfg, this, dialogLayout!!)
                                    }
                                }
                            }
                            // Any context that does not resolve to an Activity, such as an
                            // application context, leaves the facade null and fails here.
                            if (skyDialogFacade == null) {
                                throw IllegalArgumentException("skyDialogFacade is null,pls check context,must be FragmentActivity or Fragment or Activity")
                            }
                            // Listeners are handed over only here, so setOnDismissListener,
                            // setOnKeyListener and setOnShowListener must be called before create
                            // to take effect.
                            skyDialogFacade?.apply {
                                dismissListener?.let { setOnDismissListener(it) }
                                keyListener?.let { setOnKeyListener(it) }
                                showListener?.let { setOnShowListener(it) }
                            }
                            // Links the layout back to this SkyDialog and its facade after the
                            // listeners are in place.
                            dialogLayout!!.attachDialog(this,skyDialogFacade!!)
                        } else {
                            throw IllegalArgumentException("dialogLayout is null")
                        }
                    }
                } ?: run {
                    throw IllegalArgumentException("SkyDialogConfig is null")
                }
            } ?: run {
                throw IllegalArgumentException("context is null")
            }
            // A second create replaces the shared facade and layout, so instances returned earlier
            // then control the new dialog.
            return dialog!!
        }

        /** 设置点击各按钮后是否自动关闭Dialog，未设置时默认关闭。 */
        @JvmStatic
        @JvmOverloads
        fun setClickButtonCanDismiss(
            pos: Boolean? = null,
            neg: Boolean? = null,
            neu: Boolean? = null,
        ): Companion {
            // A null argument counts as true, so calling setClickButtonCanDismiss() with no
            // arguments makes all three buttons close the dialog.
            config?.setCloseWhenClickPos(pos ?: true)
            config?.setCloseWhenClickNeg(neg ?: true)
            config?.setCloseWhenClickNeu(neu ?: true)
            return this
        }

        /** 为Dialog中间部区域设置一个自定义的RecyclerView，内部有多个Item。 */
        @JvmStatic
        @JvmOverloads
        fun <T> setCustomRecyclerView(
            items: Collection<T>,
            @DimenRes maxHeightResId: Int? = null,
            adapter: RecyclerView.Adapter<SkyDialogRecyclerview.SkyDialogCustomViewHolder>,
        ): Companion {
            // Needs build to have been called first, otherwise buildContext!! throws; the view is
            // stored through setView like any other custom content.
            SkyDialogRecyclerview<T>(buildContext!!).apply {
                setMaxHeight(maxHeightResId)
                setCustomAdapter(adapter)
            }.let {
                return setView(it)
            }
        }

        /**
         * Dialog中间部区域设置一个输入框。
         * 未指定editStyle时使用[SkyEditStyle.CAPSULE]。
         */
        @JvmStatic
        @JvmOverloads
        fun setEditText(
            editConfig: SkyEditConfig,
            callback: InputCallback? = null,
        ): Companion {
            SkyEditText(buildContext!!).apply {
                // Writes CAPSULE into the caller's own SkyEditConfig when no style is set, so that
                // object carries the style if it is reused later.
                if (editConfig.editStyle == null) {
                    editConfig.editStyle = SkyEditStyle.CAPSULE
                }
                setSkyEditConfig(editConfig)
                setInputCallback(callback)
            }.let {
                return setView(it)
            }
        }

        /**
         * Dialog中间部区域设置一个自带RecyclerView。
         */
        @JvmStatic
        @JvmOverloads
        fun <T> setItemRecyclerView(
            items: Collection<T>,
            @DimenRes maxHeightResId: Int? = null,
            delegate: ChoiceViewHolderDelegate<T>,
            listener: ChoiceItemClickListener<T>? = null,
        ): Companion {
            // The item list, height limit, delegate and listener all go to the recycler view in
            // one call.
            SkyDialogRecyclerview<T>(buildContext!!).apply {
                initItemData(items, maxHeightResId, delegate, listener)
            }.let {
                return setView(it)
            }
        }

        /**
         * Dialog中间部区域设置一个自带多选RecyclerView。
         * 可通过config设置列表区最大高度、最大可选数量及多选回调
         */
        @JvmStatic
        @JvmOverloads
        fun <T> setMultiChoiceRecyclerView(
            items: Collection<T>,
            checkedIndices: IntArray? = null,
            config: SkyDialogChoiceListConfig? = null,
            delegate: ChoiceViewHolderDelegate<T>,
            listener: ChoiceItemClickListener<T>? = null,
        ): Companion {
            SkyDialogRecyclerview<T>(buildContext!!).apply {
                // Inside this apply, config names the SkyDialogChoiceListConfig parameter, not the
                // companion's dialog config. setView below still writes to the dialog config,
                // because it is a separate companion function.
                initMultiChoiceData(
                    items,
                    checkedIndices,
                    0,
                    delegate,
                    listener
                )
                // With no choice config the list keeps what initMultiChoiceData set; otherwise max
                // height, choice limit and callback are set from it after that call has run.
                config?.run {
                    setMaxHeight(maxHeightOfListArea())
                    setChoiceLimit(choiceLimit())
                    setMultiChoiceCallback(multiChoiceCallback())
                }
            }.let {
                return setView(it)
            }
        }

        /**
         * 设置右侧按钮
         * @sample
         *
         * SkyDialog.build(this)
         *     .setNegativeButton(
         *         text = "negativeButton",
         *         listener = {//右侧按钮点击监听
         *
         *         })
         *     .show()
         */
        @JvmStatic
        @JvmOverloads
        fun setNegativeButton(
            text: CharSequence?,
            listener: DialogButtonClickListener? = null,
        ): Companion {
            // Text and listener are only stored in config; the button itself is built from them
            // during create.
            config?.setStrNegative(text)
            config?.setNegativeButtonListener(listener)
            return this
        }

        /**
         * 设置中间按钮
         * @sample
         *
         * SkyDialog.build(this)
         *     .setNeutralButton(
         *         text = "neutralButton",
         *         listener = {//中间按钮点击监听
         *
         *         }
         *     ).show()
         */
        @JvmStatic
        @JvmOverloads
        fun setNeutralButton(
            text: CharSequence?,
            listener: DialogButtonClickListener? = null,
        ): Companion {
            config?.setStrNeutral(text)
            config?.setNeutralButtonListener(listener)
            return this
        }

        /** 监听Dialog取消事件。 */
        @JvmStatic
        fun setOnDismissListener(listener: DialogDismissListener?): Companion {
            // Stored in the companion and passed to the facade in create; a null listener leaves
            // the facade without one.
            dismissListener = listener
            return this
        }

        /** 设置Dialog Key事件监听。 */
        @JvmStatic
        fun setOnKeyListener(listener: DialogInterface.OnKeyListener?): Companion {
            keyListener = listener
            return this
        }

        /** 设置Dialog展示事件监听。 */
        @JvmStatic
        fun setOnShowListener(listener: DialogShowListener?): Companion {
            showListener = listener
            return this
        }

        /**
         * 设置左侧按钮
         * @sample
         *
         * SkyDialog.build(this)
         *     .setPositiveButton(
         *         text = "positiveButton",
         *         listener = {//左侧按钮点击监听
         *
         *         })
         *     .show()
         */
        @JvmStatic
        @JvmOverloads
        fun setPositiveButton(
            text: CharSequence?,
            listener: DialogButtonClickListener? = null,
        ): Companion {
            config?.setStrPositive(text)
            config?.setPositiveButtonListener(listener)
            return this
        }

        /**
         * 为Dialog中间部区域设置单选ListView列表，类型与[AlertDialog.Builder.setSingleChoiceItems]一样。
         * @sample
         *
         * SkyDialog.build(this)
         *     .setTitle("ListView单选列表")
         *     .setSingleChoiceItems(
         *         adapter = ArrayAdapter(this@MainActivity,
         *             android.R.layout.select_dialog_item,
         *             arrayOf("SingleChoice1", "SingleChoice2", "SingleChoice3", "SingleChoice4", "SingleChoice5", "SingleChoice6", "SingleChoice7", "SingleChoice8")),
         *         checkedItem = 0,
         *         listener = { dialog, which ->
         *
         *         }).show()
         */
        @JvmStatic
        @JvmOverloads
        fun setSingleChoiceItems(
            adapter: ListAdapter,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener? = null,
        ): Companion {
            // Wraps the given ListAdapter in SkyDialogListView with the initial checked position
            // and click listener, then stores it as the custom view.
            val view =
                SkyDialogListView(buildContext!!).apply { initAdapter(adapter, checkedItem, listener) }
            return setView(view)
        }

        /**
         * Dialog中间部区域设置一个单选RecyclerView。
         */
        @JvmStatic
        @JvmOverloads
        fun <T> setSingleChoiceRecyclerView(
            items: Collection<T>,
            checkedIndex: Int? = 0,
            @DimenRes maxHeightResId: Int? = null,
            delegate: ChoiceViewHolderDelegate<T>,
            listener: ChoiceItemClickListener<T>? = null,
        ): Companion {
            // checkedIndex defaults to 0, the first item's index.
            SkyDialogRecyclerview<T>(buildContext!!).apply {
                initSingleChoiceData(items, checkedIndex, maxHeightResId, delegate, listener)
            }.let {
                return setView(it)
            }
        }

        /**
         * Dialog中间部区域添加甜品提示区，默认将ischeck的状态设为false
         * @param tip 重要提醒按钮左边的内容区
         * @param tipCheck 重要提醒按钮区
         * @param checked 是否默认为重要
         * @sample
         *
         * SkyDialog.build(this)
         *     .setTitle("提示和勾选区")
         *     .setTipCheck(
         *         tip = "哎呦我去，多大事啊",
         *         tipCheck = "重要",
         *         checked = true,
         *         listener = {
         *
         *         }).show()
         */
        @SuppressLint("InflateParams")
        @JvmStatic
        @JvmOverloads
        fun setTipCheck(
            tip: String? = null,
            tipCheck: String? = null,
            checked: Boolean? = null,
            listener: TipCheckListener? = null,
        ): Companion {
            // No view is added only when both strings are null; two empty strings still inflate
            // the layout, with both text views hidden.
            if (tip != null || tipCheck != null) {
                val customContentView =
                    View.inflate(buildContext!!, R.layout.sky_layout_tip_check, null)
                // The tip text view is shown only for non-empty text.
                customContentView.findViewById<CheckedTextView>(R.id.tvTip).apply {
                    if (!tip.isNullOrEmpty()) {
                        this.text = tip
                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = View.GONE
                    }
                }
                customContentView.findViewById<CheckedTextView>(R.id.tvTipCheck)
                    .apply {
                        if (!tipCheck.isNullOrEmpty()) {
                            this.text = tipCheck
                            this.visibility = View.VISIBLE
                        } else {
                            this.visibility = View.GONE
                            // Leaving the apply here skips the checked state and the click
                            // listener, so an empty tipCheck gives no toggle.
                            return@apply
                        }
                        // Only true is applied; false or null leaves the checked state the layout
                        // defines.
                        if (checked == true) {
                            this.isChecked = true
                        }
                        // toggle runs before the callback, so the listener receives the new state:
                        // a view checked via checked = true reports false on its first click.
                        this.setOnClickListener {
                            this.toggle()
                            listener?.onTipCheckChanged(this.isChecked)
                        }
                    }
                return setView(customContentView)
            }
            return this
        }

        /**
         * Dialog中间部区域设置自定义的View。
         * @param layoutResId 自定义View的布局资源id
         */
        @JvmStatic
        fun setView(@LayoutRes layoutResId: Int): Companion {
            // Marks that custom content exists and stores the layout id; create reads both from
            // config.
            config?.hasSetView = true
            config?.customLayoutResId = layoutResId
            return this
        }

        /** 为Dialog中间部区域设置自定义的View。 */
        @JvmStatic
        fun setView(view: View): Companion {
            config?.hasSetView = true
            config?.customView = view
            return this
        }

        /**
         * Dialog中间部区域设置自定义的View。View将被填充到Dialog内。
         */
        @JvmStatic
        fun setViewFillDialog(@LayoutRes layoutResId: Int): Companion {
            config?.hasSetView = true
            // hasSetViewFillDialog is what separates this from setView, which stores the same
            // content fields without it.
            config?.apply {
                hasSetViewFillDialog = true
                customLayoutResId = layoutResId
            }
            return this
        }

        /**
         * Dialog中间部区域设置自定义的View。View将被填充到Dialog内。
         */
        @JvmStatic
        fun setViewFillDialog(view: View): Companion {
            config?.hasSetView = true
            config?.apply {
                hasSetViewFillDialog = true
                customView = view
            }
            return this
        }

        /**
         * 设置Dialog标题。
         * @sample
         *
         * SkyDialog.build(this)
         *     .setTitle("title")
         *     .show()
         */
        @JvmStatic
        fun setTitle(text: CharSequence?): Companion {
            config?.setStrTitle(text)
            return this
        }

        /**
         * 设置Dialog内文字内容。
         * @sample
         *
         * SkyDialog.build(this)
         *     .setMessage("message")
         *     .show()
         */
        @JvmStatic
        fun setMessage(text: CharSequence?): Companion {
            config?.setStrMessage(text)
            return this
        }

        /**
         * 设置Dialog的样式资源，未设置时使用[R.style.SkyAlertDialog]。
         */
        @JvmStatic
        fun setStyle(@StyleRes styleResId: Int): Companion {
            // Read only in create, when the layout's ContextThemeWrapper is built.
            config?.apply { customStyleResId = styleResId }
            return this
        }

        /**
         * 是否以键盘弹起动画时长为Dialog弹出动画时长
         */
        @JvmStatic
        fun adaptKeyboardAnim(enabled: Boolean): Companion {
            config?.setAdaptKeyboardAnimIfNeed(enabled)
            return this
        }

        /** 将[SkyDialog]复原，用于独立生成多个Dialog，设置项不会保留，必须重新配置且不能链式调用。 */
        @JvmStatic
        fun reset() {
            // Acts only after a dialog has been created, and clears the same shared state that
            // dismiss clears.
            dialog?.resetData()
        }

        /**
         * 设置按钮的方向
         * 设置true后强制保持按钮垂直方向
         */
        @JvmStatic
        fun setButtonDirection(forceVertical: Boolean): Companion {
            config?.setForceButtonVertical(forceVertical)
            return this
        }

        /** 设置点击Dialog之外的地方是否能cancel掉Dialog。 */
        @JvmStatic
        fun setCanTouchOutsideCancel(enabled: Boolean): Companion {
            config?.setCanTouchOutsideCancel(enabled)
            return this
        }

        /** 设置back键是否能cancel掉Dialog。 */
        @JvmStatic
        fun setCancelable(enabled: Boolean): Companion {
            config?.setCancelable(enabled)
            return this
        }
    }

    /**
     * False when no facade exists, for example after dismiss or reset.
     */
    val isShowing get() = skyDialogFacade?.isShowing() ?: false

    fun getOriginDialog() = skyDialogFacade?.getOriginDialog()

    /**
     * Null before create or after reset; it reads the shared layout, so it returns the newest
     * dialog's button.
     */
    fun getPositiveBtn() = dialogLayout?.positiveBtn

    fun getNegativeBtn() = dialogLayout?.negativeBtn

    fun getNeutralBtn() = dialogLayout?.neutralBtn

    fun getEditText() = dialogLayout?.getEditText()

    /** 展示Dialog。 */
    fun show(tag: String? = null) {
        // Does nothing once dismiss or reset has cleared the shared facade; the tag is passed to
        // the facade unchanged.
        skyDialogFacade?.show(tag)
    }

    /** 关闭Dialog。 */
    fun dismiss() {
        skyDialogFacade?.dismissDialog()
        // After this, neither this instance nor the builder can be reused; a new dialog needs
        // build and create again.
        resetData()
    }

}
