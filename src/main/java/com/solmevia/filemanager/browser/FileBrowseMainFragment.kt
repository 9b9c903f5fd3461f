/*
 * Lists the primary storage root with a search entry at the top, and reloads that list when the
 * storage changes or when a folder screen reports a change. Folders open in a separate browse
 * activity. initView and initData read both view models, so initViewModel must have run before
 * either of them. initData submits each root listing from the browse view model to the
 * RecyclerView and sets up back handling. initListener starts the view model's watch and registers
 * a path-change receiver and a jump receiver, and onDestroyView undoes all three.
 */
package com.solmevia.filemanager.browser

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.setup
import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.R
import com.solmevia.filemanager.UiState
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.bean.collect
import com.solmevia.filemanager.browser.vm.FileBrowseMainVm
import com.solmevia.filemanager.item.EmptyItemProxy
import com.solmevia.filemanager.item.FileItemProxy
import com.solmevia.filemanager.item.SearchInputBean
import com.solmevia.filemanager.item.SearchInputItemProxy
import com.solmevia.filemanager.item.SpaceItemProxy
import com.solmevia.filemanager.anim.SolmeViaItemAnimator
import com.solmevia.filemanager.main.MainVm
import com.solmevia.filemanager.menu.PopUpMenu
import com.solmevia.filemanager.opt.fragment.BaseFileListFragment
import com.solmevia.filemanager.receiver.PathChangeReceiver
import com.solmevia.filemanager.search.SearchBarHelper
import com.solmevia.filemanager.search.api.ISearchView
import com.solmevia.filemanager.search.view.MainSearchView
import com.solmevia.filemanager.util.FileJumpReceiver
import com.solmevia.filemanager.util.FileJumpUtil
import com.solmevia.filemanager.util.RouteUtil
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener
import com.solmevia.skyfilemanager.databinding.FragmentBrowseMainBinding
import kotlinx.coroutines.launch

class FileBrowseMainFragment : BaseFileListFragment<FragmentBrowseMainBinding>() {
    companion object {
        const val TAG = "FileBrowseMainFragment"
    }

    private lateinit var mSearchBarHelper: SearchBarHelper
    private lateinit var mSearchView: ISearchView

    private lateinit var mMainVm: MainVm
    private lateinit var mBrowseVm: FileBrowseMainVm
    private lateinit var mLauncher: ActivityResultLauncher<Intent>
    private lateinit var mPathChangeReceiver: PathChangeReceiver
    private lateinit var mJumpReceiver: FileJumpReceiver


    private fun initSearchView() {
        // The helper's callback shows or hides the header's search button, which starts hidden, so
        // its visibility follows the helper's scroll calculation.
        mSearchBarHelper = SearchBarHelper(mBinding.rv, mBinding.floatTitleBar) {
            mBinding.titleBarHeader.showPositiveExtendButton(it)
        }
        mSearchView = MainSearchView(this, mBrowseVm.uiStateManager)
    }

    private fun initTitleBar() {
        mBinding.floatTitleBar.apply {
            setTitleText(R.string.my_phone_title)
            setTitleBig(true)
        }

        mBinding.titleBarHeader.apply {
            setFloatTitleBar(mBinding.floatTitleBar)
            setCommonTitle(R.string.my_phone_title)
            setPositiveExtendButton(R.drawable.sky_base_icon_search) {
                // The search button enters search mode with the second argument false, the same
                // form onDestroyView uses; clickSearchItem omits it.
                mBrowseVm.uiStateManager.setUiState(UiState.Search, false)
            }
            showPositiveExtendButton(false)
            setPositiveButton(R.drawable.sky_base_icon_more) {
                showMenuMoreItem(it)
            }
            showPositiveButton(true)
        }

        mBinding.overScrollLayout.addOverScrollListener(mBinding.floatTitleBar.defaultOverScrollListener)
    }

