/*
 * Notified with a path when one is chosen or a folder created.
 */
package com.solmevia.filemanager.opt;

public interface IPathSelect {
    void onNewFolder(String path);

    void onPathSelect(String path);
}
