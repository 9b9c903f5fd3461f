/*
 * Watches a single folder for entries being created, deleted or moved in or out. Events arrive on
 * the FileObserver thread; matching ones are re-posted to the supplied handler. When the posted
 * task runs, it looks up the listeners in the shared map under the folder's absolute path. Because
 * the lookup happens then and not when the event fires, a listener removed before the task runs is
 * not called.
 */
package com.solmevia.filemanager.browser;

import android.os.FileObserver;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class FileBrowserObserver extends FileObserver {
    private final Map<String, List<IFileChange>> changeMap;
    private final File folder;
    private final Handler handler;

    public FileBrowserObserver(File folder, Handler handler, Map<String, ? extends List<? extends IFileChange>> changeMap) {
        // 960 = MOVED_FROM | MOVED_TO | CREATE | DELETE
        super(folder, 960);
        Intrinsics.checkNotNullParameter(folder, "folder");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(changeMap, "changeMap");
        this.folder = folder;
        this.handler = handler;
        // Keeps a reference to the caller's map, not a copy, so later registrations in
        // FileBrowserWatch are visible here.
        this.changeMap = (Map) changeMap;
    }

    @Override
    public void onEvent(final int event, final String path) {
        // Masking with 4095 keeps the low 12 event bits and drops flag bits. For example, a CREATE
        // for a subfolder arrives as 256 plus a high flag bit, masks to 256 and passes. Listeners
        // still receive the raw, unmasked event.
        if ((event & 4095) == 64 || (event & 4095) == 128 || (event & 4095) == 256 || (event & 4095) == 512) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    FileBrowserObserver.notifyChange(FileBrowserObserver.this, event, path);
                }
            });
        }
    }

    /**
     * Listeners are found only if they were registered under exactly the folder's absolute path. A
     * missing or empty list means no callbacks. Each listener gets the event, the folder path and
     * the entry name.
     */
    private static final void notifyChange(FileBrowserObserver observer, int event, String path) {
        Intrinsics.checkNotNullParameter(observer, "this$0");
        List<IFileChange> list = observer.changeMap.get(observer.folder.getAbsolutePath());
        boolean hasListeners = false;
        if (list != null && (!list.isEmpty())) {
            hasListeners = true;
        }
        if (hasListeners) {
            for (IFileChange change : list) {
                String absolutePath = observer.folder.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "folder.absolutePath");
                change.onChange(event, absolutePath, path);
            }
        }
    }
}
