/*
 * Sorts animations by ascending getType(), with a null type before any other; SkyViewAnimation
 * orders its pending queue with it.
 */
package com.solmevia.skydesign.resource.anim.animations;

import java.util.Comparator;

public final class AnimationTypeComparator<T> implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer type = ((SkyBaseAnimation) obj).getType();
        Integer otherType = ((SkyBaseAnimation) obj2).getType();
        return type == otherType ? 0 : type == null ? -1 : otherType == null ? 1 : type.compareTo(otherType);
    }
}
