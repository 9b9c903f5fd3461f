/*
 * Host stand-in, not part of the app: Robolectric has no MediaStore provider, so the tests and the start register
 * this small ContentProvider for the "media" authority. It answers MediaStore.Files (and the image, video and audio
 * collections) by running the query as given (projection, selection, arguments, sort order) on a SQLite table that it
 * fills anew before each query by walking the storage root, as the device's media scanner would.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;

import java.io.File;
import java.net.URLConnection;

/**
 * Backs the media authority with an in-memory SQLite table that every query empties and refills,
 * in one transaction, by recursively walking the external storage directory. For the images, video
 * and audio collections it adds a media-type test, joined by AND to the caller's selection, before
 * running the query on that table.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + FileColumns._ID + " INTEGER PRIMARY KEY, "
                + FileColumns.DATA + " TEXT, " + FileColumns.DISPLAY_NAME + " TEXT, " + FileColumns.TITLE + " TEXT, "
                + FileColumns.MIME_TYPE + " TEXT, " + FileColumns.SIZE + " INTEGER, "
                + FileColumns.DATE_ADDED + " INTEGER, " + FileColumns.DATE_MODIFIED + " INTEGER, "
                + FileColumns.MEDIA_TYPE + " INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        scan();
        // content://media/external/{file,images/media,video/media,audio/media}
        int mediaType = mediaTypeOfCollection(uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "");
        if (mediaType >= 0) {
            String byType = FileColumns.MEDIA_TYPE + " = " + mediaType;
            selection = selection == null || selection.isEmpty() ? byType : "(" + selection + ") AND " + byType;
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan() {
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            walk(Environment.getExternalStorageDirectory());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void walk(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            String name = file.getName();
            String mime = file.isDirectory() ? null : URLConnection.guessContentTypeFromName(name);
            if (mime == null && !file.isDirectory()) {
                mime = "application/octet-stream"; // as the device's media store types a file it does not know
            }
            ContentValues row = new ContentValues();
            row.put(FileColumns.DATA, file.getAbsolutePath());
            row.put(FileColumns.DISPLAY_NAME, name);
            int dot = name.lastIndexOf('.');
            row.put(FileColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
            row.put(FileColumns.MIME_TYPE, mime);
            row.put(FileColumns.SIZE, file.isDirectory() ? 0 : file.length());
            row.put(FileColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
            row.put(FileColumns.MEDIA_TYPE, mediaTypeOf(mime));
            db.insert(TABLE, null, row);
            if (file.isDirectory()) {
                walk(file);
            }
        }
    }

    private static int mediaTypeOfCollection(String segment) {
        switch (segment) {
            case "images": return FileColumns.MEDIA_TYPE_IMAGE;
            case "video": return FileColumns.MEDIA_TYPE_VIDEO;
            case "audio": return FileColumns.MEDIA_TYPE_AUDIO;
            default: return -1;
        }
    }

    private static int mediaTypeOf(String mime) {
        if (mime == null) return FileColumns.MEDIA_TYPE_NONE;
        if (mime.startsWith("image/")) return FileColumns.MEDIA_TYPE_IMAGE;
        if (mime.startsWith("video/")) return FileColumns.MEDIA_TYPE_VIDEO;
        if (mime.startsWith("audio/")) return FileColumns.MEDIA_TYPE_AUDIO;
        return FileColumns.MEDIA_TYPE_NONE;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are ignored here: insert gives null, and delete and update report zero rows, unlike
     * the platform's MediaStore, which stores or removes rows. This table changes only when a
     * query rescans the disk.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
