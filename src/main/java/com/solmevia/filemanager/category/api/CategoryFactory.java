/*
 * Maps the integer category codes from CategoryConst.Type to singleton ICategoryQuery
 * implementations; the static get and the Companion resolve through the same chain. Codes outside
 * 1–7 throw instead of returning null, so callers such as CategoryContentObserver.startWatch stop
 * at once on an unknown type.
 */
package com.solmevia.filemanager.category.api;

import com.solmevia.filemanager.category.query.AppCategoryQuery;
import com.solmevia.filemanager.category.query.DocCategoryQuery;
import com.solmevia.filemanager.category.query.ImageCategoryQuery;
import com.solmevia.filemanager.category.query.MusicCategoryQuery;
import com.solmevia.filemanager.category.query.RecentCategoryQuery;
import com.solmevia.filemanager.category.query.VideoCategoryQuery;
import com.solmevia.filemanager.category.query.ZipCategoryQuery;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CategoryFactory {
    public static final Companion Companion = new Companion(null);

    /**
     * Delegates to the Companion, so static and companion call sites behave the same.
     */
    public static final ICategoryQuery get(int i) {
        return Companion.get(i);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Each branch returns a shared instance, so repeated calls with the same code give the
         * same object. For example, get(5) yields ImageCategoryQuery.INSTANCE, and get(0) throws
         * with 0 in the message.
         */
        public final ICategoryQuery get(int type) {
            ICategoryQuery iCategoryQuery;
            if (type == 1) {
                iCategoryQuery = AppCategoryQuery.INSTANCE;
            } else if (type == 2) {
                iCategoryQuery = ZipCategoryQuery.INSTANCE;
            } else if (type == 3) {
                iCategoryQuery = DocCategoryQuery.INSTANCE;
            } else if (type == 4) {
                iCategoryQuery = VideoCategoryQuery.INSTANCE;
            } else if (type == 5) {
                iCategoryQuery = ImageCategoryQuery.INSTANCE;
            } else if (type == 6) {
                iCategoryQuery = MusicCategoryQuery.INSTANCE;
            } else if (type == 7) {
                iCategoryQuery = RecentCategoryQuery.INSTANCE;
            } else {
                throw new UnsupportedOperationException(" CategoryFactory get type " + type + " not support ");
            }
            return iCategoryQuery;
        }
    }
}
