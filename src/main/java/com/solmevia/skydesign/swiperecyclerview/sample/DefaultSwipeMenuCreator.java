/*
 * Supplies a swipe menu creator that sets each right-side menu builder to MenuMode.ONE and does
 * nothing else, whatever the view type.
 */
package com.solmevia.skydesign.swiperecyclerview.sample;

import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder;
import com.solmevia.skydesign.swiperecyclerview.SwipeMenuCreator;

public final class DefaultSwipeMenuCreator implements SwipeMenuCreator {
    @Override
    public void onCreateMenu(SwipeMenuBuilder rightMenuBuilder, int viewType) {
        rightMenuBuilder.setMenuMode(SwipeMenuBuilder.MenuMode.ONE);
    }
}
