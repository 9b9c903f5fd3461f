/*
 * Singleton image category query that supplies MediaStore's external images URI; the context is
 * only null-checked, and the other ICategoryQuery methods come from MediaCategoryQuery.
 */
package com.solmevia.filemanager.category.query;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

public final class ImageCategoryQuery extends MediaCategoryQuery {

    public static final ImageCategoryQuery INSTANCE = new ImageCategoryQuery();

    @Override
    public Uri getUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
        return uri;
    }

    /**
     * Private, so INSTANCE (what CategoryFactory returns for code 5) is the only instance.
     */
    private ImageCategoryQuery() {
    }
}
