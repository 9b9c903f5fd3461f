/*
 * Builds and launches intents that open or share a FileInfo's file through this app's
 * FileProvider, granting the receiving app read access by content URI. open and share each build
 * their intent and pass it to openFileSafely, which does nothing for a null intent. The builders
 * show a toast when the file is missing or cannot be handled.
 */
package com.solmevia.filemanager.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.solmevia.base.util.FileUtilKt;
import com.solmevia.base.util.ToastUtils;
import com.solmevia.filemanager.R;
import com.solmevia.filemanager.bean.FileInfo;
import com.solmevia.filemanager.type.FileType;

import java.io.File;
import java.util.Objects;

public final class OpenAndShareUtilKt {
    public static final Intent createOpenIntent(FileInfo info, Context c) {
        if (info == null) {
            return null;
        }
        File file = new File(info.getPath());
        if (!file.exists() || !file.isFile()) {
            ToastUtils.show(R.string.cannot_open_file_toast);
            return null;
        }
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider", so a provider must be declared
        // under that authority.
        Uri uri = FileProvider.getUriForFile(c.getApplicationContext(), c.getPackageName() + ".fileprovider", file);
        openIntent.setDataAndType(uri, info.getMimeType());
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Video, image and audio intents go out directly, with no chooser.
        if (Objects.equals(info.getFileType(), FileType.Video.INSTANCE) || Objects.equals(info.getFileType(), FileType.Image.INSTANCE) || Objects.equals(info.getFileType(), FileType.Audio.INSTANCE)) {
            return openIntent;
        }
        if (Objects.equals(info.getFileType(), FileType.APK.INSTANCE)) {
            // APKs are aimed at a fixed installer package instead of letting the user pick.
            openIntent.setPackage("com.android.packageinstaller");
            return openIntent;
        }
        CharSequence extension = FileUtilKt.fileExtension(info.getPath());
        // Other types open through a chooser only if the path has an extension; with none, the
        // user gets a toast and null.
        if (!(extension == null || extension.length() == 0)) {
            return Intent.createChooser(openIntent, c.getString(R.string.select_open_file));
        }
        ToastUtils.show(R.string.cannot_open_file_toast);
        return null;
    }

    public static final Intent createShareIntent(FileInfo info, Context c) {
        if (info == null) {
            return null;
        }
        File file = new File(info.getPath());
        // Missing paths and directories are both refused; only an existing non-directory entry is
        // shared.
        if (!file.exists()) {
            ToastUtils.show(R.string.cannot_open_file_toast);
            return null;
        } else if (file.isDirectory()) {
            ToastUtils.show(R.string.cannot_open_file_toast);
            return null;
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(c.getApplicationContext(), c.getPackageName() + ".fileprovider", file));
            shareIntent.setType(info.getMimeType());
            // The chooser is built with an empty title.
            return Intent.createChooser(shareIntent, "");
        }
    }

    private static final void openFileSafely(Intent intent, Context context) {
        if (intent != null) {
            // startActivity failures, such as no app handling the intent, turn into the same toast
            // instead of a crash.
            try {
                context.startActivity(intent);
            } catch (Exception e2) {
                ToastUtils.show(R.string.cannot_open_file_toast);
            }
        }
    }

    public static final void open(FileInfo info, Context context) {
        if (info == null) {
            return;
        }
        openFileSafely(createOpenIntent(info, context), context);
    }

    public static final void share(FileInfo info, Context context) {
        if (info == null) {
            return;
        }
        openFileSafely(createShareIntent(info, context), context);
    }
}
