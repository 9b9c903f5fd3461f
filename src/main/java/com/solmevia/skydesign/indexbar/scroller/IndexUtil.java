package com.solmevia.skydesign.indexbar.scroller;

import android.graphics.Matrix;
import android.view.View;

import com.solmevia.skydesign.indexbar.EntityWrapper;
import com.solmevia.skydesign.indexbar.IndexableEntity;
import com.solmevia.skydesign.indexbar.Section;
import com.solmevia.skydesign.indexbar.pinyinhelper.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sorting of index list items by the pinyin of their index field, and view coordinate helpers.
 */
public final class IndexUtil {
    /** The index of items whose name starts with no letter; it is listed last. */
    public static final String INDEX_SIGN = "#";
    /** Within an index letter, items are ordered by their whole pinyin. */
    public static final int SORT_BY_PINYIN = 0;
    /** Within an index letter, items keep the order they were given in. */
    public static final int SORT_NONE = 1;

    private static final Matrix sMatrix = new Matrix();
    private static final Matrix sInverseMatrix = new Matrix();

    private IndexUtil() {
    }

    /**
     * Wraps the items and groups them by index letter (A-Z, then "#"), each group led by a title
     * row when showTitle is set. A comparator, if given, orders each group; otherwise sortMode does.
     * Returns null when there are no items to sort.
     */
    public static <T extends IndexableEntity> List<EntityWrapper<T>> transformDataToSortedEntity(
            List<T> datas, boolean showTitle, int sortMode, Comparator<EntityWrapper<T>> comparator) {
        if (datas == null) {
            return null;
        }
        TreeMap<String, List<EntityWrapper<T>>> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (lhs.equals(rhs)) {
                    return 0;
                } else if (INDEX_SIGN.equals(lhs)) {
                    return 1;
                } else if (INDEX_SIGN.equals(rhs)) {
                    return -1;
                }
                return lhs.compareTo(rhs);
            }
        });
        for (int i = 0; i < datas.size(); i++) {
            T item = datas.get(i);
            String indexName = item.getFieldIndexBy();
            String pinyin = PinyinUtil.getPingYin(indexName);
            EntityWrapper<T> entity = new EntityWrapper<>();
            if (PinyinUtil.matchingLetter(pinyin)) {
                entity.setIndex(pinyin.substring(0, 1).toUpperCase(Locale.ROOT));
            } else if (PinyinUtil.matchingPolyphone(pinyin)) {
                entity.setIndex(PinyinUtil.gePolyphoneInitial(pinyin).toUpperCase(Locale.ROOT));
            } else {
                entity.setIndex(INDEX_SIGN);
            }
            entity.setPinyin(pinyin);
            entity.setIndexTitle(entity.getIndex());
            entity.setData(item);
            entity.setOriginalPosition(i);
            item.setFieldPinyinIndexBy(pinyin);

            List<EntityWrapper<T>> group = map.get(entity.getIndex());
            if (group == null) {
                group = new ArrayList<>();
                map.put(entity.getIndex(), group);
            }
            group.add(entity);
        }
        List<EntityWrapper<T>> sorted = new ArrayList<>();
        for (Map.Entry<String, List<EntityWrapper<T>>> entry : map.entrySet()) {
            List<EntityWrapper<T>> group = entry.getValue();
            if (comparator != null) {
                Collections.sort(group, comparator);
            } else if (sortMode == SORT_BY_PINYIN) {
                Collections.sort(group, new Comparator<EntityWrapper<T>>() {
                    @Override
                    public int compare(EntityWrapper<T> lhs, EntityWrapper<T> rhs) {
                        return lhs.getPinyin().compareTo(rhs.getPinyin());
                    }
                });
            }
            if (showTitle) {
                sorted.add(new EntityWrapper<T>(entry.getKey(), EntityWrapper.TYPE_TITLE));
            }
            sorted.addAll(group);
        }
        return sorted;
    }

    /**
     * Maps each index to the position of its first row in the sorted list.
     */
    public static Map<String, Section> transformDataToIndexSectionMap(List<? extends EntityWrapper> sorted) {
        Map<String, Section> sections = new LinkedHashMap<>();
        for (int i = 0; i < sorted.size(); i++) {
            String index = sorted.get(i).getIndex();
            if (!sections.containsKey(index)) {
                sections.put(index, new Section(index, i));
            }
        }
        return sections;
    }

    public static int boundToRange(int value, int lowerBound, int upperBound) {
        return Math.max(lowerBound, Math.min(value, upperBound));
    }

    /**
     * Turns coord, given in root's coordinates, into descendant's coordinates, taking scroll and
     * transforms of every view between them into account.
     */
    public static void mapCoordInSelfToDescendant(View descendant, View root, float[] coord) {
        sMatrix.reset();
        View v = descendant;
        while (v != root) {
            sMatrix.postTranslate(-v.getScrollX(), -v.getScrollY());
            sMatrix.postConcat(v.getMatrix());
            sMatrix.postTranslate(v.getLeft(), v.getTop());
            v = (View) v.getParent();
        }
        sMatrix.postTranslate(-v.getScrollX(), -v.getScrollY());
        sMatrix.invert(sInverseMatrix);
        sInverseMatrix.mapPoints(coord);
    }
}
