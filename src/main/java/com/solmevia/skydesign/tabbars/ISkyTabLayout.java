/*
 * Declares three tab layout operations: minimum tab width, combined indicator and tab height, and
 * a more-than-three-tabs case.
 */
package com.solmevia.skydesign.tabbars;

public interface ISkyTabLayout {

    void setSkyTabMinWidth(int minWidth);
    void tabsMoreThanThree();
    void setTabIndicatorAndTabsHeight(int totalHeight);
}
