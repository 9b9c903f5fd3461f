/*
 * Lets list items define their own identity, content and payload comparisons.
 */
package com.solmevia.commonadapter.item;

/**
 * Diff比较策略
 */
public interface IDiffData {
    boolean itemSame(Object obj);

    boolean contentSame(Object obj);

    Object changePayload(Object obj);
}
