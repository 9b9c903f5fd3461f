/*
 * Process-wide registry that shares one folder observer per path among any number of listeners.
 * startWatch creates the observer on first use and appends the listener. stopWatch removes one
 * listener and stops the observer once the last one is gone. Observers post events to a
 * main-looper handler. The posted task reads the same listener map, so removing a path also
 * silences any events still queued for it.
 */
package com.solmevia.filemanager.browser;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FileBrowserWatch {
    public static final FileBrowserWatch INSTANCE = new FileBrowserWatch();
    /**
     * Holds one observer per path string, exactly as the callers passed it.
     */
    private static final HashMap<String, FileObserver> mPathMap = new HashMap<>();
    /**
     * Holds the listeners for each path. It is shared by reference with every observer.
     */
    private static final Map<String, List<IFileChange>> mFileChangeMap = new LinkedHashMap();
    private static final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private FileBrowserWatch() {
    }

    /**
     * An observer is created only for an existing directory. The listener is still recorded when
     * the path is missing, but it then gets no events. Adding the same listener twice stores it
     * twice, and it is called twice per event.
     */
    public final void startWatch(String path, IFileChange listener) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(listener, "listener");
        FileObserver fileObserver = mPathMap.get(path);
        if (fileObserver == null) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                FileObserver fileBrowserObserver = new FileBrowserObserver(file, mUiHandler, mFileChangeMap);
                mPathMap.put(path, fileBrowserObserver);
                fileBrowserObserver.startWatching();
            }
        }
        List<IFileChange> list = mFileChangeMap.get(path);
        if (list == null) {
            list = new ArrayList<>();
            mFileChangeMap.put(path, list);
        }
        list.add(listener);
    }

    /**
     * Stops every observer, then clears both maps and drops any callbacks still queued. No
     * listener is called afterwards.
     */
    public final void stopAllWatch() {
        Iterator<FileObserver> it = mPathMap.values().iterator();
        while (it.hasNext()) {
            it.next().stopWatching();
        }
        mPathMap.clear();
        mFileChangeMap.clear();
        mUiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * If the path has no listeners, any observer is still stopped and both entries are dropped.
     * Otherwise one occurrence of the listener is removed. For example, with A and B on a folder,
     * stopping A keeps the observer; stopping B then stops it and removes the path.
     */
    public final void stopWatch(String path, IFileChange listener) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(listener, "listener");
        List<IFileChange> list = mFileChangeMap.get(path);
        FileObserver fileObserver = mPathMap.get(path);
        boolean hasListeners = false;
        if (list != null && (!list.isEmpty())) {
            hasListeners = true;
        }
        if (!hasListeners) {
            if (fileObserver != null) {
                fileObserver.stopWatching();
            }
            mFileChangeMap.remove(path);
            mPathMap.remove(path);
        } else {
            list.remove(listener);
            if (list.isEmpty()) {
                if (fileObserver != null) {
                    fileObserver.stopWatching();
                }
                mFileChangeMap.remove(path);
                mPathMap.remove(path);
            }
        }
        // Once no observer remains, pending events are discarded.
        if (mPathMap.isEmpty()) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
    }
}
