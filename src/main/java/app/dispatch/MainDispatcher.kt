/*
 * Builds a coroutine dispatcher over an asynchronous main-looper Handler once, when the object is
 * first used, and discards it; the Handler comes from a reflective call.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import androidx.annotation.VisibleForTesting

import kotlinx.coroutines.android.asCoroutineDispatcher

object MainDispatcher {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // The dispatcher built here is not kept; a failure to build it is swallowed
        runCatching {
            createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    @VisibleForTesting
    @JvmStatic
    fun createAsyncHandler(mainLooper: Looper?): Handler {
        // Looks up the static Handler.createAsync(Looper) by reflection; if the method is absent,
        // getDeclaredMethod throws NoSuchMethodException, which init swallows.
        return Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        ).invoke(null, mainLooper) as Handler
    }
}
