/*
 * Base activity that inflates a ViewBinding of the subclass's type argument by reflection, sets
 * its root as the content view and then runs the subclass hooks in a fixed order. onCreate
 * registers the activity with ActivityContainer and onDestroy removes it, while ViewModel lookups
 * go through a per-instance ViewModelScope.
 */
package com.solmevia.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

/**
 * Activity基类
 *
 */
open class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var mBinding: VB
    private val mViewModelScope = ViewModelScope()
    val mH = Handler(Looper.getMainLooper())

    private fun initDataBind() {
        // The concrete activity must extend BaseActivity<SomeBinding> directly; through a
        // non-generic intermediate class, genericSuperclass is not a ParameterizedType and this
        // cast throws.
        val superClass = javaClass.genericSuperclass as ParameterizedType
        val clazz = superClass.actualTypeArguments[0] as Class<out VB>
        // Creates the binding through the static inflate(LayoutInflater) of VB; failures are rethrown
        runCatching {
            val declaredMethod = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
            mBinding = declaredMethod.invoke(null, layoutInflater) as VB
        }.getOrThrow()
    }

    open fun initBeforeContentView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the binding is inflated and the content view is set.
        initBeforeContentView()
        ActivityContainer.INSTANCE.add(this)
        initDataBind()
        // The content view is set only once the binding exists.
        if (this::mBinding.isInitialized) {
            setContentView(mBinding.root)
        }
        // These hooks run after setContentView, so initView can already reach the views in
        // mBinding.
        initViewModel()
        initView()
        initListener()
        initData(savedInstanceState)
    }

    open fun initViewModel() {}

    open fun initView() {}

    open fun initListener() {}

    open fun initData(savedInstanceState: Bundle?) {}

    fun <V : ViewModel> getActivityViewModel(clazz: Class<V>): V {
        return mViewModelScope.getActivityViewModel(this, clazz)
    }

    fun <V : ViewModel> getAppViewModel(clazz: Class<V>): V {
        return mViewModelScope.getAppViewModel(clazz)
    }

    /**
     * Activity销毁时
     *
     */
    override fun onDestroy() {
        super.onDestroy()
        ActivityContainer.INSTANCE.remove(this)
    }
}
