/*
 * A text button that takes its colors from a table keyed by button type and its dimensions from a
 * table keyed by size type, lets XML style attributes override those values, and applies the
 * result to the inherited text view. Construction fills both tables, reads the size and type,
 * reads the remaining attributes using the size table as defaults, then setup pushes dimensions
 * and text settings and refresh applies colors. Drawing depends on state: the loading type draws a
 * progress fill over the text, showLoadingDrawable draws a spinner beside the text, and otherwise
 * the view draws normally and then refreshes its colors. Because defaults depend on mSizeType, the
 * size must be known before the attributes are read, which is why setSizeType rereads them.
 */
package com.solmevia.skydesign.textbutton;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.utils.DisplayUtilKt;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectButton;

/**
 * Text, paint, padding and compound-drawable calls throughout act on state inherited from the
 * touch-effect superclass, and setRadius comes from that superclass too.
 */
public class TextButton extends SkyTouchEffectButton {
    /**
     * refresh treats a text color of 0 as "not set", so an explicitly set fully transparent black
     * (0x00000000) also falls back to the type's own color.
     */
    private static final int INVALID_COLOR = 0;

    /**
     * These values are the keys of mButtonTypeMap, so setButtonType rejects any value outside 0 to
     * 6.
     */
    private static final int TYPE_FILLED = 0;
    private static final int TYPE_HALFTONE = 1;
    private static final int TYPE_HALFTONE_WARN = 2;
    private static final int TYPE_NORMAL = 3;
    private static final int TYPE_WARN = 4;
    private static final int TYPE_TRANSLUCENT = 5;
    private static final int TYPE_LOADING = 6;
    /**
     * setProgress enforces this range, and drawProgress divides by the maximum to get a fraction
     * of the width: for example, 25 on a 400px view fills 100px.
     */
    private static final float PROGRESS_MIN = 0f;
    private static final float PROGRESS_MAX = 100f;

    private static final int SIZE_TYPE_SMALL = 0;
    private static final int SIZE_TYPE_MIDDLE = 1;

    /**
     * Whole-view alpha, used only by types outside the halftone and translucent group, which dim
     * their text instead.
     */
    private static final float ALPHA_ENABLE = 1.0f;
    private static final float ALPHA_DISABLE = 0.3f;

    private static final int ALPHA_255 = 255;
    /**
     * 76 of 255 is about 0.3, so dimming only the text gives roughly the same contrast as
     * ALPHA_DISABLE gives the whole view.
     */
    private static final int TEXT_ALPHA_BTN_DISABLE = 76;
    private static final float drawableScale = 0.8f;
    /**
     * Both sizes go through dp2px in drawLoading, so they are dp values; together they reserve
     * 22dp for the spinner and its gap.
     */
    private static final int CIRCLE_DRAWABLE_SIZE_NORMAL = 12;
    private static final int CIRCLE_DRAWABLE_PADDING_NORMAL = 10;

    /**
     * The small value serves both as the max ems for length-limited small buttons and as the
     * character count at which remeasureSmallSize stops measuring text.
     */
    private static final int TEXT_LINE_MAX_LENGTH_SMALL = 5;
    private static final int TEXT_LINE_MAX_LENGTH_MIDDLE = 10;

    private int mButtonType = TYPE_NORMAL;
    private int mSizeType = SIZE_TYPE_MIDDLE;
    /**
     * Written by both setEnabled and setClickable, so whichever was called last decides the dimmed
     * look.
     */
    private boolean btnEnable = true;
    private int textColorAlpha = ALPHA_255;
    /**
     * setLoadingIconEnable keeps this in step with the compound drawable; onDraw reads it to pick
     * drawLoading.
     */
    public boolean showLoadingDrawable = false;
    private CircularProgressDrawable cpDrawable = null;
    private int drawableSize = CIRCLE_DRAWABLE_SIZE_NORMAL;
    private int circleDrawablePadding = CIRCLE_DRAWABLE_PADDING_NORMAL;

