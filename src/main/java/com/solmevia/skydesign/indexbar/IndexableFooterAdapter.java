package com.solmevia.skydesign.indexbar;

import java.util.List;

/**
 * Rows shown below the sorted items of an index list.
 */
public abstract class IndexableFooterAdapter<T> extends AbsHeaderFooterAdapter<T> {
    public IndexableFooterAdapter(String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
    }

    @Override
    final boolean isHeader() {
        return false;
    }
}
