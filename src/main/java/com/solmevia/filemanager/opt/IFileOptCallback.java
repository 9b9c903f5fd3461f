/*
 * Receives file operation outcomes: a wrapped delete result, or a path to show with its files.
 */
package com.solmevia.filemanager.opt;

import com.solmevia.filemanager.bean.FileInfo;
import com.solmevia.filemanager.bean.VmResult;

import java.util.ArrayList;

public interface IFileOptCallback {
    void onDeleteResult(VmResult<DeleteResult> result);

    void onGotoPath(String path, ArrayList<FileInfo> files);
}
