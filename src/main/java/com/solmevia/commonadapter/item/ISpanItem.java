/*
 * Lets a grid item report how many spans it occupies.
 */
package com.solmevia.commonadapter.item;

/**
 * 仅对网格模式有效，实现该接口后会控制当前Item占据的分栏数
 */
public interface ISpanItem {
    int getSpanSizeInner();
}
