/*
 * Declares a view that starts file operations (delete, rename, new in a parent, share, copy, move,
 * details), reports through a settable callback, and follows view creation and destruction.
 */
package com.solmevia.filemanager.opt;

import com.solmevia.filemanager.bean.FileInfo;

import java.util.List;

public interface IFileOptView {
    void fileDeleteOpt(List<? extends FileInfo> files);

    void fileRenameOpt(FileInfo fileInfo);

    void fileNewOpt(FileInfo parent);

    void fileShareOpt(FileInfo fileInfo);

    void fileCopyOpt(List<? extends FileInfo> files);

    void fileMoveOpt(List<? extends FileInfo> files);
    void fileDetailOpt(FileInfo fileInfo);

    void setFileOptCallback(IFileOptCallback callback);

    void onViewCreate();

    void onViewDestroy();
}
