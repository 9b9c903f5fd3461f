/*
 * Extends the AndroidX preference adapter so that preferences inside categories are drawn as
 * rounded cards, with an optional per-key arrow, title color and icon size taken from a preference
 * XML resource. At construction, the group tree is flattened into a map holding each group's
 * visible, sorted children, and the XML is parsed into per-key metadata maps. On each bind, that
 * key's metadata is moved once into the preference's extras. Arrow, icon, title color and card
 * corners and padding are then applied from those extras and from a card position computed from
 * the visible-child map. Hierarchy changes are batched onto the main thread, where the map is
 * rebuilt and only rows whose stored start or end role no longer fits, plus deeply nested rows,
 * are rebound.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skydesign.R;
import com.solmevia.skydesign.preference.utils.SkyArrowChange;
import com.solmevia.skydesign.preference.utils.SkyPreferenceGroupMerged;
import com.solmevia.skydesign.preference.utils.SkyPreferencePadding;
import com.solmevia.skydesign.round.interfaces.IRoundCircleView;
import com.solmevia.skydesign.toucheffect.interfaces.ITouchEffectView;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Metadata from the XML resource reaches a preference only when an element's key equals the
 * preference's key, so the resource should describe the same preferences as the adapted group.
 */
public class SkyPreferenceGroupAdapter extends PreferenceGroupAdapter {
    
    // init
    private static final String TAG = "SkyPreferenceGroupAdapter";
    /**
     * Null until initPreference replaces a missing value with a default Builder result. It is read
     * during XML parsing and on every bind, so it has to be set before extractMetadata runs, as
     * initPreference ensures.
     */
    private SkyPreferenceConfig config;
    /**
     * Main-thread handler that runs mSyncRunnable, so hierarchy syncs run after the current change
     * callback returns, on the thread that binds views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built in each constructor as a lambda over this adapter and kept as one instance, so
     * removeCallbacks can cancel a pending sync before re-posting it.
     */
    private final Runnable mSyncRunnable;
    /**
     * Top padding of the padding view of the first card row bound. It is null until then, and
     * afterwards every rounded row uses it as the base that edge padding is added to.
     */
    public Integer mOriginPaddingTop = null;
    /**
     * Bottom counterpart of mOriginPaddingTop, captured from the same first card row.
     */
    public Integer mOriginPaddingBottom = null;
    /**
     * Per item view type, the icon's {max width, min width, max height, min height}, in that index
     * order, as read from the first bound view of that type.
     */
    private final SparseArray<int[]> mOriginIconSize = new SparseArray<>();
    /**
     * For each group reached by flattenPreferenceGroupMap, its visible direct children in sorted
     * order. Every position helper reads this map, so it must be rebuilt after the hierarchy
     * changes.
     */
    private final Map<PreferenceGroup, List<Preference>> mVisibleListMap = new HashMap<>();
    
    /**
     * Configuration for the adapter, created through {@link Builder}.
     */
    public static class SkyPreferenceConfig {
        /**
         * Gates both storing icon size metadata during parsing and applying or restoring icon
         * sizes at bind time.
         */
        private final boolean iconSizeMutable;
        /**
         * Gates both storing title colors during parsing and setting them at bind time.
         */
        private final boolean titleColorMutable;
        /**
         * When false, each card row's touch effect is cleared on bind; when true, the view's own
         * effect is left untouched.
         */
        private final boolean itemTouchEffect;
        
        public static Builder builder() {
            return new Builder();
        }
        
        private SkyPreferenceConfig(Builder builder) {
            iconSizeMutable = builder.iconSizeMutable;
            titleColorMutable = builder.titleColorMutable;
            itemTouchEffect = builder.itemTouchEffect;
        }
        
        public static class Builder {
            /**
             * Defaults: icon size and title color overrides are off, and the touch effect is on.
             */
            private boolean iconSizeMutable = false;
            private boolean titleColorMutable = false;
            private boolean itemTouchEffect = true;
    
            public SkyPreferenceConfig build() {
                return new SkyPreferenceConfig(this);
            }
            
            /**
             *  Enables reading the icon max width and height from the metadata xml
             *  and applying them to the preference icon.
             *  Disabled by default.
             *  @param value true/false has this function
             */
            public Builder withIconSizeMutable(boolean value){
                iconSizeMutable = value;
                return this;
            }
            
            /**
             * Default true. Passing false clears the touch effect on rounded card rows as they
             * bind.
             */
            public Builder withItemTouchEffect(boolean value) {
                itemTouchEffect = value;
                return this;
            }
    
