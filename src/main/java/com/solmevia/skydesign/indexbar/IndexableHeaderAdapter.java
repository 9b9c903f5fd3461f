package com.solmevia.skydesign.indexbar;

import java.util.List;

/**
 * Rows shown above the sorted items of an index list.
 */
public abstract class IndexableHeaderAdapter<T> extends AbsHeaderFooterAdapter<T> {
    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
    }

    @Override
    final boolean isHeader() {
        return true;
    }
}
