/*
 * Lists the entries under a given path so the user can pick a destination directory. The start
 * path comes from the EXTRA_PATH argument into PathSelectVm, whose pathSelect results fill the
 * RecyclerView. Tapping a directory asks the parent's PathFragmentControl to push a fragment for
 * it, a path change in vBrowse asks it to remove fragments for that path, and btnCopy selects the
 * current path. The view model's watch starts in initListener and stops in onDestroy.
 */
package com.solmevia.filemanager.opt.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solmevia.base.BaseFragment
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.ItemAction
import com.solmevia.commonadapter.setup
import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.bean.collect
import com.solmevia.filemanager.item.EmptyItemProxy
import com.solmevia.filemanager.item.PathSelectItemProxy
import com.solmevia.filemanager.item.SpaceItemProxy
import com.solmevia.filemanager.anim.SolmeViaItemAnimator
import com.solmevia.filemanager.opt.IPathFragmentControlHolder
import com.solmevia.filemanager.opt.PathFragmentControl
import com.solmevia.filemanager.opt.PathSelectUtil
import com.solmevia.filemanager.opt.vm.PathSelectVm
import com.solmevia.skyfilemanager.databinding.FragmentFileSelectBinding

class PathSelectFragment : BaseFragment<FragmentFileSelectBinding>() {

    companion object {
        const val EXTRA_PATH = "extra_path"

        // 列表项少于该数量时隐藏分隔线
        const val MIN_DIVIDER_SIZE = 8
    }

    private lateinit var mPathSelectVm: PathSelectVm

    private lateinit var mAdapter: CommonAdapter

    override fun initViewModel() {
        super.initViewModel()

        mPathSelectVm = getFragmentViewModel(PathSelectVm::class.java)


        // EXTRA_PATH is required: if the arguments or the string are missing, the !! throws. The
        // view model has to be initialised here before initView and initData read it.
        arguments
            ?.getString(EXTRA_PATH)!!
            .let(mPathSelectVm::init)
    }

    override fun initView() {
        super.initView()

        mBinding.vBrowse.setPath(mPathSelectVm.getPath())
        mBinding.vBrowse.onPathChange = { path ->
            getPathControl()?.removeFragment(path)
        }
        mBinding.btnCopy.setOnClickListener {
            // Hands the currently shown path back to the parent as the chosen destination.
            getPathControl()?.selectPath(mPathSelectVm.getPath())
        }
        mBinding.rv.setWillNotDraw(false)
    }

    override fun initListener() {
        super.initListener()

        mPathSelectVm.startWatch()

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        mAdapter = initAdapter()

        // The collection is tied to the view's lifecycle scope. With MIN_DIVIDER_SIZE at 8, a list
        // of 8 items shows the divider and a list of 7 hides it.
        mPathSelectVm.pathSelect.collect(viewLifecycleOwner.lifecycleScope) {
            onSucceed = { list ->
                mBinding.rv.submitList(list.uiList)
                mBinding.vDivider.visibility =
                    (if (list.uiList.size >= MIN_DIVIDER_SIZE) View.VISIBLE else View.GONE)
            }

            // On failure the list is replaced by the empty placeholder list and the divider is
            // hidden.
            onError = {
                mBinding.rv.submitList(PathSelectUtil.getEmptyList())
                mBinding.vDivider.visibility = View.GONE
            }
        }

        // The first load is requested once the collector above is in place.
        mPathSelectVm.browsePathSelect()
    }

    private fun initAdapter() = mBinding.rv.setup {

        adapter(lifecycleScope) {

            addProxy(PathSelectItemProxy())

            addProxy(EmptyItemProxy())

            addProxy(SpaceItemProxy())


            createAction = commonClickListener(this)
        }

        itemAnim { SolmeViaItemAnimator() }

    }.adapter as CommonAdapter

    /**
     * Navigates only on a plain click on a LocalFileInfo directory; files and long presses are
     * ignored, and false is always returned.
     */
    private fun commonClickListener(adapter: CommonAdapter): (Any) -> Boolean = { data ->
        val action = data as ItemAction
        val pos = action.pos

        val item = adapter.getItem(pos)

        if (item is LocalFileInfo && action.type == ItemAction.TYPE_CLICK && item.isDir()) {
            clickFolder(item)
        }

        false
    }

    private fun clickFolder(info: FileInfo) {
        getPathControl()?.addFragment(info.getPath())
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        super.onDestroy()

        // Pairs with startWatch in initListener.
        mPathSelectVm.stopWatch()
    }


    /**
     * Null when the parent fragment does not implement IPathFragmentControlHolder, in which case
     * navigation and selection calls are skipped.
     */
    private fun getPathControl(): PathFragmentControl? {
        return (parentFragment as? IPathFragmentControlHolder)
            ?.getPathFragmentControl()
    }
}