    private fun showMenuMoreItem(view: View) {
        val popup = SkyListPopupWindow(requireContext()).apply {
            setItemList(PopUpMenu.INSTANCE.common(requireContext()))
            setOutsideTouchable(true)
            setFocusable(true)
            setTopMenuOffset(true)
            setPivotType(101)
            setOnPopupItemClickListener(object : OnPopupItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Every item, whatever its position, runs the new-file operation on the
                    // storage root and then closes the popup.
                    mFileView.fileNewOpt(LocalFileInfo(PRIMARY_STORAGE_ROOT))
                    dismiss()
                }
            })
        }
        popup.show(view)
    }

    /**
     * Opens the folder through mLauncher rather than startActivity, so the returning result can
     * trigger a root reload in initData's handler.
     */
    override fun clickFolder(info: FileInfo) {
        super.clickFolder(info)
        mLauncher.launch(
            RouteUtil.createBrowseActivityIntent(
                requireContext(),
                info.path,
                info.fileCount
            )
        )
    }

    override fun clickSearchItem(info: SearchInputBean) {
        super.clickSearchItem(info)
        mBrowseVm.uiStateManager.setUiState(UiState.Search)
    }

    override fun initAdapter(): CommonAdapter {
        val adapter = mBinding.rv.setup {
            // init adapter
            adapter(scope = lifecycleScope) {
                addProxy(SearchInputItemProxy())
                addProxy(FileItemProxy())
                addProxy(EmptyItemProxy())
                addProxy(SpaceItemProxy())
                createAction = commonClickListener(this)
            }
            itemAnim { SolmeViaItemAnimator() }
        }.adapter as CommonAdapter
        return adapter
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // mAdapter is assigned here, before the listing is collected, because the jump receiver
        // reads the list from it.
        mAdapter = initAdapter()
        // Collection is tied to the view lifecycle, so it stops with the view. A failed load shows
        // the empty-state list instead of leaving stale items.
        mBrowseVm.browseRoot.collect(viewLifecycleOwner.lifecycleScope) {
            onSucceed = {
                mBinding.rv.submitList(it.uiList)
            }
            onError = {
                mBinding.rv.submitList(BrowseMainUtil.getEmptyList())
            }
        }

        // The callback starts enabled only if the phone tab is current. When enabled, a first back
        // press leaves search mode and a second one finishes the activity.
        val onBackPressedListener = object : OnBackPressedCallback(mMainVm.isPhoneTab) {
            override fun handleOnBackPressed() {
                if (mBrowseVm.uiStateManager.isInSearchMode()) {
                    mBrowseVm.uiStateManager.setUiState(UiState.Normal)
                } else {
                    requireActivity().finish()
                }

            }
        }
        // Passing this fragment as the lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        mBackDispatch.addCallback(this, onBackPressedListener)


        // This runs in the fragment's scope, not the view's. Each emission re-reads isPhoneTab
        // instead of using the emitted position, which keeps back handling off while another tab
        // is shown.
        lifecycleScope.launch {
            mMainVm.positionFlow.collect { position ->
                onBackPressedListener.isEnabled = mMainVm.isPhoneTab
            }
        }

        // Initial load of the root listing; results arrive through the collector above.
        mBrowseVm.browseRootPath()
        // clickFolder depends on this launcher, so folder clicks must not reach it before initData
        // has run.
        mLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                result.data?.let {
                    // The list is reloaded only when the returned intent carries RESULT_REFRESH
                    // set to true. An empty result or a missing extra leaves the list unchanged.
                    if (it.getBooleanExtra(RouteUtil.RESULT_REFRESH, false)) {
                        mBrowseVm.browseRootPath()
                    }
                }
            }

    }

    override fun initListener() {
        super.initListener()
        // Started here and stopped in onDestroyView, so the watch lasts as long as the view.
        mBrowseVm.startWatch()
        mPathChangeReceiver = PathChangeReceiver()
        mPathChangeReceiver.register(requireContext(), PRIMARY_STORAGE_ROOT) {
            // Storage changes under the root call the limited reload, not browseRootPath.
            mBrowseVm.browseRootPathWithLimit()
        }

        mJumpReceiver = FileJumpReceiver()
        mJumpReceiver.register(requireContext()) {
            // The position is computed from the adapter's current list, so it matches whatever
            // listing was submitted last.
            val jumpPosition = FileJumpUtil.getJumpPosition(mAdapter.getList(), it)
            FileJumpUtil.jump(jumpPosition, mBinding.rv)
        }
    }

    override fun initView() {
        super.initView()
        initTitleBar()
        initSearchView()
        // The scroll listener uses mSearchBarHelper, so it is added only after initSearchView has
        // created the helper.
        addScrollListener()
    }

    override fun initViewModel() {
        super.initViewModel()
        mBrowseVm = getFragmentViewModel(FileBrowseMainVm::class.java)
        mMainVm = getActivityViewModel(MainVm::class.java)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mBrowseVm.stopWatch()
        // The view model outlives the view. Resetting to normal mode means a recreated view never
        // starts in search.
        mBrowseVm.uiStateManager.setUiState(UiState.Normal, false)
        mPathChangeReceiver.unregister(requireContext())
        mJumpReceiver.unregister(requireContext())
    }

    override fun onGotoPath(path: String, files: ArrayList<FileInfo>) {
        super.onGotoPath(path, files)
        // The root is already shown here, so going to it does nothing.
        if (path == PRIMARY_STORAGE_ROOT) {
            return
        }
        // Other paths open with a file count of 0 and the given files. startActivity is used here,
        // so no refresh result comes back from this screen.
        startActivity(
            RouteUtil.createBrowseActivityIntent(
                requireContext(),
                path,
                0,
                files
            )
        )
    }

    private fun addScrollListener() {
        mBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // On every scroll state change, the helper re-evaluates where the search bar
                // should settle.
                mSearchBarHelper.adsorptionSearchBar()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The search icon is recalculated only while the phone tab is current and the list
                // is in normal mode.
                if (mMainVm.isPhoneTab && mBrowseVm.uiStateManager.isInNormalMode()) {
                    mSearchBarHelper.calcSearchIcon()
                }
            }
        })
    }
}
