package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile

class DropWhileCollector<T> (
    @JvmField val upstream: Flow<T>,
    @JvmField val predicate:suspend (T) -> Boolean
):Flow<T>{

    /**
     * 收集-丢弃-直到
     * @param collector 收集者
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // dropWhile keeps its own flag for each collect call, so every collection drops its own
        // leading items again.
        upstream.dropWhile(predicate).collect(collector)
    }
}
