package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Hands the collector straight to the operator's own flow collection.
internal suspend fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(collector: FlowCollector<T>) {
    // This runs in the caller's coroutine, with no new context or dispatch set up.
    f(collector)
}
