/*
 * Gathers static coroutine helpers built on kotlinx and kotlin intrinsic classes. The two
 * createCoroutineUnintercepted overloads turn a suspend function into a startable
 * Continuation<Unit>, choosing a wrapper class by whether the completion's context is empty.
 * getOrCreateCancellableContinuation and attachCompletionHandler work on
 * CancellableContinuationImpl. withThreadContext installs thread-local context values around one
 * call and restores them afterwards. Two Char helpers for case-insensitive equality and blank
 * tests sit alongside.
 */
package app.flow

import internals.DispatchedContinuation
import internals.Symbol

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$1`
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$2`
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.internal.ThreadContextKt

import coroutines.CancelHandler
import coroutines.CancelHandlerWrapper
import coroutines.CancellableContinuation
import coroutines.CancellableContinuationImpl

import undispatched.UndispatchedCoroutine

/**
 *  协程工具
 */
object CoroutineUtils {

    /**
     * One shared Symbol instance, usable as a marker that is distinct from null.
     */
    @JvmField
    val NO_VALUE = Symbol("NO_VALUE")

    /**
     * 创建共享流
     */
    @JvmStatic
    fun <T> createSharedFlow(): MutableSharedFlow<T> {
        // No replay and no extra buffer with SUSPEND: emit suspends until every current subscriber
        // has taken the value, and a value emitted while nobody subscribes is dropped.
        return (SharedFlowImpl<T>(0, 0, BufferOverflow.SUSPEND))
    }

    @JvmStatic
    fun Char.equals(
        other: Char,
        ignoreCase: Boolean
    ): Boolean {
        // Identical chars match whatever ignoreCase says; when case matters, any difference is
        // final.
        if (this == other) return true
        if (!ignoreCase) return false

        // Compares the upper-case forms, then the lower case of those forms, so letters with
        // uneven case mappings can still match; for 'a' against 'A', both upper to 'A' and the
        // first check returns true.
        val uppercaseChar: Char = this.uppercaseChar()
        val otherUppercaseChar: Char = other.uppercaseChar()
        return if (uppercaseChar == otherUppercaseChar) true
        else uppercaseChar.lowercaseChar() == otherUppercaseChar.lowercaseChar()
    }

    /**
     * Accepts Java whitespace or Unicode space characters, so a no-break space (U+00A0), which
     * isWhitespace rejects, still counts as blank.
     */
    @JvmStatic
    fun Char.isBlank(): Boolean = this.isWhitespace() || Character.isSpaceChar(this)

    /**
     * 创建协程
     */
    @JvmStatic
    fun <T> createCoroutineUnintercepted(
        receiver: suspend ()->T?,
        completion: Continuation<T>
    ): Continuation<Unit> {
        // A compiled suspend lambda already extends BaseContinuationImpl, so create builds a fresh
        // instance bound to completion without any wrapper.
        return if (receiver is BaseContinuationImpl)
            receiver.create(completion)
        else {
            val context = completion.context
            // Other suspend function objects get a wrapper; the empty-context class is built
            // without a context, the other one is handed the completion's context.
            if (context === EmptyCoroutineContext)
                `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$1`(completion, receiver)
            else
                `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$2`(completion, context, receiver)
        }
    }

    /**
     * 创建协程
     */
    @JvmStatic
    fun <T, R> createCoroutineUnintercepted(
        receiver: suspend R.() -> T,
        value: R,
        completion: Continuation<T>
    ): Continuation<Unit> {
        // Same choice as the overload above, with value passed on as the lambda's receiver.
        return if (receiver is BaseContinuationImpl)
            receiver.create(value, completion)
        else {
            val context = completion.context
            if (context === EmptyCoroutineContext)
                `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`(completion, receiver, value)
            else
                `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`(completion, context, receiver, value)
        }
    }

    /**
     * 获取或创建可取消的连续函数
     */
    @JvmStatic
    fun <T> getOrCreateCancellableContinuation(delegate: Continuation<T>): CancellableContinuationImpl<T> {
        // A plain continuation gets a new CancellableContinuationImpl in mode 1; a
        // DispatchedContinuation reuses its cached instance when isReusable allows, otherwise it
        // gets a new one in mode 2.
        return if (delegate !is DispatchedContinuation<T>) {
            CancellableContinuationImpl<T>(delegate, 1)
        } else delegate.reusableCancellableContinuation?.takeIf { it.isReusable() }
            ?: CancellableContinuationImpl<T>(delegate, 2)
    }

    /**
     * 线程协程
     */
    @JvmStatic
    fun <T> withThreadContext(
        context: CoroutineContext,
        oldValue: Any?,
        newValue: Any?,
        function: (Any?, Continuation<T>) -> Any?,
        completion: Continuation<T>
    ): Any? {
        // Installs newValue as the thread state for context and keeps the previous state so it can
        // be put back.
        val threadState = ThreadContextKt.updateThreadContext(context, newValue)
        try {
            val coroutine = UndispatchedCoroutine(completion, context)
            return function(oldValue, coroutine)
        } finally {
            // Runs even when function throws, so the thread does not keep context's values after
            // this call.
            ThreadContextKt.restoreThreadContext(context, threadState)
        }
    }

    @JvmStatic
    fun attachCompletionHandler(continuation: CancellableContinuation<*>, handler: CancelHandler) {
        // Wraps handler before registering it; the cast throws ClassCastException if continuation
        // is not the Impl class.
        val lastCancelHandler = CancelHandlerWrapper(handler)
        (continuation as CancellableContinuationImpl<*>).invokeOnCancellation(lastCancelHandler)
    }


    @JvmStatic
    fun <T> getInterceptedOrSelf(continuation: Continuation<T>): Continuation<T> {
        // Only a ContinuationImpl is intercepted; any other continuation, or a null intercepted
        // result, falls back to the argument.
        return (continuation as? ContinuationImpl)?.intercepted()?: continuation
    }
}
