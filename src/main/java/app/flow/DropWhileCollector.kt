package app.flow

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.`FlowKt__LimitKt$dropWhile$1$1`

class DropWhileCollector<T> (
    @JvmField val upstream: Flow<T>,
    @JvmField val predicate:suspend (T) -> Boolean
):Flow<T>{

    /**
     * 收集-丢弃-直到
     * @param collector 收集者
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // A new flag for each collect call, so every collection drops its own leading items again.
        val matched = Ref.BooleanRef()
        upstream.collect(`FlowKt__LimitKt$dropWhile$1$1`(matched, collector, predicate))
    }
}