    /**
     * Effective values after XML overrides are merged with the size style's defaults; setup copies
     * them onto the view.
     */
    private float mTextSize;
    private boolean mTextAllCaps;
    private int mTextColor;
    private Drawable mBackgroundDrawable;
    private int mMinWidth;
    private int mMinHeight;
    private int mPaddingStart;
    private int mPaddingEnd;
    private int mPaddingTop;
    private int mPaddingBottom;
    private boolean mTextLengthLimit;

    private Resources mResources;
    private Context mContext;

    /**
     * Kept so initAndroidTypedArray can read the same attributes again after the size type
     * changes.
     */
    private AttributeSet mAttributeSet;
    private int mDefStyleAttr;

    /**
     * Both tables are filled once in init and are only read after that.
     */
    private final ArrayMap<Integer, ButtonStyle> mButtonTypeMap = new ArrayMap<>();
    private final SparseArray<SizeStyle> mSizeTypeStyleMap = new SparseArray<>();
    /**
     * A solid bitmap filled with the loading progress color; it is rebuilt only when the measured
     * size changes.
     */
    private Bitmap mBitmap;
    private float mProgress = PROGRESS_MIN;
    /**
     * Shared by onSizeChanged, which spans the full size, drawProgress, which moves the right edge
     * with progress, and drawLoading, which sets the right edge to 0.
     */
    private RectF mProgressRectF;
    private float mRoundRadius;
    private boolean mClickable;
    private int mGravity = Gravity.CENTER;
    /**
     * Set by any setSizeType call, even one with an unchanged value, so onAttachedToWindow then
     * resizes the width to fit the text.
     */
    private boolean mUserSetSizeType = false;

    public TextButton(@NonNull Context context) {
        this(context, null);
    }

