/*
 * Shows one menu item as a single TextView, inflated from a configurable layout, with the item's
 * icon drawn above its title. Each constructor resolves the icon size and layout ID, lets XML
 * attributes override them when given, and then inflates. bindMenuItem copies an item's title,
 * icon, color, visibility, enabled and selected state onto that view and routes clicks to a
 * callback. The view keeps the last bound item so getMenuItem can return it.
 */
package com.solmevia.skydesign.editbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.editbar.api.ISkyItemView;
import com.solmevia.skydesign.editbar.api.ISkyMenuItem;

import kotlin.jvm.functions.Function1;

public final class SkyEditItemView extends FrameLayout implements ISkyItemView {

    /**
     * Resource dimension in pixels, truncated by the int cast (23.6 becomes 23). Used when no
     * edit_icon_size attribute is given.
     */
    private final int DEFAULT_ICON_SIZE;
    private int mIconSize;
    private int mTextLayoutId;

    private TextView mTextView;
    private ColorStateList mDefaultTextColor;
    private ISkyMenuItem mMenuItem;

    @Override
    public ISkyMenuItem getMenuItem() {
        return mMenuItem;
    }

    public SkyEditItemView(Context context) {
        super(context);
        DEFAULT_ICON_SIZE = (int) (getResources().getDimension(R.dimen.sky_eidt_bar_more_item_size));
        mIconSize = DEFAULT_ICON_SIZE;
        mTextLayoutId = R.layout.sky_edit_bar_text;
        initView();
    }

    public SkyEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DEFAULT_ICON_SIZE = (int) (getResources().getDimension(R.dimen.sky_eidt_bar_more_item_size));
        mIconSize = DEFAULT_ICON_SIZE;
        mTextLayoutId = R.layout.sky_edit_bar_text;
        // Attributes must be read before initView, because the layout it inflates is chosen by
        // mTextLayoutId.
        initAttr(attrs);
        initView();
    }

    public SkyEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DEFAULT_ICON_SIZE = (int) (getResources().getDimension(R.dimen.sky_eidt_bar_more_item_size));
        mIconSize = DEFAULT_ICON_SIZE;
        mTextLayoutId = R.layout.sky_edit_bar_text;
        initAttr(attrs);
        initView();
    }

    @SuppressLint("ResourceType")
    private void initAttr(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SkyEditBarItem);
        // getDimensionPixelSize rounds to whole pixels. A missing attribute keeps the default set
        // in the constructor.
        mIconSize = ta.getDimensionPixelSize(R.styleable.SkyEditBarItem_edit_icon_size, DEFAULT_ICON_SIZE);
        mTextLayoutId = ta.getResourceId(R.styleable.SkyEditBarItem_edit_text_layout_id, R.layout.sky_edit_bar_text);
        ta.recycle();
    }

    private void initView() {
        // Inflated without attaching, then added as the only child. The layout must contain a
        // TextView with ID textview, or the lookup below returns null.
        View v = LayoutInflater.from(getContext())
                .inflate(mTextLayoutId, this, false);
        mTextView = v.findViewById(R.id.textview);
        // Captured once so bindMenuItem can restore the layout's own color when a later item has
        // no text color.
        mDefaultTextColor = mTextView.getTextColors();
        addView(v);
    }

    @Override
    public void bindMenuItem(ISkyMenuItem menuItem, Function1<? super ISkyMenuItem, Boolean> onItemClick) {
        mMenuItem = menuItem;
        mTextView.setText(menuItem.getTitle());

        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            // Sizes the icon to an mIconSize square, the bounds setCompoundDrawables draws with.
            // This changes the bounds of the item's own drawable object.
            icon.setBounds(0, 0, mIconSize, mIconSize);
            mTextView.setCompoundDrawables(null, icon, null, null);
        } else {
            mTextView.setCompoundDrawables(null, null, null, null);
        }

        if (menuItem.getTextColor() != null) {
            mTextView.setTextColor(menuItem.getTextColor());
        } else {
            mTextView.setTextColor(mDefaultTextColor);
        }

        setVisibility(menuItem.isVisible() ? VISIBLE : GONE);

        if (menuItem.isEnabled()) {
            setEnabled(true);
            mTextView.setEnabled(true);
            // With no callback the listener is cleared, so rebinding never keeps a handler from an
            // earlier item.
            if (onItemClick != null) {
                setOnClickListener(view -> {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menuItem, "$menuItem");
                    onItemClick.invoke(menuItem);
                });
            } else {
                setOnClickListener(null);
            }
        } else {
            // A disabled item gets no listener, and both the frame and the text are disabled so
            // state-list icons and colors show their disabled look.
            setOnClickListener(null);
            setEnabled(false);
            mTextView.setEnabled(false);
        }

        // The selected look appears only when the item is both selectable and selected.
        mTextView.setSelected(menuItem.isSelectable() && menuItem.isSelected());
    }
}
