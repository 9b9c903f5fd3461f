package com.solmevia.filemanager.bean

/**
 * 处理[VmResult]各状态的回调
 */
data class VmListener<T>(
    var onSucceed:((T)->Unit)? = null,
    var onError: ((Throwable)->Unit)? = null,
    var onLoad:((String)->Unit)? = null
)
