/*
 * Shows the contents of one directory, whose path comes from an activity-scoped view model, in a
 * RecyclerView built from file, empty and spacer items. initData subscribes to the view model's
 * browse results and then starts the first load. A success submits the list and then scrolls to
 * its jump position, and an error shows an empty list. initListener starts a watch and a
 * path-change receiver, and onDestroyView stops both. Opening a folder launches another browse
 * screen for a result, and a refresh flag in that result reloads this directory.
 */
package com.solmevia.filemanager.browser

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.base.util.DisplayUtilKt.getDp
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.setup
import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.R
import com.solmevia.filemanager.UiState
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.bean.collect
import com.solmevia.filemanager.browser.vm.FileBrowseVm
import com.solmevia.filemanager.item.EmptyItemProxy
import com.solmevia.filemanager.item.FileItemProxy
import com.solmevia.filemanager.item.SpaceItemProxy
import com.solmevia.filemanager.menu.PopUpMenu
import com.solmevia.filemanager.anim.SolmeViaItemAnimator
import com.solmevia.filemanager.opt.fragment.BaseFileListFragment
import com.solmevia.filemanager.receiver.PathChangeReceiver
import com.solmevia.filemanager.search.api.ISearchView
import com.solmevia.filemanager.search.view.BrowseSearchView
import com.solmevia.filemanager.util.FileJumpReceiver
import com.solmevia.filemanager.util.FileJumpUtil
import com.solmevia.filemanager.util.RouteUtil
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import com.solmevia.skyfilemanager.databinding.FragmentBrowseBinding
import java.io.File

/**
 * 目录浏览管理
 */
class FileBrowseFragment : BaseFileListFragment<FragmentBrowseBinding>() {
    /**
     * Lateinit and read by initData, initListener and initView, so initViewModel has to assign it
     * before any of them run.
     */
    private lateinit var mBrowseVm: FileBrowseVm
    /**
     * Registered in initData and used by clickFolder to open subfolders for a result.
     */
    private lateinit var mLauncher: ActivityResultLauncher<Intent>
    private lateinit var mSearchView: ISearchView
    /**
     * Created in initListener; onDestroyView unregisters it, so initListener must have run before
     * the view is destroyed.
     */
    private lateinit var mPathChangeReceiver: PathChangeReceiver
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mAdapter = initAdapter()
        // Collecting in the view lifecycle scope ends the subscription when the view is destroyed.
        mBrowseVm.browsePath.collect(viewLifecycleOwner.lifecycleScope) {
            onSucceed = {
                mBinding.rv.submitList(it.uiList, false) {
                    // The jump runs in the commit callback, so the position indexes the newly
                    // submitted list rather than the old one.
                    FileJumpUtil.jump(it.jumpPosition, mBinding.rv)
                }
            }
            onError = {
                mBinding.rv.submitList(BrowseUtil.getEmptyList())
            }
        }
        // The collector is attached first so that this initial result is not missed.
        mBrowseVm.browsePath()

        // Registration happens during setup because result launchers must be registered before the
        // fragment is started.
        mLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A null result intent or a missing extra both count as no refresh.
            val isRefresh = it.data?.getBooleanExtra(RouteUtil.RESULT_REFRESH, false) ?: false
            if (isRefresh) {
                mBrowseVm.browsePath()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        mBrowseVm.startWatch()
        mPathChangeReceiver = PathChangeReceiver()
        // The receiver is bound to the current path, and each change triggers the time-limited
        // browse rather than a plain reload.
        mPathChangeReceiver.register(requireContext(), mBrowseVm.path) {
            mBrowseVm.browsePathWithTimeLimit()
        }
    }

