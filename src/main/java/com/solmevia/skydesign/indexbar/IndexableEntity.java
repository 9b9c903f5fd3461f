package com.solmevia.skydesign.indexbar;

/**
 * An item that can be listed under an index letter: the letter comes from the pinyin of
 * getFieldIndexBy().
 */
public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
