/*
 * Singleton music category query that supplies MediaStore's external audio URI; the context is
 * only null-checked, and the other ICategoryQuery methods come from MediaCategoryQuery.
 */
package com.solmevia.filemanager.category.query;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

public final class MusicCategoryQuery extends MediaCategoryQuery {
    public static final MusicCategoryQuery INSTANCE = new MusicCategoryQuery();

    /**
     * Private, so INSTANCE (what CategoryFactory returns for code 6) is the only instance.
     */
    private MusicCategoryQuery() {
    }

    @Override
    public Uri getUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
        return uri;
    }
}