    override fun initView() {
        super.initView()
        initTitleBar()
        mBinding.vBrowser.setPath(mBrowseVm.path)
        // Each breadcrumb selection is forwarded to BrowseManager together with the path this
        // screen is showing.
        mBinding.vBrowser.onPathChange = {
            BrowseManager.onBrowseChange(requireActivity(), mBrowseVm.path, it)
        }

        mSearchView = BrowseSearchView(this, mBrowseVm.uiStateManager)
        // The first back press only leaves search mode, and a back press outside search closes the
        // activity.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (mBrowseVm.uiStateManager.isInSearchMode()) {
                    mBrowseVm.uiStateManager.setUiState(UiState.Normal)
                } else {
                    requireActivity().finish()
                }
            }
        }
        mBackDispatch.addCallback(this, callback)
    }

    override fun initViewModel() {
        super.initViewModel()
        mBrowseVm = getActivityViewModel(FileBrowseVm::class.java)
    }

    private fun initTitleBar() {
        val path = mBrowseVm.path
        // The title is the last path segment, so "/storage/emulated/0/Download" shows "Download".
        val file = File(path)
        mBinding.titlebar.setTitleText(file.name)
        mBinding.titlebar.setNavigationButton(R.drawable.sky_base_icon_back) {
            activity?.finish()
        }
        mBinding.titlebar.showNavigationButton(true)
        mBinding.titlebar.setPositiveExtendButton(R.drawable.sky_base_icon_search) {
            mBrowseVm.uiStateManager.setUiState(UiState.Search, false)
        }
        mBinding.titlebar.showPositiveExtendButton(true)
        mBinding.titlebar.setPositiveButton(R.drawable.sky_base_icon_more) {
            showMenuMoreItem(it)
        }
        mBinding.titlebar.showPositiveButton(true)
        // The title is capped at 144dp and cut with an ellipsis at its end.
        mBinding.titlebar.setTitleMaxWidth(getDp(144))
        mBinding.titlebar.setTitleEllipsize(TextUtils.TruncateAt.END)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBrowseVm.stopWatch()
        mPathChangeReceiver.unregister(requireContext())
    }

    override fun initAdapter(): CommonAdapter {
        // setup installs the adapter on the RecyclerView, which is then read back and cast to
        // CommonAdapter.
        return mBinding.rv.setup {
            adapter(lifecycleScope) {
                addProxy(FileItemProxy())
                addProxy(EmptyItemProxy())
                addProxy(SpaceItemProxy())
                createAction = commonClickListener(this)
            }
            itemAnim { SolmeViaItemAnimator() }
        }.adapter as CommonAdapter
    }

    private fun showMenuMoreItem(view: View) {
        PopUpMenu.INSTANCE.apply {
            // A new popup is built on each tap of the more button.
            val popup = SkyListPopupWindow(requireContext())
            popup.setItemList(common(requireContext()))
            popup.setOutsideTouchable(true)
            popup.setFocusable(true)
            popup.setTopMenuOffset(true)
            popup.setPivotType(101)
            popup.setOnPopupItemClickListener(object : OnPopupItemClickListener {
                override fun onItemClick(itemView: View, position: Int) {
                    // The clicked position is not checked: any item runs fileNewOpt for the
                    // current directory and then dismisses the popup.
                    mFileView.fileNewOpt(LocalFileInfo(mBrowseVm.path))
                    popup.dismiss()
                }
            })
            popup.show(view)
        }
    }

    override fun clickFolder(info: FileInfo) {
        // The child browse screen receives the folder path and its file count.
        mLauncher.launch(RouteUtil.createBrowseActivityIntent(requireContext(), info.path, info.fileCount))
        super.clickFolder(info)
    }

    override fun onGotoPath(path: String, files: ArrayList<FileInfo>) {
        super.onGotoPath(path, files)
        // Open browse screens are closed before the target is shown.
        BrowseManager.closeAll()
        // Any path other than the primary storage root opens a fresh browse activity carrying the
        // files. For the root, the files are handed to FileJumpReceiver instead.
        if (path != PRIMARY_STORAGE_ROOT) {
            startActivity(RouteUtil.createBrowseActivityIntent(requireContext(), path, 0, files))
        } else {
            FileJumpReceiver.Companion.sendData(requireActivity(), files)
        }
    }
}
