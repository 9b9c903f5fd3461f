/*
 * Wraps one Android ContentObserver for a file category. startWatch looks up the category's URI
 * through CategoryFactory and registers the observer on it, including descendant URIs, and
 * stopWatch unregisters it. Each change notification runs on the given handler's thread and is
 * forwarded to the current onChange callback with the self-change flag and the changed URI. The
 * isWatching flag keeps registration and unregistration from repeating, so calls are expected to
 * alternate: start, then stop.
 */
package com.solmevia.filemanager.category;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.base.AppContextUtil;
import com.solmevia.filemanager.category.api.CategoryFactory;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CategoryContentObserver {

    private final int type;
    /**
     * Read on every notification through getOnChange, so setOnChange swaps the callback without
     * re-registering the observer.
     */
    private Function2<? super Boolean, ? super Uri, Unit> onChange;
    private final Context context;
    private final ContentObserver contentObserver;
    private final Handler handler;
    private boolean isWatching;

    public CategoryContentObserver(int type,
                                   Function2<? super Boolean, ? super Uri, Unit> onChange,
                                   Context context,
                                   Handler handler) {
        Intrinsics.checkNotNullParameter(onChange, "onChange");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.type = type;
        this.onChange = onChange;
        this.context = context;
        this.handler = handler;
        // Bound to the handler at construction, so notifications always arrive on that handler's
        // looper.
        contentObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                getOnChange().invoke(selfChange, uri);
            }
        };
    }


    public /* synthetic */ CategoryContentObserver(int type,
                                                  Function2 onChange,
                                                  Context context,
                                                  Handler handler,
                                                  int mask,
                                                  DefaultConstructorMarker constructor) {
        // Bit 4 of mask marks an omitted context, which is replaced by the app-wide context; bit 8
        // marks an omitted handler, which is replaced by one on the main looper. For example, mask
        // 12 defaults both.
        this(type,
            onChange,
            (mask & 4) != 0 ? AppContextUtil.getContext() : context,
            (mask & 8) != 0 ? new Handler(Looper.getMainLooper()) : handler);
    }

    @SuppressWarnings("unchecked")
    public final Function2<Boolean, Uri, Unit> getOnChange() {
        return (Function2<Boolean, Uri, Unit>) onChange;
    }


    public final boolean isWatching() {
        return isWatching;
    }

    public final void setOnChange(
        Function2<? super Boolean, ? super Uri, Unit> onChange) {
        Intrinsics.checkNotNullParameter(onChange, "<set-?>");
        this.onChange = onChange;
    }

    public final void setWatching(boolean watching) {
        isWatching = watching;
    }

    public final void startWatch() {
        if (isWatching) {
            return;
        }
        isWatching = true;
        Uri uri = CategoryFactory.Companion.get(type).getUri(context);
        // Passing true also reports changes to URIs below the category URI, such as a single
        // item's row.
        context.getContentResolver().registerContentObserver(uri, true, contentObserver);
    }

    public final void stopWatch() {
        if (!isWatching) {
            return;
        }
        isWatching = false;
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }
}
