/*
 * Copies listed files into a target, reporting to a listener, and can be cancelled.
 */
package com.solmevia.filemanager.opt.action;

import com.solmevia.filemanager.bean.FileInfo;

import java.util.List;

public interface ICopyAction {

    void copyFile(FileInfo target, List<? extends FileInfo> list, IFileActionListener iFileActionListener);

    void cancel();
}
