/*
 * Builds a cold flow that queries the recent-files worker on Dispatchers.IO, passes the data to a
 * callback and then emits it once.
 */
package com.solmevia.filemanager.repo

import android.content.Context
import com.solmevia.filemanager.bean.FileListData
import com.solmevia.filemanager.category.api.CategoryFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object CategoryRepo {
    fun getRecentFiles(context: Context, callback: (input: FileListData) -> Unit) = flow {
        // 7 is the recent-files category
        val recentWorker = CategoryFactory.get(7)
        val data = recentWorker.query(context)
        // The callback runs on IO before emit and receives the same object that is emitted.
        callback(data)
        emit(data)
    }.flowOn(Dispatchers.IO)
}