    public TextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The two shorter constructors wrap the context in the normal theme and use the
        // textButtonStyle default attribute; the three-argument constructor uses the context
        // exactly as given.
        this(new ContextThemeWrapper(context, R.style.SkyTextButtonNormal), attrs,
                R.attr.textButtonStyle);
    }

    public TextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Both init and its reads of the theme run only after the superclass constructor has
        // finished.
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public boolean isTextLengthLimit() {
        // This matches the condition under which setup caps the width at five ems.
        return mSizeType == SIZE_TYPE_SMALL && mTextLengthLimit;
    }

    public void setSizeType(int sizeType) {
        // The flag is set before the equality check, so calling this with the current size still
        // makes onAttachedToWindow resize the button.
        mUserSetSizeType = true;
        if (mSizeType == sizeType) {
            return;
        }
        mSizeType = sizeType;
        // Rereading the attributes switches the defaults to the new size style, while values set
        // explicitly in XML still win; it also replaces cpDrawable, which is why the spinner is
        // reinstalled below.
        initAndroidTypedArray();
        setup();
        if (showLoadingDrawable) {
            updateCompoundDrawables(true);
        }
    }

    public void setTextLengthLimit(boolean isLengthLimit) {
        if (mTextLengthLimit == isLengthLimit) {
            return;
        }
        mTextLengthLimit = isLengthLimit;
        // Only setup runs here; the attributes are not read again, so the size defaults stay as
        // they were.
        setup();
    }

    public void setButtonType(int buttonType) {
        if (mButtonType == buttonType) {
            return;
        }
        // The equality check comes first, so passing the current type never throws, even if that
        // type were missing from the map.
        if (mButtonTypeMap.get(buttonType) == null) {
            throw new IllegalArgumentException("buttonType must be ButtonType");
        }
        mButtonType = buttonType;
        // The alpha must be computed before refresh, because refresh builds the text color with
        // textColorAlpha.
        setEnabledState();
        refresh();
        reDrawUI();
    }

    private void setEnabledState() {
        // Halftone, halftone-warn and translucent buttons keep the view fully opaque and dim only
        // the text to alpha 76; every other type keeps text alpha at 255 and fades the whole view
        // to 0.3.
        if (mButtonType == TYPE_HALFTONE || mButtonType == TYPE_HALFTONE_WARN
                || mButtonType == TYPE_TRANSLUCENT) {
            textColorAlpha = btnEnable ? ALPHA_255 : TEXT_ALPHA_BTN_DISABLE;
            setAlpha(ALPHA_ENABLE);
        } else {
            textColorAlpha = ALPHA_255;
            setAlpha(btnEnable ? ALPHA_ENABLE : ALPHA_DISABLE);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        btnEnable = b;
        // The new text alpha takes effect at the next refresh or draw that goes through
        // setCustomTextColor; the normal onDraw path calls refresh on every frame.
        setEnabledState();
    }

    @Override
    public void setClickable(boolean b) {
        // setup calls this with the XML clickable value, so android:clickable="false" also gives
        // the button its disabled look.
        super.setClickable(b);
        btnEnable = b;
        setEnabledState();
    }

    /**
     * This method should be called in MainThread.
     * @param isLoadingEnabled loading indicator
     */
    public void setLoadingIconEnable(Boolean isLoadingEnabled) {
        // The parameter is boxed, so passing null throws a NullPointerException when it is unboxed
        // here.
        showLoadingDrawable = isLoadingEnabled;
        updateCompoundDrawables(isLoadingEnabled);
    }

    public void setProgress(float progress) {
        // The type is checked before the range, so a call on a non-loading button throws
        // IllegalStateException whatever the value.
        if (mButtonType != TYPE_LOADING) {
            throw new IllegalStateException("mButtonType must be TYPE_LOADING");
        }
        if (progress > PROGRESS_MAX || progress < PROGRESS_MIN) {
            throw new IllegalArgumentException("progress must in PROGRESS_MIN and PROGRESS_MAX");
        }
        mProgress = progress;
        reDrawUI();
    }

    private void reDrawUI() {
        // invalidate may only be called on the main thread; from any other thread, postInvalidate
        // queues the redraw there instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void init(Context context, AttributeSet attributeSet, int defStyle) {
        mContext = context;
        mResources = mContext.getResources();
        mProgressRectF = new RectF(0, 0, 0, 0);
        mAttributeSet = attributeSet;
        mDefStyleAttr = defStyle;

        // The size map must be filled before initAndroidTypedArray looks up a style, and
        // initCustomerTypeArray must set mSizeType before that lookup.
        initButtonTypeMap();
        initSizeTypeStyleMap();
        initCustomerTypeArray();
        initAndroidTypedArray();
        setup();
    }

    private void initCustomerTypeArray() {
        TypedArray a = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.SkyTextButton,
                mDefStyleAttr, R.style.SkyTextButtonNormal);
        try {
            // The type read here is not checked against the table; an unknown value makes refresh
            // return early without applying colors.
            mSizeType = a.getInt(R.styleable.SkyTextButton_sizeType, SIZE_TYPE_MIDDLE);
            mButtonType = a.getInt(R.styleable.SkyTextButton_skyButtonType, TYPE_NORMAL);
        } finally {
            a.recycle();
        }
    }

    private void initAndroidTypedArray() {
        TypedArray a = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.SkyTextButton,
                mDefStyleAttr, R.style.SkyTextButtonNormal);
        try {
            mTextAllCaps = a.getBoolean(R.styleable.SkyTextButton_android_textAllCaps, false);
            mGravity = a.getInt(R.styleable.SkyTextButton_android_gravity, Gravity.CENTER);
            mTextColor = a.getColor(R.styleable.SkyTextButton_android_textColor, INVALID_COLOR);
            mBackgroundDrawable = a.getDrawable(R.styleable.SkyTextButton_android_background);
            mRoundRadius = a.getDimension(R.styleable.SkyTextButton_round_radius, 0.0f);
            mClickable = a.getBoolean(R.styleable.SkyTextButton_android_clickable, true);

            // mSizeType must be 0 or 1; any other key gives a null style, and the next line would
            // dereference it.
            SizeStyle style = mSizeTypeStyleMap.get(mSizeType);
            mTextSize = a.getDimensionPixelSize(R.styleable.SkyTextButton_android_textSize,
                    style.textSize);
            mTextLengthLimit = a.getBoolean(R.styleable.SkyTextButton_textLengthLimit,
                    style.textLengthLimit);
            // getLayoutDimension returns the size style's value when the attribute is absent, so
            // the size type only supplies defaults.
            mMinWidth = a.getLayoutDimension(R.styleable.SkyTextButton_android_minWidth,
                    style.minWidth);
            mMinHeight = a.getLayoutDimension(R.styleable.SkyTextButton_android_minHeight,
                    style.minHeight);
            mPaddingStart = a
                    .getLayoutDimension(R.styleable.SkyTextButton_android_paddingStart,
                            style.paddingStart);
            mPaddingEnd = a.getLayoutDimension(R.styleable.SkyTextButton_android_paddingEnd,
                    style.paddingEnd);
            mPaddingTop = a.getLayoutDimension(R.styleable.SkyTextButton_android_paddingTop,
                    style.paddingTop);
            mPaddingBottom = a.getLayoutDimension(R.styleable.SkyTextButton_android_paddingBottom,
                    style.paddingBottom);

            // Each read creates a new spinner, so the old one is stopped before its reference is
            // replaced.
            if (cpDrawable != null) {
                cpDrawable.stop();
            }
            cpDrawable = new CircularProgressDrawable(mContext);
            cpDrawable.setStyle(CircularProgressDrawable.DEFAULT);
            cpDrawable.setStrokeWidth(DisplayUtilKt.dp2px(2f));
            // Bounds start at the origin at the spinner's minimum size; drawLoading positions it
            // by translating the canvas.
            cpDrawable.setBounds(0, 0, cpDrawable.getMinimumWidth(), cpDrawable.getMinimumHeight());
            drawableSize = CIRCLE_DRAWABLE_SIZE_NORMAL;
        } finally {
            a.recycle();
        }
    }

    private void setCustomTextColor(int color) {
        // Any alpha already in the color is replaced: an enabled halftone button gets 255, a
        // disabled one gets 76.
        setTextColor(ColorUtils.setAlphaComponent(color, textColorAlpha));
    }

    /**
     * This method should be called in MainThread.
     * @param loadingEnabled loading indicator
     */
    private void updateCompoundDrawables(Boolean loadingEnabled) {
        // The current spinner is always stopped first; if loading is enabled it is then set as the
        // start drawable, otherwise the start drawable is cleared.
        if (cpDrawable != null) {
            cpDrawable.stop();
        }
        CircularProgressDrawable drawable = loadingEnabled ? cpDrawable : null;
        setCompoundDrawables(drawable, null, null, null);
        if (drawable != null) {
            // post queues the start on the view's message queue instead of starting it during this
            // call.
            post(() -> drawable.start());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        /*
         * In cases where the user has set the SizeType manually, adjust the button size.
         */
        if (mUserSetSizeType) {
            // Resizing here needs layout params, which the view has once it is attached.
            if (mSizeType == SIZE_TYPE_SMALL) {
                remeasureSmallSize();
            } else {
                remeasureMiddleSize();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws for a zero width or height, so no bitmap is built until the
        // view has a real size.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        mProgressRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        createLoadingBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The loading type takes precedence over showLoadingDrawable; the final branch reapplies
        // the type's colors on every frame.
        if (mButtonType == TYPE_LOADING) {
            super.onDraw(canvas);
            drawProgress(canvas);
        } else if (showLoadingDrawable) {
            drawLoading(canvas);
        } else {
            super.onDraw(canvas);
            refresh();
        }
    }

    private int getDimensionToInt(int dimenId) {
        // Casting truncates the pixel value toward zero, unlike getDimensionPixelSize, which
        // rounds.
        return (int) mResources.getDimension(dimenId);
    }

    private void remeasureMiddleSize() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // measure text Width
        int totalWidth = (int) Layout.getDesiredWidth(getText(), getPaint()) + mPaddingStart
                + mPaddingEnd;
        // The width is the text width plus both paddings plus the spinner width, never less than
        // mMinWidth: for example, 120 + 16 + 16 + 48 = 200, raised to 240 if mMinWidth is 240.
        int measuredWidth = cpDrawable.getMinimumWidth() + totalWidth;
        layoutParams.width = Math.max(measuredWidth, mMinWidth);
        setLayoutParams(layoutParams);
    }

    private void remeasureSmallSize() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // measure text Width
        CharSequence charSequence = getText();
        // Text under five characters is measured like the middle size; longer text gets a fixed
        // width of mMinWidth plus the paddings and the spinner, and ellipsizing handles the
        // overflow.
        if (charSequence.length() < TEXT_LINE_MAX_LENGTH_SMALL) {
            int totalWidth = (int) Layout.getDesiredWidth(charSequence, getPaint()) + mPaddingStart
                    + mPaddingEnd;
            int measuredWidth = cpDrawable.getMinimumWidth() + totalWidth;
            layoutParams.width = Math.max(measuredWidth, mMinWidth);
        } else {
            int totalWidth = mMinWidth + mPaddingStart + mPaddingEnd;
            layoutParams.width = cpDrawable.getMinimumWidth() + totalWidth;
        }
        setLayoutParams(layoutParams);
    }

    private void initSizeTypeStyleMap() {
        int textSize = mResources.getDimensionPixelSize(R.dimen.solmevia_textbutton_text_size_small);
        int minWidth = getDimensionToInt(R.dimen.solmevia_textbutton_min_width_small);
        int minHeight = getDimensionToInt(R.dimen.solmevia_textbutton_min_height_small);
        int paddingStart = getDimensionToInt(R.dimen.solmevia_textbutton_padding_start_small);
        int paddingEnd = getDimensionToInt(R.dimen.solmevia_textbutton_padding_end_small);
        int paddingTop = getDimensionToInt(R.dimen.solmevia_textbutton_padding_top_small);
        int paddingBottom = getDimensionToInt(R.dimen.solmevia_textbutton_padding_bottom_small);
        int marginStart = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int marginEnd = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int marginTop = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int marginBottom = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        // The boolean is the textLengthLimit default: true for small, false for middle.
        SizeStyle small = new SizeStyle(textSize, true, minWidth, minHeight, paddingStart,
                paddingEnd, paddingTop, paddingBottom);
        mSizeTypeStyleMap.put(SIZE_TYPE_SMALL, small);

        int normalTextSize = mResources.getDimensionPixelSize(R.dimen.solmevia_textbutton_text_size);
        int normalMinWidth = getDimensionToInt(R.dimen.solmevia_textbutton_min_width);
        int normalMinHeight = getDimensionToInt(R.dimen.solmevia_textbutton_min_height);
        int normalPaddingStart = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        int normalPaddingEnd = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        int normalPaddingTop = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        int normalPaddingBottom = getDimensionToInt(R.dimen.solmevia_textbutton_padding);
        int normalMarginStart = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int normalMarginEnd = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int normalMarginTop = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        int normalMarginBottom = getDimensionToInt(R.dimen.solmevia_textbutton_margin);
        SizeStyle middle = new SizeStyle(normalTextSize, false, normalMinWidth, normalMinHeight,
                normalPaddingStart, normalPaddingEnd, normalPaddingTop, normalPaddingBottom);
        mSizeTypeStyleMap.put(SIZE_TYPE_MIDDLE, middle);
    }

    private void initButtonTypeMap() {
        addButtonType(TYPE_FILLED,
                new int[]{R.color.sky_common_color_dn_finish,
                        R.color.sky_common_color_oncolor,
                        R.color.sky_common_color_oncolor,
                        R.color.sky_solid_color_whitehint});

        addButtonType(TYPE_HALFTONE,
                new int[]{R.color.sky_control_color_dn_alpha5,
                        R.color.sky_common_color_dn_finish,
                        R.color.sky_common_color_dn_finish,
                        R.color.sky_control_color_dn_alpha3});

        addButtonType(TYPE_HALFTONE_WARN,
                new int[]{R.color.sky_control_color_dn_alpha5,
                        R.color.sky_common_color_dn_error,
                        R.color.sky_common_color_dn_error,
                        R.color.sky_control_color_dn_alpha3});

        addButtonType(TYPE_NORMAL,
                new int[]{R.color.sky_base_transparent,
                        R.color.sky_common_color_dn_finish,
                        R.color.sky_common_color_dn_finish,
                        R.color.sky_control_color_dn_alpha3});

        addButtonType(TYPE_WARN,
                new int[]{R.color.sky_base_transparent,
                        R.color.sky_common_color_dn_error,
                        R.color.sky_common_color_dn_error,
                        R.color.sky_control_color_dn_alpha3});

        addButtonType(TYPE_TRANSLUCENT,
                new int[]{R.color.sky_control_color_dn_alpha5,
                        R.color.sky_text_color_dn_primary,
                        R.color.sky_text_color_dn_primary,
                        R.color.sky_control_color_dn_alpha3});

        addButtonType(TYPE_LOADING,
                new int[]{R.color.sky_control_color_dn_alpha5,
                        R.color.sky_common_color_oncolor,
                        R.color.sky_common_color_dn_finish,
                        R.color.sky_control_color_dn_alpha5});
    }

    private void addButtonType(int typeId, @NonNull int... color) {
        ButtonStyle buttonStyle = new ButtonStyle(color);
        // A later call with the same id replaces the earlier style.
        mButtonTypeMap.put(typeId, buttonStyle);
    }

    private void refresh() {
        ButtonStyle buttonStyle = mButtonTypeMap.get(mButtonType);
        if (buttonStyle == null) {
            return;
        }
        int textColor;
        // An explicit XML color wins; otherwise the loading type uses its progress color and every
        // other type uses its text color.
        if (mTextColor != 0) {
            textColor = mTextColor;
        } else if (mButtonType == TYPE_LOADING) {
            textColor = mContext.getColor(buttonStyle.progressColor);
        } else {
            textColor = mContext.getColor(buttonStyle.textColor);
        }
        setCustomTextColor(textColor);
        // The type's background is applied only when XML gave no background drawable.
        if (mBackgroundDrawable == null) {
            setBackgroundColor(mContext.getColor(buttonStyle.backgroundColor));
        }
        if (cpDrawable != null) {
            // The spinner is tinted with the same text color, and its ring takes the type's ring
            // color.
            cpDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            int bgColor = mContext.getColor(buttonStyle.ringColor);
            cpDrawable.setRingColor(bgColor);
        }
    }

    private void setup() {
        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);
        setPadding(mPaddingStart, mPaddingTop, mPaddingEnd, mPaddingBottom);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        setAllCaps(mTextAllCaps);
        setGravity(mGravity);
        setMaxLines(1);
        // Small length-limited buttons are capped at five ems; otherwise the cap is the larger of
        // text length times text size in pixels and 10, for example 4 chars at 42px gives 168, and
        // null text gives 10.
        if (mSizeType == SIZE_TYPE_SMALL && mTextLengthLimit) {
            setMaxEms(TEXT_LINE_MAX_LENGTH_SMALL);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            CharSequence charSequence = getText();
            int length = charSequence != null ? charSequence.length()
                    : TEXT_LINE_MAX_LENGTH_MIDDLE;
            setMaxEms(Math.max(length * (int) mTextSize, TEXT_LINE_MAX_LENGTH_MIDDLE));
            setEllipsize(TextUtils.TruncateAt.END);
        }
        setRadius(mRoundRadius);
        // setClickable updates btnEnable and the alpha, so refresh must run after it to pick up
        // the current text alpha.
        setClickable(mClickable);
        refresh();
    }

    private void createLoadingBitmap() {
        // A bitmap that already matches the measured size is reused.
        if (mBitmap != null && mBitmap.getWidth() == getMeasuredWidth()
                && mBitmap.getHeight() == getMeasuredHeight()) {
            return;
        }
        mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        // The loading style is always used here, whatever the current type; if it is missing the
        // bitmap stays blank.
        ButtonStyle buttonStyle = mButtonTypeMap.get(TYPE_LOADING);
        if (buttonStyle == null) {
            return;
        }
        Drawable drawable = new ColorDrawable(mContext.getColor(buttonStyle.progressColor));
        Canvas canvas = new Canvas(mBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
    }

    private void drawLoading(Canvas canvas) {
        float drawableLeft = 0;
        if (mSizeType == SIZE_TYPE_SMALL) {
            // A small button centers the spinner horizontally and leaves the text to super.onDraw
            // below.
            drawableLeft = getWidth() / 2;
        } else {
            String measureText = getText().toString();
            Paint paint = getPaint();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Space left for text once both paddings and the 22dp spinner area are removed.
            float newTextRight = getWidth() - mPaddingStart - mPaddingEnd
                    - DisplayUtilKt.dp2px(drawableSize + circleDrawablePadding);
            if (paint.measureText(measureText) > newTextRight) {
                int contentWidth = mPaddingStart + mPaddingEnd;
                // Text that does not fit starts after the paddings plus 16dp (half of 12, plus 10,
                // in integer math) and is truncated with an ellipsis to the available width.
                drawableLeft = contentWidth
                        + DisplayUtilKt.dp2px(drawableSize / 2 + circleDrawablePadding);
                measureText = adjustTextWidth(measureText, newTextRight);
            } else {
                // Text that fits is centered and then shifted right by 11dp, half the spinner
                // area, so the text and spinner together stay centered.
                float startX = (getWidth() - paint.measureText(measureText)) / 2;
                drawableLeft = startX + DisplayUtilKt
                        .dp2px((drawableSize + circleDrawablePadding) / 2);
            }
            // Centers the text box vertically: with height 100, top -30 and bottom 8, (100 - 8 -
            // 30) / 2 = 31, and 31 + 30 gives a baseline at 61.
            float textY = (getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2
                    - fontMetricsInt.top;
            canvas.drawText(measureText, drawableLeft, textY, paint);
            // Moving back 16dp from the text start places the spinner to the left of the text.
            drawableLeft -= DisplayUtilKt.dp2px(drawableSize / 2 + circleDrawablePadding);
        }
        // save and restore keep the translate and the 0.8 scale from affecting anything drawn
        // after the spinner.
        canvas.save();
        canvas.translate(drawableLeft, getHeight() / 2);
        canvas.scale(drawableScale, drawableScale);
        cpDrawable.draw(canvas);
        canvas.restore();
        mProgressRectF.right = 0;
        int checkPoint = canvas.saveLayer(mProgressRectF, null);
        ButtonStyle buttonStyle = mButtonTypeMap.get(mButtonType);
        if (buttonStyle == null) {
            return;
        }
        // Text color for super.onDraw comes from the explicit color or the type's text color, with
        // textColorAlpha applied; afterwards it is set to the type's background color until the
        // next refresh.
        int textColor = mTextColor != 0 ? mTextColor : mContext.getColor(buttonStyle.textColor);
        setCustomTextColor(textColor);
        super.onDraw(canvas);
        setTextColor(mContext.getColor(buttonStyle.backgroundColor));
        canvas.restoreToCount(checkPoint);
    }

    private void drawProgress(Canvas canvas) {
        // The right edge tracks progress: 40 on a 300px view gives 120.
        mProgressRectF.right = mProgress / PROGRESS_MAX * getMeasuredWidth();
        ButtonStyle buttonStyle = mButtonTypeMap.get(TYPE_LOADING);
        if (buttonStyle == null) {
            return;
        }
        // Everything up to restoreToCount draws into a layer bounded by the filled part, over text
        // that onDraw has already drawn in the progress color.
        int checkPoint = canvas.saveLayer(mProgressRectF, null);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // Inside the filled part the text is drawn in the loading text color; the progress color
        // is then restored for the first super.onDraw of the next frame.
        setCustomTextColor(mContext.getColor(buttonStyle.textColor));
        super.onDraw(canvas);
        setCustomTextColor(mContext.getColor(buttonStyle.progressColor));
        canvas.restoreToCount(checkPoint);
    }

    private String adjustTextWidth(String text, float width) {
        TextPaint paint = getPaint();
        // TextUtils.ellipsize returns the text unchanged if it fits the pixel width, otherwise
        // cuts it and ends it with an ellipsis.
        CharSequence ellipsize = TextUtils
                .ellipsize(text, paint, width, TextUtils.TruncateAt.END);
        return ellipsize.toString();
    }
}
