/*
 * A mutable record for one row of the index list: its index and title, a pinyin string, the
 * wrapped data, an original position and the row kind. The kind is an int compared with two
 * reserved values near the top of the int range, so any other value marks a header or footer row.
 */
package com.solmevia.skydesign.indexbar;

/**
 * One row of the index list: a title row for an index letter, a content row holding an entity, or
 * a header/footer row whose item type is its adapter's view type.
 */
public class EntityWrapper<T> {
    /**
     * A header or footer view type equal to either constant would make isTitle or isContent treat
     * that row as this kind.
     */
    public static final int TYPE_TITLE = Integer.MAX_VALUE;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private String index;
    private String indexTitle;
    private String pinyin;
    private T data;
    /**
     * Stays -1 until setOriginalPosition is called.
     */
    private int originalPosition = -1;
    /**
     * Defaults to content, so the no-argument constructor makes a content row.
     */
    private int itemType = TYPE_CONTENT;

    public EntityWrapper() {
    }

    public EntityWrapper(String index, int itemType) {
        this.index = index;
        // The title starts equal to the index; callers that want a different title set it
        // afterwards.
        this.indexTitle = index;
        this.itemType = itemType;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public void setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * isTitle and isContent are both false for header and footer rows.
     */
    public boolean isTitle() {
        return itemType == TYPE_TITLE;
    }

    public boolean isContent() {
        return itemType == TYPE_CONTENT;
    }
}
