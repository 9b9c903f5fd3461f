/*
 * Callback that receives the raw event bits, the watched folder's absolute path and the changed
 * entry's name.
 */
package com.solmevia.filemanager.browser;

public interface IFileChange {
    void onChange(int event, String folderPath, String name);
}
