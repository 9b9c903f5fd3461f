/*
 * Keeps a process-wide list of live activities behind the single INSTANCE, so that exit() can
 * finish all of them at once; activities are added and removed by their owners through add and
 * remove.
 */
package com.solmevia.base;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 容器
 */
public final class ActivityContainer {

    public static final ActivityContainer INSTANCE = new ActivityContainer();

    /**
     * Holds strong references until remove is called; exit only finishes the activities and does
     * not clear this list.
     */
    private static final List<Activity> activityList = new ArrayList<>();

    private ActivityContainer() {

    }

    public final void add(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activityList.add(activity);
    }

    public final void remove(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activityList.remove(activity);
    }

    public final void exit() {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
    }
}
