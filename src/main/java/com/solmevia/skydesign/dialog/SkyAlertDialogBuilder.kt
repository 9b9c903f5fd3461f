/*
 * Extends the AppCompat alert dialog builder so that every setter returns this subclass for
 * chaining, and records flags along the way: whether a title, message or custom view was set,
 * whether a keyboard is expected, and the padding mode. create() applies the stored cancel flags,
 * a default content layout and bottom window placement with an animation. show(anchorView) then
 * uses the recorded flags to adjust the shown dialog's views: custom panel visibility and padding,
 * message gravity, list panel, maximum width. Configure everything before create or show. Only the
 * show path runs the view adjustments, because they look up views that exist only once the dialog
 * is shown.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.TextAppearanceSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.CheckedTextView
import android.widget.ListAdapter
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.interfaces.ChoiceItemClickListener
import com.solmevia.skydesign.dialog.interfaces.ChoiceViewHolderDelegate
import com.solmevia.skydesign.dialog.interfaces.TipCheckListener
import com.solmevia.skydesign.text.SkyEditConfig
import com.solmevia.skydesign.text.SkyEditStyle
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.text.callback.InputCallback

open class SkyAlertDialogBuilder : AlertDialog.Builder {

    /**
     * Holds the dialog built by create() or by the window-type path in show(anchorView). The
     * post-show steps dereference it with !!, so both paths must assign it before those steps run.
     */
    private var dialog: AlertDialog? = null

    /**
     * Null means setCancelable was never called; create() and the window-type path apply it as
     * true in that case.
     */
    private var cancel: Boolean? = null
    /**
     * Null is applied as false, so by default a touch outside the dialog does not cancel it.
     */
    private var canTouchOutsideCancel: Boolean? = null
    /**
     * Null sends show(anchorView) through super.show(); any value takes the branch that sets this
     * type on the window before showing.
     */
    private var windowType: Int? = null
    private var anchorView: View? = null
    /**
     * True only when the resolved title text is non-empty. show(anchorView) reads it to choose the
     * message gravity.
     */
    private var hasTitle: Boolean = false
    /**
     * True only when a non-empty message was set. initListPanel moves the list view into the list
     * panel only when this is true.
     */
    private var hasMessage: Boolean = false
    private var hasAdapter: Boolean = false
    /**
     * Set by every content setter. It stops create() from inserting the themed default layout and
     * makes show(anchorView) reveal the custom panel.
     */
    private var hasSetView: Boolean = false
    /**
     * Chooses between the two bottom-dialog animation styles in initWindow; the edit-text setters
     * turn it on.
     */
    private var hasKeyboard: Boolean = false
    private var items: Array<CharSequence>? = null
    /**
     * Found only when hasSetView is true. It stays null otherwise, and the padding block in
     * show(anchorView) is then skipped.
     */
    private var customPanel: ViewGroup? = null
    /**
     * When true, initWindow adds FLAG_LAYOUT_NO_LIMITS to the window.
     */
    private var adaptKeyboardAnimIfNeed: Boolean = false
    /**
     * The RecyclerView setters set this, and show(anchorView) then gives the panel zero horizontal
     * padding. The choice-list variants supply their own horizontal spacing through setView
     * instead.
     */
    private var needAdjustCustomPanelPadding: Boolean = false// 是否需要调整CustomPanel的padding(用于列表选择)

    /**
     * Read from a styled attribute. When true and a message and a list appear together, the list
     * panel gets an extra top gap.
     */
    private var isNeedToAdaptMessageAndList: Boolean = false

    /**
     * Uses the centered dialog theme when the caller gives none.
     */
    constructor(context: Context) : this(context, R.style.SkyAlertDialog_Center) {
        initAttrs()
    }
    /**
     * The theme wrapper means the builder's context, and every view it inflates, resolve
     * attributes against themeResId.
     */
    constructor(context: Context, themeResId: Int) : super(ContextThemeWrapper(context, themeResId)) {
        initAttrs()
    }


    /**
     * Nests two theme wrappers so the colour overlay sits on top of the base colour theme; see
     * wrapColorContext.
     */
    constructor(paramContext: Context, themeColorRes: Int, themeColorOverlay: Int) : super(
        wrapColorContext(paramContext, themeColorRes, themeColorOverlay)
    ) {
        initAttrs()
    }

    /**
     * In pixels. Zero or a negative value means no cap, and initContentMaxWidth returns early. Its
     * initializer runs before any constructor body, so the value read by initAttrs is not
     * overwritten.
     */
    private var contentMaxWidth: Int = 0
    /**
     * Zero means no default layout. Otherwise create() inserts this layout when no content view
     * was set.
     */
    private var customContentLayoutRes: Int = 0

    /**
     * Passes a null AttributeSet, so each value comes from the theme's DEF_STYLE_ATTR style,
     * falling back to DEF_STYLE_RES. An attribute defined in neither yields the default given
     * here, e.g. contentMaxWidth 0. The TypedArray must be recycled after reading.
     */
    private fun initAttrs() {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            null, R.styleable.SkyAlertDialogBuilder, DEF_STYLE_ATTR, DEF_STYLE_RES
        )
        contentMaxWidth = typedArray.getDimensionPixelOffset(R.styleable.SkyAlertDialogBuilder_contentMaxWidth, 0)
        customContentLayoutRes = typedArray.getResourceId(R.styleable.SkyAlertDialogBuilder_customContentLayout, 0)
        isNeedToAdaptMessageAndList = typedArray.getBoolean(R.styleable.SkyAlertDialogBuilder_isNeedToAdaptMessageAndList, false)
        typedArray.recycle()
    }

    fun setGravity(gravity: Int): SkyAlertDialogBuilder {
        return this
    }

    /**
     * Any non-null type also puts the window at bottom gravity, but that branch skips initWindow's
     * animation and initCustomPanel.
     */
    fun setWindowType(type: Int): SkyAlertDialogBuilder {
        windowType = type
        return this
    }

    fun setWindowGravity(gravity: Int): SkyAlertDialogBuilder {
        return this
    }

    fun setWindowAnimStyle(animStyle: Int): SkyAlertDialogBuilder {
        return this
    }

    /**
     * Stored only; it reaches the dialog when create() or the window-type branch of show runs.
     */
    fun setCanTouchOutsideCancel(canTouchOutsideCancel: Boolean): SkyAlertDialogBuilder {
        this.canTouchOutsideCancel = canTouchOutsideCancel
        return this
    }

    fun setHasKeyboard(hasKeyboard: Boolean): SkyAlertDialogBuilder {
        this.hasKeyboard = hasKeyboard
        return this
    }

    /**
     * Only takes effect in initWindow, which runs from create().
     */
    fun adaptKeyboardAnim(adaptKeyboardAnimIfNeed: Boolean): SkyAlertDialogBuilder {
        this.adaptKeyboardAnimIfNeed = adaptKeyboardAnimIfNeed
        return this
    }

    override fun setIcon(@DrawableRes iconId: Int): SkyAlertDialogBuilder {
        super.setIcon(iconId)
        return this
    }

    override fun setIcon(icon: Drawable?): SkyAlertDialogBuilder {
        super.setIcon(icon)
        return this
    }

    override fun setIconAttribute(@AttrRes attrId: Int): SkyAlertDialogBuilder {
        super.setIconAttribute(attrId)
        return this
    }

    override fun setTitle(@StringRes titleId: Int): SkyAlertDialogBuilder {
        // The string is resolved here only to decide hasTitle; an id that does not exist makes
        // getString throw before anything is set.
        this.hasTitle = TextUtils.isEmpty(context.getString(titleId)).not()
        super.setTitle(titleId)
        return this
    }

    /**
     * A null title leaves both hasTitle and any earlier title unchanged. Otherwise the span covers
     * the whole text, e.g. 0 to 5 for "Hello", and its exclusive-inclusive flags let text appended
     * at the end take the same appearance.
     */
    fun setTitle(title: CharSequence?, appearanceId: Int): SkyAlertDialogBuilder {
        this.hasTitle = TextUtils.isEmpty(title).not()
        if (title != null) {
            val textAppearance = TextAppearanceSpan(context, appearanceId)
            val text: CharSequence = SpannableStringBuilder(title).apply {
                setSpan(textAppearance, 0, title.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            super.setTitle(text)
        }
        return this
    }

    override fun setTitle(title: CharSequence?): SkyAlertDialogBuilder {
        this.hasTitle = TextUtils.isEmpty(title).not()
        super.setTitle(title)
        return this
    }

    override fun setCustomTitle(customTitleView: View?): SkyAlertDialogBuilder {
        super.setCustomTitle(customTitleView)
        return this
    }

    override fun setMessage(@StringRes messageId: Int): SkyAlertDialogBuilder {
        this.hasMessage = TextUtils.isEmpty(context.getString(messageId)).not()
        super.setMessage(messageId)
        return this
    }

    /**
     * A null message changes nothing. Otherwise the whole message is wrapped in a
     * TextAppearanceSpan for the style appearanceId, as in the styled setTitle.
     */
    fun setMessage(message: CharSequence?, appearanceId: Int): SkyAlertDialogBuilder {
        if (message != null) {
            this.hasMessage = true
            val textAppearance = TextAppearanceSpan(context, appearanceId)
            val text: CharSequence = SpannableStringBuilder(message).apply {
                setSpan(textAppearance, 0, message.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            super.setMessage(text)
        }
        return this
    }

    override fun setMessage(message: CharSequence?): SkyAlertDialogBuilder {
        this.hasMessage = TextUtils.isEmpty(message).not()
        super.setMessage(message)
        return this
    }

    override fun setPositiveButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setPositiveButton(textId, listener)
        return this
    }

    override fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setPositiveButton(text, listener)
        return this
    }

    /**
     * Wraps the label in a full-length TextAppearanceSpan; the negative and neutral variants below
     * do the same.
     */
    fun setPositiveButton(
        text: CharSequence,
        appearanceId: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        val textAppearance = TextAppearanceSpan(context, appearanceId)
        val spannableString: CharSequence = SpannableStringBuilder(text).apply {
            setSpan(textAppearance, 0, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        super.setPositiveButton(spannableString, listener)
        return this
    }

    override fun setPositiveButtonIcon(icon: Drawable?): SkyAlertDialogBuilder {
        super.setPositiveButtonIcon(icon)
        return this
    }

    override fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setNegativeButton(textId, listener)
        return this
    }

    override fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setNegativeButton(text, listener)
        return this
    }

    fun setNegativeButton(
        text: CharSequence,
        appearanceId: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        val textAppearance = TextAppearanceSpan(context, appearanceId)
        val spannableString: CharSequence = SpannableStringBuilder(text).apply {
            setSpan(textAppearance, 0, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        super.setNegativeButton(spannableString, listener)
        return this
    }

    override fun setNeutralButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setNeutralButton(textId, listener)
        return this
    }

    override fun setNeutralButton(text: CharSequence, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setNeutralButton(text, listener)
        return this
    }

    fun setNeutralButton(
        text: CharSequence,
        appearanceId: Int,
        listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        val textAppearance = TextAppearanceSpan(context, appearanceId)
        val spannableString: CharSequence = SpannableStringBuilder(text).apply {
            setSpan(textAppearance, 0, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        super.setNeutralButton(spannableString, listener)
        return this
    }

    override fun setNeutralButtonIcon(icon: Drawable?): SkyAlertDialogBuilder {
        super.setNeutralButtonIcon(icon)
        return this
    }

    /**
     * Not forwarded to super; the value is stored and applied to the dialog itself in create() or
     * in the window-type branch of show.
     */
    override fun setCancelable(cancelable: Boolean): SkyAlertDialogBuilder {
        this.cancel = cancelable
        return this
    }

    override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): SkyAlertDialogBuilder {
        super.setOnCancelListener(onCancelListener)
        return this
    }

    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): SkyAlertDialogBuilder {
        super.setOnDismissListener(onDismissListener)
        return this
    }

    override fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?): SkyAlertDialogBuilder {
        super.setOnKeyListener(onKeyListener)
        return this
    }

    @JvmOverloads
    fun <T> setMultiChoiceRecyclerView(
        data: Collection<T>,
        selectIdRes: IntArray? = null,
        config: SkyDialogChoiceListConfig? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        checkedListener: ChoiceItemClickListener<T>? = null,
    ): SkyAlertDialogBuilder {
        hasSetView = true
        // Tells show(anchorView) to zero the panel's horizontal padding, because the same
        // dimension is passed as view spacing below.
        needAdjustCustomPanelPadding = true
        val recyclerview = SkyDialogRecyclerview<T>(context).apply {
            // The max height is passed as 0 here and replaced by the config's value when a config
            // is given, together with its choice limit and multi-choice callback.
            initMultiChoiceData(data, selectIdRes, 0, delegate, checkedListener)
            config?.let {
                setMaxHeight(maxHeightRes = it.maxHeightOfListArea())
                setChoiceLimit(choiceLimit = it.choiceLimit())
                setMultiChoiceCallback(multiChoiceCallback = it.multiChoiceCallback())
            }
        }
        // Used as left and right spacing around the list, with no vertical spacing; the panel adds
        // the vertical padding later.
        val padding: Int = context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt()
        super.setView(recyclerview, padding, 0, padding, 0)
        return this
    }

    /**
     * 设计规范：RecyclerView多选
     */
    fun <T> setMultiChoiceRecyclerView(
        data: Collection<T>,
        selectIdRes: IntArray? = null,
        @DimenRes maxHeightOfListArea: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        checkedListener: ChoiceItemClickListener<T>? = null,
    ): SkyAlertDialogBuilder {
        hasSetView = true
        needAdjustCustomPanelPadding = true
        val recyclerview = SkyDialogRecyclerview<T>(context).apply {
            // Unlike the config overload, the max height goes straight to initMultiChoiceData, and
            // no choice limit or callback is set.
            initMultiChoiceData(data, selectIdRes, maxHeightOfListArea, delegate, checkedListener)
        }
        val padding: Int = context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt()
        super.setView(recyclerview, padding, 0, padding, 0)
        return this
    }

    /**
     * 设计规范：RecyclerView单选
     */
    @JvmOverloads
    fun <T> setSingleChoiceRecyclerView(
        data: Collection<T>,
        selectIdRes: Int? = 0,
        @DimenRes maxHeightOfListArea: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        checkedListener: ChoiceItemClickListener<T>? = null,
    ): SkyAlertDialogBuilder {
        hasSetView = true
        needAdjustCustomPanelPadding = true
        val recyclerview = SkyDialogRecyclerview<T>(context).apply {
            // selectIdRes defaults to 0 and is passed through unchanged.
            initSingleChoiceData(data, selectIdRes, maxHeightOfListArea, delegate, checkedListener)
        }
        val padding: Int = context.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt()
        super.setView(recyclerview, padding, 0, padding, 0)
        return this
    }

    /**
     * 设计规范：RecyclerView普通列表
     */
    @JvmOverloads
    fun <T> setItemRecyclerView(
        data: Collection<T>,
        @DimenRes maxHeightOfListArea: Int? = null,
        delegate: ChoiceViewHolderDelegate<T>,
        checkedListener: ChoiceItemClickListener<T>? = null,
    ): SkyAlertDialogBuilder {
        hasSetView = true
        needAdjustCustomPanelPadding = true
        val recyclerview = SkyDialogRecyclerview<T>(context).apply {
            initItemData(data, maxHeightOfListArea, delegate, checkedListener)
        }
        // No spacing is passed here, unlike the choice lists, so with the flag above the list
        // spans the panel's full width.
        super.setView(recyclerview)
        return this
    }

    /**
     * 设计规范：RecyclerView自定义
     */
    @JvmOverloads
    fun <T> setCustomRecyclerView(data: Collection<T>, @DimenRes maxHeightOfListArea: Int? = null, adapter: RecyclerView.Adapter<SkyDialogRecyclerview.SkyDialogCustomViewHolder>): SkyAlertDialogBuilder {
        hasSetView = true
        needAdjustCustomPanelPadding = true
        val recyclerview = SkyDialogRecyclerview<T>(context).apply {
            // The adapter is used as given; data only fixes the list's type parameter and is not
            // passed on.
            setMaxHeight(maxHeightOfListArea)
            setCustomAdapter(adapter)
        }
        super.setView(recyclerview)
        return this
    }

    /**
     * 设计规范 输入框
     */
    fun setEditText(
        contentText: String? = "",
        hintStr: String? = "",
        needEyes: Boolean? = false,
        showResetIcon: Boolean? = true,
        colorLine: Int? = -1,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        inputCallback: InputCallback? = null,
    ): SkyAlertDialogBuilder {
        hasSetView = true
        // Makes initWindow pick the keyboard variant of the bottom animation.
        hasKeyboard = true

        val skyEdit = SkyEditText(context).apply {
            setSkyEditConfig(SkyEditConfig().apply {
                setContent(contentText)
                setHintStr(hintStr)
                setCipherStyle(needEyes ?: false)
                setShowResetButton(showResetIcon ?: true)
                setUnderlineColor(colorLine)
                setInputType(inputType)
                // The capsule style is always applied in this overload, whatever style the caller
                // might expect.
                setEditStyle(SkyEditStyle.CAPSULE)
            })
            setInputCallback(inputCallback)
        }
        super.setView(skyEdit)
        return this
    }

    /**
     * 设计规范 输入框（内容为空，仅设置提示文本）
     */
    fun setEditText(
        hintStr: String? = "",
        needEyes: Boolean? = false,
        showResetIcon: Boolean? = true,
        colorLine: Int? = -1,
        inputCallback: InputCallback? = null,
    ): SkyAlertDialogBuilder {
        // Positional arguments fill contentText through colorLine with an empty content. inputType
        // is skipped, so it keeps TYPE_CLASS_TEXT, and the callback has to be passed by name.
        return setEditText("", hintStr, needEyes, showResetIcon, colorLine, inputCallback = inputCallback)
    }


    /**
     * 设计规范：设置通用的编辑框
     * @param editConfig 编辑框的配置
     * @param callback 编辑框的回调
     */
    @JvmOverloads
    fun setEditText(editConfig: SkyEditConfig, callback: InputCallback? = null): SkyAlertDialogBuilder {
        hasSetView = true
        hasKeyboard = true

        val skyEdit = SkyEditText(context).apply {
            // apply changes the caller's config object itself. A style already set is kept, and
            // capsule is filled in only when editStyle is null.
            setSkyEditConfig(editConfig.apply {
                editStyle ?: setEditStyle(SkyEditStyle.CAPSULE)
            })
            setInputCallback(callback)
        }
        super.setView(skyEdit)
        return this
    }

    /**
     * 设计规范提示勾选
     */
    @JvmOverloads
    fun setTipCheck(
        tip: String? = null,
        tipCheck: String? = null,
        isChecked: Boolean? = null,
        listener: TipCheckListener? = null,
    ): SkyAlertDialogBuilder {
        // Only the case where both are null returns without a view. Empty non-null strings still
        // inflate the layout, with both rows hidden, and set hasSetView.
        if ((tip == null) && (tipCheck == null)) {
            return this
        }
        hasSetView = true
        val inflate: View = View.inflate(context, R.layout.sky_layout_tip_check, null)
        val tvTip: CheckedTextView = inflate.findViewById(R.id.tvTip)
        if (tip?.isNotEmpty() == true) {
            tvTip.text = tip
            tvTip.visibility = View.VISIBLE
        } else {
            tvTip.visibility = View.GONE
        }
        val tvTipCheck: CheckedTextView = inflate.findViewById(R.id.tvTipCheck)
        if (tipCheck?.isNotEmpty() == true) {
            tvTipCheck.text = tipCheck
            tvTipCheck.visibility = View.VISIBLE
            // Only true changes the state; false or null keeps the checked state the layout gives.
            if (isChecked == true) {
                tvTipCheck.isChecked = true
            }
            tvTipCheck.setOnClickListener {
                // Toggles first, so the listener receives the new state, e.g. true after tapping
                // an unchecked box.
                tvTipCheck.toggle()
                listener?.onTipCheckChanged(tvTipCheck.isChecked)
            }
        } else {
            tvTipCheck.visibility = View.GONE
        }
        super.setView(inflate)
        return this
    }

    /**
     * 自定义内容区
     */
    override fun setView(layoutResId: Int): SkyAlertDialogBuilder {
        // Both setView overrides set hasSetView; initCustomPanel relies on this to insert the
        // default layout at most once.
        hasSetView = true
        super.setView(layoutResId)
        return this
    }

    override fun setView(view: View): SkyAlertDialogBuilder {
        hasSetView = true
        super.setView(view)
        return this
    }

    /**
     * When true, show(anchorView) clears all custom panel padding after the normal padding is set
     * and hides the button divider.
     */
    private var hasSetViewFillDialog: Boolean = false

    fun setViewFillDialog(
        layoutResId: Int
    ): SkyAlertDialogBuilder {
        hasSetView = true
        hasSetViewFillDialog = true
        super.setView(layoutResId)
        return this
    }

    fun setViewFillDialog(
        view: View,
    ): SkyAlertDialogBuilder {
        hasSetView = true
        hasSetViewFillDialog = true
        super.setView(view)
        return this
    }

    override fun setCursor(cursor: Cursor?, listener: DialogInterface.OnClickListener?, labelColumn: String): SkyAlertDialogBuilder {
        super.setCursor(cursor, listener, labelColumn)
        return this
    }

    override fun setItems(items: Array<CharSequence>, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        this.items = items
        super.setItems(items, listener)
        return this
    }

    override fun setItems(@ArrayRes itemsId: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        this.items = context.resources.getTextArray(itemsId)
        super.setItems(itemsId, listener)
        return this
    }

    override fun setMultiChoiceItems(items: Array<CharSequence>, checkedItems: BooleanArray?, listener: DialogInterface.OnMultiChoiceClickListener?): SkyAlertDialogBuilder {
        super.setMultiChoiceItems(items, checkedItems, listener)
        return this
    }

    override fun setMultiChoiceItems(
        cursor: Cursor?, isCheckedColumn: String, labelColumn: String, listener: DialogInterface.OnMultiChoiceClickListener?
    ): SkyAlertDialogBuilder {
        super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener)
        return this
    }

    override fun setMultiChoiceItems(
        @ArrayRes itemsId: Int, checkedItems: BooleanArray?, listener: DialogInterface.OnMultiChoiceClickListener?
    ): SkyAlertDialogBuilder {
        super.setMultiChoiceItems(itemsId, checkedItems, listener)
        return this
    }

    override fun setSingleChoiceItems(items: Array<CharSequence>, checkedItem: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setSingleChoiceItems(items, checkedItem, listener)
        return this
    }

    override fun setSingleChoiceItems(adapter: ListAdapter?, checkedItem: Int, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        this.hasAdapter = adapter != null
        super.setSingleChoiceItems(adapter, checkedItem, listener)
        return this
    }

    override fun setSingleChoiceItems(cursor: Cursor?, checkedItem: Int, labelColumn: String, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener)
        return this
    }

    override fun setSingleChoiceItems(
        @ArrayRes itemsId: Int, checkedItem: Int, listener: DialogInterface.OnClickListener?
    ): SkyAlertDialogBuilder {
        super.setSingleChoiceItems(itemsId, checkedItem, listener)
        return this
    }

    override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?): SkyAlertDialogBuilder {
        super.setOnItemSelectedListener(listener)
        return this
    }

    override fun setAdapter(adapter: ListAdapter?, listener: DialogInterface.OnClickListener?): SkyAlertDialogBuilder {
        this.hasAdapter = adapter != null
        super.setAdapter(adapter, listener)
        return this
    }

    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen's normal layout limits.
     */
    private fun adaptKeyboardAnimIfNeed(window: Window?) {
        if (adaptKeyboardAnimIfNeed && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Bottom gravity is applied whatever the theme says; the animation style follows hasKeyboard.
     */
    private fun initWindow(window: Window?) {
        if (window == null) return
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(
            if (hasKeyboard) R.style.SkyAlertDialog_BottomDialogWithKeyboard
            else R.style.SkyAlertDialog_BottomDialog
        )
        adaptKeyboardAnimIfNeed(window)
    }

    override fun create(): AlertDialog {
        // Must run before super.create(), which builds the dialog from the content already given
        // to the builder.
        initCustomPanel()
        // The cancel flags are set on the dialog here because setCancelable stores them without
        // calling super.
        return super.create().also { dialog ->
            dialog.setCanceledOnTouchOutside(canTouchOutsideCancel ?: false)
            dialog.setCancelable(cancel ?: true)
            this.dialog = dialog
            initWindow(dialog.window)
        }
    }

    /**
     * Goes through this class's setView, which sets hasSetView, so a second create() does not add
     * the layout again.
     */
    private fun initCustomPanel() {
        if (hasSetView.not() && customContentLayoutRes != 0) {
            setView(customContentLayoutRes)
        }
    }

    private fun initCustomPanelVisibility(window: Window?) {
        if (hasSetView) {
            // The window must be non-null whenever a view was set, or the !! throws. Both the
            // outer panel and its inner container are made visible.
            customPanel = window!!.findViewById<View>(R.id.customPanel) as? ViewGroup
            customPanel?.visibility = View.VISIBLE
            (window.findViewById<View>(R.id.custom) as? ViewGroup)?.visibility = View.VISIBLE
        }
    }


    private fun initListPanel(window: Window?) {
        val listPanel = ((window?.findViewById<View>(R.id.listPanel)) as? ViewGroup)
        // Scroll indicators are turned off on both the list and the message scroll view.
        val listView = dialog?.listView?.apply {
            scrollIndicators = 0
        }
        // A list is moved into listPanel only when a message is also present. With no message the
        // list keeps the default placement.
        val hasList = hasMessage && listPanel != null && dialog != null
        if (hasList && listView != null && listPanel != null) {
            listPanel.addView(listView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        (window?.findViewById<View>(R.id.scrollView) as? ViewGroup)?.apply {
            scrollIndicators = 0
            // The top gap is added to the list panel only when the styled flag is on and a list
            // was moved under a message.
            if (isNeedToAdaptMessageAndList && hasList) {
                listPanel?.setPadding(
                    0,
                    this@SkyAlertDialogBuilder.context.resources.getDimension(R.dimen.sky_alert_dialog_simple_list_view_top_gap).toInt(),
                    0,
                    0
                )
            }
        }
    }

    override fun show(): AlertDialog {
        // Routes through show(null) so that the view adjustments run on the plain show() path too.
        return show(null)
    }

    /**
     * Records the anchor and then runs the normal create().
     */
    fun create(anchorView: View?): AlertDialog {
        this.anchorView = anchorView
        return create()
    }

    fun show(anchorView: View?): AlertDialog {
        this.anchorView = anchorView
        // A null windowType goes through super.show(), which calls the overridden create(). Any
        // other value calls super.create() directly, so initCustomPanel and initWindow are not
        // applied on this path; the cancel flags are applied here. The type is set before show()
        // so the window is added with it.
        val dialog: AlertDialog = when (windowType) {
            null -> {
                super.show()
            }

            else -> {
                super.create().apply {
                    this@SkyAlertDialogBuilder.dialog = this
                    setCanceledOnTouchOutside(this@SkyAlertDialogBuilder.canTouchOutsideCancel ?: false)
                    setCancelable(this@SkyAlertDialogBuilder.cancel ?: true)
                    windowType?.let { type ->
                        window?.apply {
                            setType(type)
                            setGravity(Gravity.BOTTOM)
                        }
                    }
                    show()
                }
            }
        }
        // These lookups run after the dialog is shown, because its content views are installed
        // only then and findViewById would find nothing before.
        initCustomPanelVisibility(this.dialog!!.window)
        initListPanel(this.dialog!!.window)
        val msgTextView = dialog.findViewById<View?>(android.R.id.message) as? TextView
        msgTextView?.apply {
            // 无标题时消息居中；有标题时消息多于1行则左对齐，否则居中
            post {
                // post waits for the first layout so lineCount is known, e.g. two lines under a
                // title give START. If layout is still null, the gravity is left alone.
                if (hasTitle.not()) {
                    gravity = Gravity.CENTER
                } else {
                    layout?.lineCount?.also {
                        gravity = when {
                            it > 1 -> Gravity.START
                            else -> Gravity.CENTER
                        }
                    }
                }
            }
            // LinkMovementMethod makes clickable spans in the message respond to taps, and the
            // transparent highlight hides the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            setHighlightColor(context.getColor(R.color.color_transparent))
        }

        // 自定义内容区
        customPanel?.apply {
            // The same vertical padding goes on top and bottom in both branches; only the
            // horizontal padding differs.
            val paddingTop = this.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_vertical_padding).toInt()
            // 调整CustomPanel的padding(用于列表选择)
            if (needAdjustCustomPanelPadding) {
                setPadding(
                    0,
                    paddingTop,
                    0,
                    paddingTop
                )
            } else {
                val paddingHorizontal: Int = this.resources.getDimension(R.dimen.sky_alert_dialog_content_panel_horizontal_padding).toInt()
                setPadding(
                    paddingHorizontal,
                    paddingTop,
                    paddingHorizontal,
                    paddingTop
                )
            }
            // setViewFillDialog 内容填充满整个弹窗
            // 即消除原先的 padding，并隐藏按钮分割线
            if (hasSetViewFillDialog) {
                // Runs after the padding set above, so the fill mode always ends with zero
                // padding.
                customPanel?.setPadding(0, 0, 0, 0)
                dialog.findViewById<View>(R.id.btnLayoutDivider)?.visibility = View.GONE
            }
        }

        // Applied last, after the dialog and its window exist.
        initContentMaxWidth(this.dialog!!.window)

        return dialog
    }

    /**
     * Does nothing unless parentPanel is a SkyAlertDialogMaxLinearLayout; a missing view is null
     * and fails the type check.
     */
    private fun initContentMaxWidth(window: Window?) {
        if (contentMaxWidth <= 0) {
            return
        }
        (window?.findViewById<View>(R.id.parentPanel)).apply {
            if (this is SkyAlertDialogMaxLinearLayout) {
                setMaxWidth(contentMaxWidth)
            }
        }
    }

    companion object {
        private const val TAG = "SkyAlertDialogBuilder"
        private const val DEF_WINDOW_GRAVITY = Gravity.CENTER
        /**
         * Default theme attribute and fallback style passed to obtainStyledAttributes in
         * initAttrs.
         */
        private val DEF_STYLE_ATTR = R.attr.alertDialogStyle
        private val DEF_STYLE_RES = R.style.AlertDialogBuildStyle

        // 先套用主题，再叠加颜色覆盖主题
        private fun wrapColorContext(context: Context, themeColorRes: Int, themeColorOverlay: Int): Context {
            // The inner wrapper applies the colour theme, and the outer one applies the overlay on
            // top. Where both define an attribute, lookups return the overlay's value.
            return ContextThemeWrapper(
                ContextThemeWrapper(context, themeColorRes),
                themeColorOverlay
            )
        }
    }
}
