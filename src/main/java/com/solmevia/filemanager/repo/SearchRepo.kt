/*
 * Runs a search through the object returned by SearchFactory.get() on the IO dispatcher, logs how
 * long it took, and emits the single SearchData it produced.
 */
package com.solmevia.filemanager.repo

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.solmevia.filemanager.search.SearchData
import com.solmevia.filemanager.search.api.SearchFactory
import com.solmevia.skylog.SkyLog

object SearchRepo {
    const val TAG = "SearchRepo"
    fun searchFromDb(context: Context, key:String, callback:(searchData: SearchData) -> Unit): Flow<SearchData> = flow {
        val startTime = System.currentTimeMillis()
        val data = SearchFactory.get().search(context, key)
        // The callback runs on the IO dispatcher and before the collector receives the value, so
        // any UI work in it needs its own switch to the main thread.
        callback.invoke(data)
        SkyLog.d(TAG," searchFromDb time ${System.currentTimeMillis() - startTime} size ${data.files.size} ")
        emit(data)
    }.flowOn(Dispatchers.IO)
}
