/*
 * Keeps one PathSelectFragment per directory in the container rootId, each tagged with its path,
 * and lets the user move down and back through them. Going forward reuses or adds the fragment for
 * the new path and hides every other one. Going back shows the fragment for the target path and
 * removes those whose tag starts with it. The animated variants play an exit animation on root,
 * then an enter animation, and run the fragment commit when the enter animation starts.
 * mCurrentPath is the shared state: both commit paths set it, and onBackPress reads it.
 */
package com.solmevia.filemanager.opt

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.filemanager.R
import com.solmevia.filemanager.opt.fragment.PathSelectFragment
import java.io.File

/**
 * 管理PathFragment的工具类
 */
class PathFragmentControl(
    private val fmManager: FragmentManager,
    private val rootId: Int,
    private val root: View,
    private val mRootPath: String,
    private val pathSelect: IPathSelect? = null
) {

    /**
     * Set by addFragmentInner and removeFragmentInner; onBackPress takes the parent directory from
     * it.
     */
    var mCurrentPath = PRIMARY_STORAGE_ROOT

    /**
     * The exit animation's end starts the enter animation, and the enter animation's start does
     * the commit, so the fragment swap happens between the two halves.
     */
    private fun addFragmentAnim(path: String) {
        val context = root.context
        val outAnim = AnimationUtils.loadAnimation(context, R.anim.solmevia_base_anim_card_open_exit)
        val open = AnimationUtils.loadAnimation(context, R.anim.solmevia_base_anim_card_open_enter)
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                root.startAnimation(open)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        root.startAnimation(outAnim)

        // This listener is attached before outAnim can finish, so it is already in place when open
        // starts.
        open.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                addFragmentInner(path)
            }
        })
    }

    private fun addFragmentInner(path: String) {
        mCurrentPath = path
        val manager = fmManager
        // Looking the fragment up by its path tag means a path that is already in the container is
        // reused rather than added twice.
        val old = manager.findFragmentByTag(path)

        // allowStateLoss lets the commit run from an animation callback even after the state has
        // been saved, but the change may then be lost on restore.
        fmManager.commit(allowStateLoss = true) {
            var fragment = old
            if (fragment == null) {
                fragment = PathSelectFragment()
                val bundle = Bundle()
                bundle.putString("extra_path", path)
                fragment.arguments = bundle
                add(rootId, fragment, path)
            }

            // The list is read before this transaction applies, so a newly added fragment is not
            // in it; all other fragments are hidden and only the target is shown.
            for (item in manager.fragments) {
                hide(item)
            }
            show(fragment)
        }
    }

    private fun removeFragmentAnim(path: String) {
        val context = root.context
        val outAnim = AnimationUtils.loadAnimation(context, R.anim.solmevia_base_anim_card_close_exit)
        val enterAnim = AnimationUtils.loadAnimation(context, R.anim.solmevia_base_anim_card_close_enter)

        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                root.startAnimation(enterAnim)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        root.startAnimation(outAnim)

        enterAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {
                removeFragmentInner(path)
            }
        })

    }

    /**
     * For example, going back from /storage/emulated/0/A/B to /storage/emulated/0/A shows the
     * fragment tagged …/A and removes the one tagged …/A/B. Tags that do not start with the path
     * are left as they are.
     */
    private fun removeFragmentInner(path: String) {
        mCurrentPath = path
        val manager = fmManager
        val list = manager.fragments
        fmManager.commit(allowStateLoss = true) {
            for (item in list) {
                if (mCurrentPath == item.tag) {
                    show(item)
                } else if (item.tag?.startsWith(mCurrentPath) == true) {
                    remove(item)
                }
            }
        }
    }

    /**
     * 加载下一层级PathSelectFragment
     */
    fun addFragment(path: String, withAnimation: Boolean = true) {
        if (withAnimation) {
            addFragmentAnim(path)
        } else {
            addFragmentInner(path)
        }
    }

    /**
     * @return true表示前一层是根PathSelectFragment，否则false。可能q切换前一个层级
     */
    fun onBackPress(): Boolean {
        // Returning true means the caller should handle back itself. This happens at mRootPath or
        // at any path outside it.
        if (mCurrentPath == mRootPath || !mCurrentPath.startsWith(mRootPath)) {
            return true
        }

        // A path with no parent, such as "/", also hands back to the caller.
        val parent = File(mCurrentPath).parentFile
            ?: return true
        removeFragment(parent.absolutePath)
        return false
    }

    /**
     * 移除并显示上一层级PathSelectFragment
     */
    fun removeFragment(path: String, withAnimation: Boolean = true) {
        // When animated, mCurrentPath changes only once the enter animation starts. Until then,
        // onBackPress still sees the old path.
        if (withAnimation) {
            removeFragmentAnim(path)
        } else {
            removeFragmentInner(path)
        }
    }

    /**
     * Does nothing when no IPathSelect was given.
     */
    fun selectPath(path: String) {
        pathSelect?.onPathSelect(path)
    }
}
