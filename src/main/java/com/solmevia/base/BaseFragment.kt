/*
 * Base fragment that inflates its ViewBinding by reflection in onCreateView and runs the subclass
 * hooks once the view exists. The host activity is captured in onAttach. The hidden flag is
 * written in onSaveInstanceState and read back in onCreate to hide or show the fragment again
 * after recreation. ViewModel lookups go through a per-instance ViewModelScope.
 */
package com.solmevia.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

/**
 * Fragment基类
 *
 */
open class BaseFragment<VB : ViewBinding> : Fragment() {

    lateinit var mActivity: AppCompatActivity
    lateinit var mBinding: VB
    private val mViewModelScope = ViewModelScope()

    private fun initDataBind() {
        // The concrete fragment must extend BaseFragment<SomeBinding> directly, or this cast
        // throws.
        val superClass = javaClass.genericSuperclass as ParameterizedType
        val clazz = superClass.actualTypeArguments[0] as Class<out VB>
        // Creates the binding through the static inflate(LayoutInflater) of VB; failures are rethrown
        runCatching {
            // The one-argument inflate receives no container, so the binding root is inflated
            // without a parent.
            val declaredMethod = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
            mBinding = declaredMethod.invoke(null, layoutInflater) as VB
        }.getOrThrow()
    }

    /**
     * 进行初始化
     */
    open fun initData(savedInstanceState: Bundle?) {}

    /**
     * 监听
     */
    open fun initListener() {}

    /**
     * 进行初始化
     */
    open fun initViewModel() {}

    open fun initView() {}

    /**
     * 进行初始化
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If inflation failed, initDataBind rethrows the original exception.
        initDataBind()
        return mBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the hidden state saved in onSaveInstanceState
        savedInstanceState?.run {
            // A missing key reads as false, so a bundle without the flag leads to show.
            if (getBoolean("STATE_SAVE_HIDDEN")) {
                // When fragmentManager is null, nothing is committed and the visibility stays as
                // it is.
                fragmentManager?.beginTransaction()
                    ?.run {
                        hide(this@BaseFragment)
                        commit()
                    }
            } else {
                fragmentManager?.beginTransaction()
                    ?.run {
                        show(this@BaseFragment)
                        commit()
                    }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate.
        outState.putBoolean("STATE_SAVE_HIDDEN", isHidden)
    }

    /**
     * 视图创建完成时
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has already set mBinding at this point, so the hooks may use its views.
        initViewModel()
        initView()
        initListener()
        initData(savedInstanceState)
    }

    /**
     * 生成ActivityViewModel
     */
    fun <V : ViewModel> getActivityViewModel(clazz: Class<V>): V {
        // Reads activity rather than mActivity; activity is null once the fragment is detached,
        // and the cast then throws.
        return mViewModelScope.getActivityViewModel(activity as AppCompatActivity, clazz)
    }

    /**
     * 生成ApplicationViewModel
     */
    fun <V : ViewModel> getAppViewModel(clazz: Class<V>): V {
        return mViewModelScope.getAppViewModel(clazz)
    }

    /**
     * 生成FragmentViewModel
     */
    fun <V : ViewModel> getFragmentViewModel(clazz: Class<V>): V {
        return mViewModelScope.getFragmentViewModel(this, clazz)
    }
}
