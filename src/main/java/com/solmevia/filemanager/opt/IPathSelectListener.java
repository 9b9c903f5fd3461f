/*
 * Notified with the FileInfo of a selected path.
 */
package com.solmevia.filemanager.opt;

import com.solmevia.filemanager.bean.FileInfo;

public interface IPathSelectListener {
    void onPathSelect(FileInfo fileInfo);
}
