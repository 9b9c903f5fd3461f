/*
 * Asks androidx FileProvider, with the app's manifest loaded by Robolectric, for content uris of
 * two files: one under external storage, which maps, and one in the app's private files, which is
 * refused.
 */
package com.solmevia.filemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Open and share hand out FileProvider uris under "<package>.fileprovider": the manifest's provider
 * and its paths must cover the whole storage root, and nothing outside it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileProviderPathsTest {

    @Test
    public void storageRootFilesGetUrisOthersAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // The check below also pins the package name, so a changed package id fails here.
        String authority = context.getPackageName() + ".fileprovider";
        assertEquals("com.solmevia.skyfilemanager.fileprovider", authority);

        File file = new File(Environment.getExternalStorageDirectory(), "Download/a b.pdf");
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        assertEquals("content", uri.getScheme());
        assertEquals(authority, uri.getAuthority());
        // getPath gives the decoded path, so the space shows as is; the path is the "storage"
        // segment followed by the file's path under the external root.
        assertEquals("/storage/Download/a b.pdf", uri.getPath());

        // The app's private files dir lies outside the configured paths, so getUriForFile throws
        // IllegalArgumentException.
        File outside = new File(context.getFilesDir(), "private.txt");
        assertThrows(IllegalArgumentException.class,
                () -> FileProvider.getUriForFile(context, authority, outside));
    }
}