            /**
             *  Enables reading the title color from the metadata xml
             *  and applying it to the preference title.
             *  Disabled by default.
             *  @param value true/false has this function
             */
            public Builder withTitleColorMutable(boolean value) {
                titleColorMutable = value;
                return this;
            }
        }
        
    }
    
    /**
     * Constructor
     *
     * @param preferenceGroup The group to add preferences to
     */
    public SkyPreferenceGroupAdapter(@NonNull PreferenceGroup preferenceGroup, @XmlRes int xmlResId) {
        // config stays null here, so initPreference falls back to a default configuration.
        super(preferenceGroup);
        mSyncRunnable = () -> runHierarchySync(this);
        initPreference(preferenceGroup, xmlResId);
    }
    public SkyPreferenceGroupAdapter(@NonNull PreferenceGroup preferenceGroup, @XmlRes int xmlResId, SkyPreferenceConfig config) {
        super(preferenceGroup);
        mSyncRunnable = () -> runHierarchySync(this);
        // A null config passed here is also replaced by the default in initPreference.
        this.config = config;
        initPreference(preferenceGroup, xmlResId);
    }
    
    private void initPreference(@NonNull PreferenceGroup preferenceGroup, @XmlRes int xmlResId) {
        // This must run before extractMetadata, which reads the config flags while storing values.
        if (config == null) {
            config = SkyPreferenceConfig.builder().build();
        }
        // All four maps are created before parsing, so extractMetadata can write to them and the
        // bind-time helpers can read them.
        mMetadataShowArrow = new HashMap<>();
        mMetadataTitleColor = new HashMap<>();
        mMetadataIconMaxWidth = new HashMap<>();
        mMetadataIconMaxHeight = new HashMap<>();
        // Builds the visible-child map before any bind, so cardPosition has data for the first
        // layout pass.
        flattenPreferenceGroupMap(preferenceGroup);
        // A parse failure is only printed. Keys stored before the failure stay in the maps, and
        // the adapter works without the rest.
        try {
            extractMetadata(preferenceGroup.getContext(), xmlResId);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }
    
    private static final boolean DEBUG_SKY_ADAPTER = false;
    /**
     * Static bridge called by mSyncRunnable; it runs on the main looper through mHandler.
     */
    public static void runHierarchySync(SkyPreferenceGroupAdapter adapter) {
        adapter.syncHierarchyChanges();
    }
    
    private void debugPreference(Preference preference) {
    }
    
    private void debugPreference(Preference preference, String tag) {
    }
    
    /**
     * The color arrives as the decimal string written by extractMetadata, so Integer.parseInt
     * restores the same ARGB int. A null string leaves the current text color alone.
     */
    private void setTextColor(@Nullable TextView view, String color) {
        if (view != null && color != null) {
            try {
                view.setTextColor(Integer.parseInt(color));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Changes visibility only when it differs and hides with GONE, so the arrow takes no space.
     * Rows whose layout has no arrow view are skipped.
     */
    private void showArrow(PreferenceViewHolder holder, boolean show) {
        View view = holder.findViewById(R.id.sky_preference_arrow_id);
        if (view != null) {
            if (show && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            } else if (!show && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }
    // extract
    private Map<String, String> mMetadataShowArrow;
    /**
     * Per-key title color as a decimal int string. It is filled only when titleColorMutable is on
     * and the element sets the attribute.
     */
    private Map<String, String> mMetadataTitleColor;
    /**
     * Per-key icon width in pixels. It holds only positive values and is filled only when
     * iconSizeMutable is on.
     */
    private Map<String, Integer> mMetadataIconMaxWidth;
    private Map<String, Integer> mMetadataIconMaxHeight;
    // round
    private int mItemViewColorResId = R.color.sky_bg_color_dn_base2;
    /*
        key with POS:
        POS_SINGLE: the group only has this single item or one param is group
        POS_START : the group not alone, and this item is this group first item
        POS_MID : the child of group in the mid(not first or end position)
        POS_INNER_START : the child of group is first in group(may exist parent)
        POS_INNER_END : the child of group is last in group(may exist parent)
        POS_END : the group not alone, and this item is this group last item
     */
    private static final int POS_NORMAL = 0;
    /**
     * These values are stored per preference under the extras key "skyPosType" at bind time.
     * onPreferencePositionChange compares against them to decide which rows need rebinding.
     */
    private static final int POS_SINGLE = 240;
    private static final int POS_START = 241;
    private static final int POS_MID  = 242;
    private static final int POS_END = 243;
    private static final int POS_INNER_START = 244;
    private static final int POS_INNER_END = 245;
    
    /**
     * Affects only rows bound afterwards, because the background is set in onBindViewHolder.
     */
    public void setItemViewColorResId(@ColorRes int colorId) {
        mItemViewColorResId = colorId;
    }
    
    /**
     * mOriginPaddingTop and mOriginPaddingBottom are unboxed here, so they must already be set;
     * onBindViewHolder fills them first. Example: a base of top 16 px and bottom 12 px with
     * paddingTopBottom 8 px gives top 24 px and bottom 12 px. Only the top corners are rounded;
     * the radius was zeroed beforehand, so the bottom corners stay square.
     */
    private void dealPositionStart(View view, IRoundCircleView roundView, float roundRadiusDimen, int paddingTopBottom) {
        // deal padding
        view.setPadding(view.getPaddingLeft(), mOriginPaddingTop + paddingTopBottom, view.getPaddingRight(),
                mOriginPaddingBottom);
        // deal radius
        roundView.setTopLeftRadius(roundRadiusDimen);
        roundView.setTopRightRadius(roundRadiusDimen);
    }
    
    /**
     * Mirror of dealPositionStart: the extra padding goes to the bottom, and only the bottom
     * corners are rounded.
     */
    private void dealPositionEnd(View view, IRoundCircleView roundView, float roundRadiusDimen, int paddingTopBottom) {
        // deal padding
        view.setPadding(view.getPaddingLeft(), mOriginPaddingTop, view.getPaddingRight(),
                mOriginPaddingBottom+paddingTopBottom);
        // deal radius
        roundView.setBottomLeftRadius(roundRadiusDimen);
        roundView.setBottomRightRadius(roundRadiusDimen);
    }
    
    /**
     * Restores the base padding, so a recycled start or end row loses its extra space. Corners
     * stay square from the earlier reset.
     */
    private void dealPositionMiddle(View view) {
        // deal padding
        view.setPadding(view.getPaddingLeft(), mOriginPaddingTop, view.getPaddingRight(),
                mOriginPaddingBottom);
    }
    
    /**
     * Adds the extra padding at both edges and rounds all four corners. Example: a base of 16 and
     * 12 px with 8 px gives 24 and 20 px.
     */
    private void dealPositionSingle(View view, IRoundCircleView roundView, float roundRadiusDimen, int paddingTopBottom) {
        // deal padding
        view.setPadding(view.getPaddingLeft(), mOriginPaddingTop + paddingTopBottom, view.getPaddingRight(),
                mOriginPaddingBottom + paddingTopBottom);
        roundView.setRadius(roundRadiusDimen);
    }
    
    /**
     * True when no visible sibling other than this preference is a plain, non-group preference;
     * child groups among the siblings don't count. A preference without a parent also counts as
     * alone, while a parent with no recorded visible children gives false. Example: with parent
     * visible [A, G], where G is a group, A is alone and becomes POS_SINGLE.
     */
    private boolean oneItemInGroup(Preference preference) {
        PreferenceGroup parent = preference.getParent();
        if (parent != null) {
            List<Preference> preferenceList = mVisibleListMap.get(parent);
            if (preferenceList == null) {
                preferenceList = new ArrayList<>();
            }
            if (preferenceList.size() == 0) {
                return false;
            }
            for (Preference child : preferenceList) {
                if (!(child instanceof PreferenceGroup) && child != preference) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Merged groups use isSinglePreference, and other parents use oneItemInGroup, to detect a lone
     * card. Otherwise the index in the parent's visible list picks start, end or middle. A parent
     * with no visible list yields POS_NORMAL. Example: a category with visible [A, B, C] directly
     * under a screen gives A POS_START, B POS_MID and C POS_END.
     */
    private int cardPosition(@Nullable Preference preference) {
        if (preference == null) {
            return POS_NORMAL;
        }
        PreferenceGroup parent = preference.getParent();
        if (parent instanceof SkyPreferenceGroupMerged) {
            if (isSinglePreference(preference)) {
                return POS_SINGLE;
            }
        } else if (oneItemInGroup(preference)) {
            return POS_SINGLE;
        }
        if (parent != null) {
            List<Preference> list = mVisibleListMap.get(parent);
            if (list != null && list.size() > 0) {
                // For a first or last child, the parent's container decides whether this is the
                // card's outer edge. It is the outer edge when there is no container, when the
                // container is a PreferenceScreen, or when the parent is the first or last
                // non-empty item there; otherwise it is an inner edge.
                if (list.indexOf(preference) == 0) {
                    PreferenceGroup containerGroup = parent.getParent();
                    if (containerGroup == null || containerGroup instanceof PreferenceScreen
                            || isFirstItemGroup(containerGroup, parent)) {
                        return POS_START;
                    }
                    return POS_INNER_START;
                }
                if (list.indexOf(preference) == list.size() - 1) {
                    PreferenceGroup containerGroup = parent.getParent();
                    if (containerGroup == null || containerGroup instanceof PreferenceScreen
                            || isLastItemGroup(containerGroup, parent)) {
                        return POS_END;
                    }
                    return POS_INNER_END;
                }
                // A preference missing from the visible list also ends here, because indexOf
                // returns -1, which matches neither edge.
                return POS_MID;
            }
        }
        return POS_NORMAL;
    }
    
    /**
     * Walks the container's visible children from the front. Meeting group gives true; meeting a
     * plain preference or a group with visible children first gives false; empty groups are
     * skipped. Example: [E (empty group), G] gives true for G, while [A, G] gives false. No
     * recorded list, or never meeting group, gives true.
     */
    private boolean isFirstItemGroup(@NonNull PreferenceGroup screen, @NonNull PreferenceGroup group) {
        List<Preference> list = mVisibleListMap.get(screen);
        if (list == null) {
            return true;
        }
        for (Preference child : list) {
            if (child == group) {
                return true;
            }
            if (!(child instanceof PreferenceGroup)) {
                return false;
            }
            List<Preference> nestGroup = mVisibleListMap.get(child);
            if (nestGroup != null && nestGroup.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same walk from the back, but the loop stops before index 0. The first child is never
     * examined, and a list with one entry gives true.
     */
    private boolean isLastItemGroup(@NonNull PreferenceGroup screen, @NonNull PreferenceGroup group) {
        List<Preference> list = mVisibleListMap.get(screen);
        if (list == null) {
            return true;
        }
        for (int index = list.size() - 1; index > 0; index--) {
            Preference child = list.get(index);
            if (child == group) {
                return true;
            }
            if (!(child instanceof PreferenceGroup)) {
                return false;
            }
            List<Preference> nestGroup = mVisibleListMap.get(child);
            if (nestGroup != null && nestGroup.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks at the group itself or, for a plain preference, at its parent. A plain first child
     * means not single; a group first child passes the question to that group recursively. No
     * visible children, or a parent that is null or a PreferenceScreen, means single. Example: in
     * merged parent [G, A] with G empty, A's first sibling G has no visible children, so A is
     * single.
     */
    private boolean isSinglePreference(@NonNull Preference preference) {
        List<Preference> list;
        if (preference instanceof PreferenceGroup && !(preference instanceof PreferenceScreen)) {
            list = mVisibleListMap.get(preference);
            if (list == null) {
                list = new ArrayList<>();
            }
            // only the first visible child decides
            for (Preference child : list) {
                if (child instanceof PreferenceGroup) {
                    return isSinglePreference(child);
                } 
                return false;
            }
        } else {
            PreferenceGroup parent = preference.getParent();
            if (parent != null && !(parent instanceof PreferenceScreen)) {
                list = mVisibleListMap.get(parent);
                if (list == null) {
                    list = new ArrayList<>();
                }
                for (Preference child : list) {
                    if (child instanceof PreferenceGroup) {
                        return isSinglePreference(child);
                    } 
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces the group's entry with a fresh list, then recurses into every child group, visible
     * or not, so nested groups always have an entry. The method is synchronized; its callers are
     * the constructor and the posted sync.
     */
    private synchronized void flattenPreferenceGroupMap(@Nullable PreferenceGroup preferenceGroup) {
        if (preferenceGroup == null) {
            return;
        }
        List<Preference> list = new ArrayList<>();
        mVisibleListMap.put(preferenceGroup, list);
        final int size = preferenceGroup.getPreferenceCount();
        for (int i = 0; i < size; i++) {
            Preference preference = preferenceGroup.getPreference(i);
            // Hidden children are left out, so card edges are computed only from what is shown.
            if (preference.isVisible()) {
                list.add(preference);
            }
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup group = (PreferenceGroup) preference;
                flattenPreferenceGroupMap(group);
            }
        }
        // Sorts with Preference's natural ordering. cardPosition and onPreferencePositionChange
        // treat the resulting indexes as positions.
        Collections.sort(list);
    }
    
    /**
     * Copies the key's arrow flag into the preference's extras as "skyShowArrow", then drops the
     * key from the map. The XML value is therefore applied on the first bind only, and later binds
     * read the extras. Because every stored value is "1" or "0", a matching key is always
     * consumed.
     */
    private void dealMetaArrow(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String ext = null;
        if (mMetadataShowArrow != null && mMetadataShowArrow.size() > 0) {
            for (String debugKey : mMetadataShowArrow.keySet()) {
                if (TextUtils.isEmpty(debugKey) || TextUtils.isEmpty(key) || !debugKey.equals(key)) {
                    continue;
                }
                ext = mMetadataShowArrow.get(debugKey);
                if (ext == null || ext.length() <= 0) {
                    continue;
                }
                preference.getExtras().putString("skyShowArrow", ext);
                break;
            }
        }
        if (!TextUtils.isEmpty(ext) && mMetadataShowArrow != null && mMetadataShowArrow.size() > 0) {
            mMetadataShowArrow.remove(key);
        }
    }
    
    /**
     * Same copy-and-remove step for the title color string, stored under "skyTitleColor"; it is
     * called only when titleColorMutable is on.
     */
    private void dealMetaTitleColor(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String ext = null;
        if (mMetadataTitleColor != null && mMetadataTitleColor.size() > 0) {
            for (String debugKey : mMetadataTitleColor.keySet()) {
                if (TextUtils.isEmpty(debugKey) || TextUtils.isEmpty(key) || !debugKey.equals(key)) {
                    continue;
                }
                ext = mMetadataTitleColor.get(debugKey);
                if (ext == null || ext.length() <= 0) {
                    continue;
                }
                preference.getExtras().putString("skyTitleColor", ext);
                break;
            }
        }

        if (!TextUtils.isEmpty(ext) && mMetadataTitleColor != null && mMetadataTitleColor.size() > 0) {
            mMetadataTitleColor.remove(key);
        }
    }
    
    /**
     * Same step for the icon height in pixels, stored under "skyIconMaxHeight". The int itself
     * can't mark success, so ext is set to a non-empty marker that triggers the removal below.
     */
    private void dealMetaIconMaxHeight(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String ext = null;
        if (mMetadataIconMaxHeight != null && mMetadataIconMaxHeight.size() > 0) {
            for (String debugKey : mMetadataIconMaxHeight.keySet()) {
                if (TextUtils.isEmpty(debugKey) || TextUtils.isEmpty(key) || !debugKey.equals(key)) {
                    continue;
                }
                Integer value = mMetadataIconMaxHeight.get(debugKey);
                if (value == null || value <= 0) {
                    continue;
                }
                ext = "not null";
                preference.getExtras().putInt("skyIconMaxHeight", value);
                break;
            }
        }
        if (!TextUtils.isEmpty(ext) && mMetadataIconMaxHeight != null && mMetadataIconMaxHeight.size() > 0) {
            mMetadataIconMaxHeight.remove(key);
        }
    }
    
    /**
     * Width counterpart of dealMetaIconMaxHeight, stored under "skyIconMaxWidth".
     */
    private void dealMetaIconMaxWidth(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String ext = null;
        if (mMetadataIconMaxWidth != null && mMetadataIconMaxWidth.size() > 0) {
            for (String debugKey : mMetadataIconMaxWidth.keySet()) {
                if (TextUtils.isEmpty(debugKey) || TextUtils.isEmpty(key) || !debugKey.equals(key)) {
                    continue;
                }
                Integer value = mMetadataIconMaxWidth.get(debugKey);
                if (value == null || value <= 0) {
                    continue;
                }
                ext = "not null";
                preference.getExtras().putInt("skyIconMaxWidth", value);
                break;
            }
        }
        if (!TextUtils.isEmpty(ext) && mMetadataIconMaxWidth != null && mMetadataIconMaxWidth.size() > 0) {
            mMetadataIconMaxWidth.remove(key);
        }
    }
    
    /**
     * Runs on every bind. After the first bind of a key the maps no longer hold it, so later calls
     * do nothing for that preference, and its extras keep the values. The flag checks mirror the
     * ones in extractMetadata.
     */
    private void dealMetaData(@Nullable Preference preference) {
        if (preference == null) {
            return;
        }
        dealMetaArrow(preference);
        if (config.titleColorMutable) {
            dealMetaTitleColor(preference);
        }
        if (config.iconSizeMutable) {
            dealMetaIconMaxWidth(preference);
            dealMetaIconMaxHeight(preference);
        }
    }
    
    /**
     * Visits every start tag of the resource, the root included. For each element with a key it
     * stores the arrow flag and, when the config allows, the title color and positive icon sizes.
     * A repeated key overwrites the arrow flag, but overwrites a color or size only when the later
     * element sets it. A resource id of zero or less is logged and ignored.
     */
    private void extractMetadata(Context context, @XmlRes int resId) throws IOException,
            XmlPullParserException {
        if (resId <= 0) {
            Log.d(TAG, resId + " is invalid.");
            return;
        }
        XmlResourceParser parser = context.getResources().getXml(resId);
        int type;
        // skip to the first start tag or the end of the document
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        // Depth of the root tag; the loop below ends at the root's end tag or at the end of the
        // document.
        final int outerDepth = parser.getDepth();
        do {
            if (type == XmlPullParser.START_TAG) {
                AttributeSet attrs = Xml.asAttributeSet(parser);
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyPreference);
                
                // read flag from metadata the element
                final boolean hasShowArrow = typedArray.getBoolean(R.styleable.SkyPreference_skyShowArrow, false);
                final boolean hasTitleColor = typedArray.hasValue(R.styleable.SkyPreference_skyTitleColor);
                // When hasTitleColor is true the -1 default is never used, so a real color of -1
                // (opaque white) can still be stored.
                final int colorValue = typedArray.getColor(R.styleable.SkyPreference_skyTitleColor, -1);
                // A default of -1 marks a missing size; only values above zero are stored.
                final int iconMaxWidth = typedArray.getDimensionPixelSize(
                        R.styleable.SkyPreference_skyIconMaxWidth, -1);
                final int iconMaxHeight = typedArray.getDimensionPixelSize(
                        R.styleable.SkyPreference_skyIconMaxHeight, -1);
                typedArray.recycle();
                
                // read key from metadata the element
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.Preference);
                // The key comes from the non-android key attribute first and falls back to
                // android:key.
                String keyStr = typedArray.getString(R.styleable.Preference_key);
                if (TextUtils.isEmpty(keyStr)) {
                    keyStr = typedArray.getString(R.styleable.Preference_android_key);
                }
                typedArray.recycle();
                
                // save metadata
                if (keyStr != null) {
                    // save
                    mMetadataShowArrow.put(keyStr, hasShowArrow ? "1"  : "0");
                    // Colors are kept as decimal strings; for example, 0xFFFF0000 becomes
                    // "-65536", which setTextColor parses back.
                    if (config.titleColorMutable && hasTitleColor) {
                        mMetadataTitleColor.put(keyStr, colorValue + "");
                    }
                    if (config.iconSizeMutable) {
                        if (iconMaxWidth > 0) {
                            mMetadataIconMaxWidth.put(keyStr, iconMaxWidth);
                        }
                        if (iconMaxHeight > 0) {
                            mMetadataIconMaxHeight.put(keyStr, iconMaxHeight);
                        }
                    }
                }
            }
            // read next element
            type = parser.next();
        } while (type != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > outerDepth));
        parser.close();
    }

    @Override
    public void onPreferenceHierarchyChange(@NonNull Preference preference) {
        // After the base adapter handles the change, the top non-screen ancestor is queued once,
        // and any pending sync is cancelled and re-posted. Several changes in one main-thread turn
        // therefore lead to one sync. A plain preference directly under a screen has no such root
        // and schedules nothing.
        super.onPreferenceHierarchyChange(preference);
        // get root
        PreferenceGroup root = getRootGroup(preference);
        if (root != null) {
            if (!mHierarchyChangeGroup.contains(root)) {
                mHierarchyChangeGroup.add(root);
            }
            mHandler.removeCallbacks(mSyncRunnable);
            mHandler.post(mSyncRunnable);
        }
    }
    
    @Nullable
    private PreferenceGroup getRootGroup(@Nullable Preference preference) {
        if (preference == null) {
            return null;
        }
        PreferenceGroup rootGroup = null;
        if (preference instanceof PreferenceGroup) {
            rootGroup = (PreferenceGroup) preference;
        }
        PreferenceGroup preferenceGroup = preference.getParent();
        while (preferenceGroup != null && !(preferenceGroup instanceof PreferenceScreen)) {
            rootGroup = preferenceGroup;
            preferenceGroup = preferenceGroup.getParent();
        }
        return rootGroup;
    }
    
    /**
     * For each queued root, the visible-child map is rebuilt first, because
     * onPreferencePositionChange reads it. The queue is replaced with a new list afterwards.
     */
    private void syncHierarchyChanges() {
        for (PreferenceGroup group : mHierarchyChangeGroup) {
            if (group != null) {
                flattenPreferenceGroupMap(group);
                onPreferencePositionChange(group);
            }
        }
        mHierarchyChangeGroup = new CopyOnWriteArrayList<>();
    }
    
    /**
     * Roots awaiting the next posted sync, without duplicates. As a copy-on-write list, its
     * for-each loop in the sync iterates a snapshot.
     */
    private List<PreferenceGroup> mHierarchyChangeGroup = new CopyOnWriteArrayList<>();
    
    /**
     * Compares each visible child's position, as stored at its last bind, with its current index.
     * Only children that may need new corners or padding are passed to onPreferenceChange to be
     * rebound: a first child not stored as start, a last child not stored as end, a non-first
     * child stored as start, and a non-last child stored as end. Children whose parent and
     * grandparent are both non-screen groups are always passed. Child groups are handled first,
     * recursively. The map must be current before this is called.
     */
    public void onPreferencePositionChange(@Nullable PreferenceGroup group) {
        if (group == null) {
            return;
        }
        List<Preference> list = mVisibleListMap.get(group);
        if (list != null && list.size() > 0) {
            int size = list.size();
            ArrayList<Preference> changePref = new ArrayList<>();
            for (int index = 0; index < size; index++) {
                Preference child = list.get(index);
                if (child instanceof PreferenceGroup) {
                    onPreferencePositionChange((PreferenceGroup) child);
                }
                // Defaults to POS_NORMAL for a preference that has never been bound as a card.
                int lastPos = child.getExtras().getInt("skyPosType", POS_NORMAL);
                boolean nestGroup = false;
                PreferenceGroup parent = child.getParent();
                PreferenceGroup grandpa;
                if (parent != null && !(parent instanceof PreferenceScreen) &&
                        (grandpa = parent.getParent()) != null &&
                        !(grandpa instanceof PreferenceScreen)) {
                    nestGroup = true;
                }
                if (nestGroup) {
                    changePref.add(child);
                    continue;
                }
                // deal start
                if (index == 0 && lastPos != POS_START) {
                    changePref.add(child);
                }
                // deal end
                if (index == size - 1 && lastPos != POS_END) {
                    changePref.add(child);
                }
                // deal mid
                if (index != 0) {
                    if (lastPos == POS_START) {
                        changePref.add(child);
                    }
                }
                if (lastPos == POS_END && index != size - 1) {
                    changePref.add(child);
                }
            }
            if (changePref.size() == 0) {
                return;
            }
            for (Preference target : changePref) {
                onPreferenceChange(target);
            }
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // deal arrow
        Preference preference = getItem(position);
        Preference parent;
        if (preference != null) {
            // dealMetadata
            dealMetaData(preference);
            BaseBundle extras = preference.getExtras();
            String showArrow = extras.getString("skyShowArrow");
            boolean needArrow = false;
            if (!TextUtils.isEmpty(showArrow)) {
                needArrow = showArrow.equals("1");
            }
            // A SkyArrowChange preference that returns a non-null value overrides the XML flag;
            // null keeps the flag.
            if (preference instanceof SkyArrowChange) {
                Boolean b = ((SkyArrowChange) preference).showArrow();
                if (b != null) {
                    needArrow = b;
                }
            }
            showArrow(holder, needArrow);
            // override icon size
            ImageView iconView = null;
            if (config.iconSizeMutable) {
                iconView = (ImageView) holder.findViewById(android.R.id.icon);
                if (iconView != null) {
                    // The layout's own icon sizes are captured once per view type, before any
                    // override, so a recycled view can be restored for rows without size metadata.
                    int[] origin = mOriginIconSize.get(holder.getItemViewType());
                    if (origin == null) {
                        origin = new int[] {iconView.getMaxWidth(), iconView.getMinimumWidth(),
                                iconView.getMaxHeight(), iconView.getMinimumHeight()};
                        mOriginIconSize.put(holder.getItemViewType(), origin);
                    }
                    // Rows without a positive stored width get the captured originals back, so a
                    // recycled view doesn't keep another row's size.
                    int width = extras.getInt("skyIconMaxWidth", -1);
                    if (width > 0) {
                        iconView.setMaxWidth(width);
                        iconView.setMinimumWidth(width);
                    } else {
                        iconView.setMaxWidth(origin[0]);
                        iconView.setMinimumWidth(origin[1]);
                    }
                    int height = extras.getInt("skyIconMaxHeight", -1);
                    if (height > 0) {
                        iconView.setMaxHeight(height);
                        iconView.setMinimumHeight(height);
                    } else {
                        iconView.setMaxHeight(origin[2]);
                        iconView.setMinimumHeight(origin[3]);
                    }
                }
            }
            // override title color
            if (config.titleColorMutable) {
                // Falls back to this library's title id when the framework id is missing from the
                // layout.
                TextView titleView = (TextView) holder.findViewById(android.R.id.title);
                if (titleView == null) {
                    titleView = (TextView) holder.findViewById(R.id.title);
                }
                setTextColor(titleView, extras.getString("skyTitleColor"));
            }

            // process padding
            View padding = holder.itemView;
            parent = preference.getParent();
            if (holder.itemView instanceof IRoundCircleView && parent instanceof PreferenceCategory) {
                float roundRadiusDimen = holder.itemView.getContext().getResources().getDimension(R.dimen.sky_round_corner);
                int paddingTopBottom = (int)holder.itemView.getContext().getResources()
                        .getDimension(R.dimen.sky_listPreferredItemPaddingTopBottom);
                holder.itemView.setBackgroundResource(mItemViewColorResId);
                IRoundCircleView roundCircleView = (IRoundCircleView) holder.itemView;
                // apply the padding to the inner padding view when the preference provides one
                if (preference instanceof SkyPreferencePadding) {
                    View v  = holder.itemView.findViewById(R.id.sky_preference_padding);
                    if (v != null) {
                        padding = v;
                    }
                }
                // touch effect logic
                if (!config.itemTouchEffect) {
                    if (roundCircleView instanceof ITouchEffectView) {
                        ((ITouchEffectView) roundCircleView).setTouchEffect(null);
                    }
                }
                // Base paddings are taken once, from the first card row bound, and shared by all
                // later rows. The edge padding therefore assumes all card rows start with that
                // same padding.
                if (mOriginPaddingBottom == null) {
                    mOriginPaddingBottom = padding.getPaddingBottom();
                }
                if (mOriginPaddingTop == null) {
                    mOriginPaddingTop = padding.getPaddingTop();
                }
                // Corners are reset first because views are recycled; each branch then rounds only
                // the corners its position needs.
                roundCircleView.setRadius(0.0F);
                // The position is saved in the extras so that onPreferencePositionChange can later
                // detect a row whose start or end role changed.
                int curPreferenceLastPos = cardPosition(preference);
                preference.getExtras().putInt("skyPosType", curPreferenceLastPos);
                // POS_NORMAL matches no branch: its corners stay square and its padding is left as
                // it was.
                if (curPreferenceLastPos == POS_SINGLE) {
                    dealPositionSingle(padding, roundCircleView, roundRadiusDimen, paddingTopBottom);
                } else if (curPreferenceLastPos == POS_START) {
                    dealPositionStart(padding, roundCircleView, roundRadiusDimen, paddingTopBottom);
                }  else if (curPreferenceLastPos == POS_INNER_START && !(preference.getParent() instanceof SkyPreferenceGroupMerged)) {
                    dealPositionStart(padding, roundCircleView, roundRadiusDimen, paddingTopBottom);
                } else if (curPreferenceLastPos == POS_INNER_END && !(preference.getParent() instanceof SkyPreferenceGroupMerged)) {
                    dealPositionEnd(padding, roundCircleView, roundRadiusDimen, paddingTopBottom);
                }
                else if (curPreferenceLastPos == POS_INNER_START ||
                        curPreferenceLastPos == POS_INNER_END ||
                        curPreferenceLastPos == POS_MID) {
                    dealPositionMiddle(padding);
                } else if (curPreferenceLastPos == POS_END) {
                    dealPositionEnd(padding, roundCircleView, roundRadiusDimen, paddingTopBottom);
                }
            }
        }
    }
    
    /**
     * Source-retained int annotation for lint checks on position values. It lists five of the
     * constants, without the inner start and end ones.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            POS_SINGLE, POS_START, POS_MID, POS_END, POS_NORMAL
    })
    public @interface SkyPreferencePosition {
    }
    
}
