/*
 * Singleton video category query that supplies MediaStore's external video URI; the context is
 * only null-checked, and the other ICategoryQuery methods come from MediaCategoryQuery.
 */
package com.solmevia.filemanager.category.query;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCategoryQuery extends MediaCategoryQuery {
    public static final VideoCategoryQuery INSTANCE = new VideoCategoryQuery();

    /**
     * Private, so INSTANCE (what CategoryFactory returns for code 4) is the only instance.
     */
    private VideoCategoryQuery() {
    }

    @Override
    public Uri getUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
        return uri;
    }
}
