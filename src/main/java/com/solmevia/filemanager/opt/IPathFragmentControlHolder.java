/*
 * Exposes a PathFragmentControl to whoever holds this reference.
 */
package com.solmevia.filemanager.opt;

public interface IPathFragmentControlHolder {
    PathFragmentControl getPathFragmentControl();
}
