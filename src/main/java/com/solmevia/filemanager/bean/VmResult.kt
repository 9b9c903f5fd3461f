/*
 * Wraps an operation's outcome in one of three states: loading, success or error. asResult turns a
 * plain flow into a flow of these states. handleResult sends one state to the matching callback of
 * a listener built by DSL, and collect runs that for every emission inside a coroutine scope.
 */
package com.solmevia.filemanager.bean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 统一的对用户操作的响应及数据变更、更新的封装类
 */
sealed interface VmResult<out T> {

    /**
     * 操作成功
     */
    data class Success<T> (
        val data:T
    ):VmResult<T>

    /**
     * 操作失败
     */
    data class Error (
        val exception: Throwable
    ):VmResult<Nothing>

    /**
     * 操作中
     */
    data class Loading(
        val msg:String = ""
    ):VmResult<Nothing>
}

/**
 * 将Flow<T>转化为Flow<VmResult<T>>
 * 初始值为[VmResult.Loading]
 * 上游数据包装为[VmResult.Success]
 * 上游异常转为[VmResult.Error]
 */
fun<T> Flow<T>.asResult(loadMsg:String=""):Flow<VmResult<T>>{
    // The explicit type arguments make map yield Flow<VmResult<T>>, so onStart and catch can emit
    // Loading and Error into the same flow.
    return this.map<T,VmResult<T>>{
        VmResult.Success(it)
    }.onStart {
        // Loading comes before any upstream value. The catch after it turns an exception from
        // upstream or map into a single Error, after which the flow ends.
        emit(VmResult.Loading(loadMsg))
    }.catch { throwable ->
        emit(VmResult.Error(throwable))
    }
}

/**
 * 根据不同的[VmResult]情况处理:onSucceed，onLoad，onError
 * @param listenerBuilder DSL: VmListener<T>
 */
fun<T> VmResult<T>.handleResult(listenerBuilder: VmListener<T>.() -> Unit){
    val listener = VmListener<T>()
    // A fresh listener is built on each call, and callbacks left null are skipped.
    listenerBuilder(listener)
    when(this){
        is VmResult.Success -> listener.onSucceed?.invoke(this.data)
        is VmResult.Error -> listener.onError?.invoke(this.exception)
        is VmResult.Loading -> listener.onLoad?.invoke(this.msg)
    }
}

/**
 * Flow<VmResult<T>>的收集函数
 * @param listenerBuilder DSL: VmListener<T>
 */
fun<T> Flow<VmResult<T>>.collect(scope: CoroutineScope,listenerBuilder: VmListener<T>.() -> Unit){
    // The launched Job is not returned, so collection stops only when the scope is cancelled.
    scope.launch{
        // this@collect names the receiver flow, because inside launch this is the CoroutineScope.
        this@collect.collect{
            it.handleResult(listenerBuilder)
        }
    }
}
