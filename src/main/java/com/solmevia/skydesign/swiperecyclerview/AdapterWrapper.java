/*
 * Wraps a RecyclerView adapter and, when a SwipeMenuCreator is set, places each row inside a swipe
 * menu layout. onCreateViewHolder asks the wrapped adapter for a holder and inserts its view into
 * the layout's swipe_content container. It then builds a second holder of the same class around
 * the layout through that class's one-View constructor. The payload onBindViewHolder rebuilds the
 * right-side menu for the position and resets the layout. It then lets the wrapped adapter bind
 * and can copy backgrounds and paddings between row and menu. Counts, ids, view types and
 * lifecycle callbacks go to the wrapped adapter, and the creator and listeners are read when
 * holders are created, so they must be set before rows appear.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.R;

import java.lang.reflect.Constructor;
import java.util.List;

public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterWrapper";
    /**
     * Follows the view's background outline when the background is not a ripple and has non-empty
     * bounds; otherwise it uses the whole view at alpha 0. A 200x48 view with a ripple background
     * gets the rect 0,0,200,48 at alpha 0.
     */
    public static final ViewOutlineProvider SELFBACKGROUND = new ViewOutlineProvider() {

        @Override
        public void getOutline(View view, Outline outline) {
            Drawable drawable = view.getBackground();
            if (drawable != null && !(drawable instanceof RippleDrawable) &&
                    !drawable.getBounds().isEmpty()) {
                drawable.getOutline(outline);
            } else {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                outline.setAlpha(0f);
            }
        }
    };
    /**
     * Flags read on every bind; they affect only rows wrapped in a swipe layout.
     */
    private boolean mSkyApplyMenuBackground;
    private boolean mSkyClipOutline;
    private boolean mSkyApplyMenuPaddingTop;
    private boolean mSkyApplyMenuPaddingBottom;
    private LayoutInflater mInflater;

    /**
     * Wrapped adapter, used raw so that any holder type can be passed to it.
     */
    private RecyclerView.Adapter mAdapter;

    private SwipeMenuCreator mSwipeMenuCreator;
    private OnItemFullOpenListener mOnItemFullOpenListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemMenuClickListener mOnItemMenuClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Click haptic built once in the constructor and played by tick().
     */
    private VibratorManager vibratorManager;
    private VibrationEffect vibrationEffect;
    private CombinedVibration combinedVibration;

    private SkySwipeRecyclerView swipeRecyclerView;

    public SkySwipeRecyclerView getSwipeRecyclerView() {
        return swipeRecyclerView;
    }

    public AdapterWrapper(Context context, RecyclerView.Adapter adapter, SkySwipeRecyclerView skySwipeRecyclerView) {
        mInflater = LayoutInflater.from(context);
        mAdapter = adapter;
        initVibrationEffect(context);
        this.swipeRecyclerView = skySwipeRecyclerView;
    }

    /**
     * Walks up the hierarchy and returns the last class before Object. For C extends B extends A
     * it returns A, and for a class that directly extends Object it returns that class.
     */
    private Class<?> getSupperClass(Class<?> clazz) {
        Class<?> supperClass = clazz.getSuperclass();
        if (supperClass != null && !supperClass.equals(Object.class)) {
            return getSupperClass(supperClass);
        }
        return clazz;
    }

    private void initVibrationEffect(Context context) {
        vibratorManager = context.getSystemService(VibratorManager.class);
        // The predefined click effect is wrapped so it plays on all vibrators in parallel.
        vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
        combinedVibration = CombinedVibration.createParallel(vibrationEffect);
    }

    @Override
    public int findRelativeAdapterPositionIn(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, @NonNull RecyclerView.ViewHolder viewHolder, int localPosition) {
        // A query about this wrapper uses the default lookup, and any other adapter is resolved by
        // the wrapped adapter.
        if (adapter == this) {
            return super.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition);
        }
        return mAdapter.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                       int position, @NonNull List<Object> payloads) {
        View itemView = holder.itemView;
        SwipeMenuLayout contentView = null;
        SwipeMenuBuilder menuBuilder;
        // Only holders whose view was wrapped at creation get a menu; otherwise contentView stays
        // null and the later steps are skipped.
        if (itemView instanceof SwipeMenuLayout && mSwipeMenuCreator != null) {
            contentView = (SwipeMenuLayout) itemView;
            // A new builder and menu are made on every bind, so menus can differ by position.
            menuBuilder = new SwipeMenuBuilder(itemView.getContext(), position);
            mSwipeMenuCreator.onCreateMenu(menuBuilder, position);
            SwipeMenuView menuRight = itemView.findViewById(R.id.swipe_right);
            menuRight.initMenu(holder, menuBuilder, mOnItemMenuClickListener);
            contentView.reset(holder, this);
        }
        // Payloads are passed to the wrapped adapter unchanged.
        mAdapter.onBindViewHolder(holder, position, payloads);
        if (mSkyApplyMenuBackground && contentView != null) {
            ViewGroup content_root = contentView.findViewById(R.id.swipe_content);
            // holder.itemView is contentView itself here. A background on the swipe layout is
            // copied to the original row, and if only the row has one, it is copied up to the
            // layout.
            if (holder.itemView.getBackground() != null) {
                content_root.getChildAt(0).setBackground(holder.itemView.getBackground());
                // Clipping to SELFBACKGROUND cuts the swiped row and menu to the background's
                // shape.
                if (mSkyClipOutline) {
                    contentView.setOutlineProvider(SELFBACKGROUND);
                    contentView.setClipToOutline(true);
                }
            } else if (content_root.getChildAt(0).getBackground() != null) {
                contentView.setBackground(content_root.getChildAt(0).getBackground());
                if (mSkyClipOutline) {
                    contentView.setOutlineProvider(SELFBACKGROUND);
                    contentView.setClipToOutline(true);
                }
            }
        }
        // Each side is handled on its own. With only the top flag set and a row top padding of 12,
        // menu_root gets a top padding of 12 and keeps its bottom padding.
        if ((mSkyApplyMenuPaddingTop || mSkyApplyMenuPaddingBottom) && contentView != null) {
            ViewGroup content_root = contentView.findViewById(R.id.swipe_content);
            View firstContentChild = content_root.getChildAt(0);
            View menu_root = contentView.findViewById(R.id.menu_root);
            menu_root.setPadding(
                    menu_root.getPaddingLeft(),
                    mSkyApplyMenuPaddingTop ? firstContentChild.getPaddingTop() : menu_root.getPaddingTop(),
                    menu_root.getPaddingRight(),
                    mSkyApplyMenuPaddingBottom ? firstContentChild.getPaddingBottom() : menu_root.getPaddingBottom());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The wrapped adapter always creates the holder, and its view is the one that gets wrapped
        // and receives the click listeners.
        RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
        RecyclerView.ViewHolder viewHolder = holder;
        if (mSwipeMenuCreator != null) {
            SwipeMenuLayout contentView = (SwipeMenuLayout) mInflater.inflate(R.layout.sky_swiperecyclerview_view_item,
                    parent,
                    false);
            ViewGroup content_root = contentView.findViewById(R.id.swipe_content);
            // Index 0 puts the row before any other children of swipe_content.
            content_root.addView(holder.itemView, 0);
            contentView.setOnItemDeleteListener(mOnItemFullOpenListener);
            viewHolder = onCreateViewHolder(holder, contentView);
        }
        // Listeners go on the original row view, but they read the position from the holder
        // actually returned, which may be the wrapped one.
        if (mOnItemClickListener != null) {
            // BindingViewHolder
            final RecyclerView.ViewHolder finalHolder = viewHolder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, finalHolder.getBindingAdapterPosition());
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            // BindingViewHolder
            final RecyclerView.ViewHolder finalHolder1 = viewHolder;
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Passes the clicked row and the returned holder's view, which is the swipe
                    // layout when rows are wrapped.
                    return mOnItemLongClickListener.onItemLongClick(
                            v,
                            finalHolder1.itemView,
                            finalHolder1.getBindingAdapterPosition());
                }
            });
        }
        return viewHolder;
    }

    /**
     * Needs a declared constructor taking exactly one View, so an inner, non-static holder class
     * does not match. On any failure the error is logged and the original holder is returned,
     * with its row taken back out of the swipe layout.
     */
    private RecyclerView.ViewHolder onCreateViewHolder(RecyclerView.ViewHolder holder,
                                                       SwipeMenuLayout contentView) {
        RecyclerView.ViewHolder resultHolder = holder;
        try {
            Constructor constructor = holder.getClass().getDeclaredConstructor(View.class);
            // This also allows private constructors.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            resultHolder = (RecyclerView.ViewHolder) constructor.newInstance(contentView);
        } catch (Exception e) {
            Log.e(TAG, "onCreateViewHolder error:" + e.getMessage());
            // The row was just added to swipe_content; removing it lets it be attached again as
            // the original holder's own view, since a view with a parent cannot be added
            // elsewhere.
            ViewGroup rowParent = (ViewGroup) holder.itemView.getParent();
            if (rowParent != null) {
                rowParent.removeView(holder.itemView);
            }
        }
        return resultHolder;
    }


    private int getContentItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // No extra rows are added, so positions match the wrapped adapter one to one.
        return getContentItemCount();
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    /**
     * Empty and final: RecyclerView binds through the payload overload, so all binding happens
     * there.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public RecyclerView.Adapter getOriginAdapter() {
        return mAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return mAdapter.onFailedToRecycleView(holder);
    }

    /**
     * Lifecycle callbacks pass on the holder RecyclerView gives, which is the reflectively built
     * one when rows are wrapped.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    /**
     * Affects only holders created afterwards; existing rows keep their layout.
     */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.mSwipeMenuCreator = swipeMenuCreator;
    }

    /**
     * Attached to each swipe layout when its holder is created.
     */
    public void setOnItemFullOpenListener(OnItemFullOpenListener onItemFullOpenListener) {
        this.mOnItemFullOpenListener = onItemFullOpenListener;
    }

    /**
     * Read on every bind, when the menu is initialized.
     */
    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        this.mOnItemMenuClickListener = onItemMenuClickListener;
    }

    /**
     * Set click event for item.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setSkyApplyMenuBackground(boolean applyMenuBackground) {
        this.mSkyApplyMenuBackground = applyMenuBackground;
    }

    /**
     * Has an effect only when the menu background flag is also set.
     */
    public void setSkyClipOutline(boolean applyMenuBackground) {
        this.mSkyClipOutline = applyMenuBackground;
    }

    public void setSkyApplyMenuPaddingTop(boolean applyMenuBackground) {
        this.mSkyApplyMenuPaddingTop = applyMenuBackground;
    }

    public void setSkyApplyMenuPaddingBottom(boolean applyMenuBackground) {
        this.mSkyApplyMenuPaddingBottom = applyMenuBackground;
    }

    public void tick() {
        // Plays the click effect built in initVibrationEffect.
        vibratorManager.vibrate(combinedVibration);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    /**
     * Final, so subclasses cannot change how stable ids are set.
     */
    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }
}
