/*
 * Runs a search for a string and returns the key-tagged result.
 */
package com.solmevia.filemanager.search.api;

import android.content.Context;

import com.solmevia.filemanager.search.SearchData;

public interface ISearch {
    SearchData search(Context context, String str);
}
