/*
 * Sends log lines to a feature-tagged native printer found through reflection. When that class or
 * method can't be resolved, it falls back to Android's Log.println.
 */
package com.solmevia.skylog

import android.util.Log
import java.lang.reflect.Method

internal object LogcatProxy {
    /**
     * Resolved once on first use. A ReflectiveOperationException leaves it null, and lazy caches
     * that null, so a failed lookup is never retried.
     */
    private val nLogFeaturePrintln: Method? by lazy {
        var result: Method? = null

        try {
            val clazz = Class.forName("com.solmevia.util.Nlog")
            result = clazz.getMethod(
                "println_with_feature_native",
                Int::class.java,
                Int::class.java,
                Int::class.java,
                String::class.java,
                String::class.java
            )
        } catch (e: ReflectiveOperationException) {
        }
        result
    }

    fun println(priority: Int, tag: String, msg: String, feature: Int) {
        if (nLogFeaturePrintln != null) {
            // The method is invoked statically, so the receiver is null, and the leading 0 goes
            // ahead of priority, feature, tag and message.
            nLogFeaturePrintln?.invoke(null, 0, priority, feature, tag, msg)
        } else {
            Log.println(priority, tag, msg)
        }
    }
}
