/*
 * Shows the recent-files list. Results from RecentVm's recentResult flow go into the RecyclerView,
 * and the list is refreshed by a database watch and by DateAndTimeReceiver broadcasts. Search mode
 * lives in RecentVm's uiStateManager: the title-bar button and a clicked search item switch it to
 * Search, and back switches it to Normal. Back handling is turned on only while MainVm reports the
 * recent tab, and it is re-checked on each positionFlow emission. The lateinit view models must be
 * set by initViewModel before initData or initListener read them. onDestroyView undoes the watch
 * and the receiver registration made in initListener.
 */
package com.solmevia.filemanager.recent

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.setup
import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.R
import com.solmevia.filemanager.UiState
import com.solmevia.filemanager.anim.SolmeViaItemAnimator
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.collect
import com.solmevia.filemanager.category.CategoryUtil
import com.solmevia.filemanager.item.EmptyItemProxy
import com.solmevia.filemanager.item.FileItemProxy
import com.solmevia.filemanager.item.LabelItemProxy
import com.solmevia.filemanager.item.SearchInputItemProxy
import com.solmevia.filemanager.item.SearchInputBean
import com.solmevia.filemanager.main.MainVm
import com.solmevia.filemanager.opt.fragment.BaseFileListFragment
import com.solmevia.filemanager.receiver.DateAndTimeReceiver
import com.solmevia.filemanager.recent.vm.RecentVm
import com.solmevia.filemanager.search.SearchBarHelper
import com.solmevia.filemanager.search.api.ISearchView
import com.solmevia.filemanager.search.view.MainSearchView
import com.solmevia.filemanager.util.FileJumpReceiver
import com.solmevia.filemanager.util.FloatingItemHelper
import com.solmevia.filemanager.util.RouteUtil
import com.solmevia.skyfilemanager.databinding.FragmentRecentBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FileRecentFragment : BaseFileListFragment<FragmentRecentBinding>() {
    private lateinit var mRecentVm: RecentVm
    private lateinit var mReceiver: DateAndTimeReceiver
    private lateinit var mMainVm: MainVm
    private lateinit var mSearchBarHelper: SearchBarHelper
    private lateinit var mSearchView: ISearchView

    companion object {
        const val TAG: String = "FileRecentFragment"
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // The adapter has to be attached to rv before the collector below submits any list to it.
        mAdapter = initAdapter()

        // Collecting on the view lifecycle scope ties the collection to the fragment's view. On
        // error the list is replaced with CategoryUtil's empty list, so stale items are not left
        // on screen.
        mRecentVm.recentResult.collect(viewLifecycleOwner.lifecycleScope) {
            onSucceed = {
                mBinding.rv.submitList(it.uiList)
            }

            onError = {
                mBinding.rv.submitList(CategoryUtil.getEmptyList())
            }
        }
        mRecentVm.getRecentFiles()

        // The starting enabled state comes from isRecentTab at creation time, and
        // BackEnabledCollector keeps it updated afterwards.
        val back =
            object : OnBackPressedCallback(mMainVm.isRecentTab) {
                override fun handleOnBackPressed() {
                    // In search mode the first back press only returns to Normal. Otherwise back
                    // finishes the whole activity, not just this fragment.
                    if (mRecentVm.uiStateManager.isInSearchMode()) {
                        mRecentVm.uiStateManager.setUiState(UiState.Normal)
                        return
                    }

                    requireActivity().finish()
                }
            }
        // Registering with this fragment as the lifecycle owner removes the callback automatically
        // when the fragment is destroyed.
        mBackDispatch.addCallback(this, back)
        // Enable back handling only while the recent tab is selected
        lifecycleScope.launch { mMainVm.positionFlow.collect(BackEnabledCollector(back, this@FileRecentFragment)) }
    }

    override fun initListener() {
        super.initListener()

        // This is paired with stopWatchDb in onDestroyView.
        mRecentVm.startWatchDb()

        mReceiver = DateAndTimeReceiver()
        // Each broadcast reloads the list through getRecentFilesWithTimeLimit rather than the full
        // getRecentFiles.
        mReceiver.register(requireContext()) {
            mRecentVm.getRecentFilesWithTimeLimit()
        }
    }

    override fun initView() {
        super.initView()

        initTitleBar()
        initSearchView()
        addScrollListener()
    }

    override fun initViewModel() {
        super.initViewModel()
        mRecentVm = getFragmentViewModel(RecentVm::class.java)
        mMainVm = getActivityViewModel(MainVm::class.java)
    }

    /**
     * This reverses initListener. Setting Normal with false as the second argument keeps a
     * recreated view from starting in search mode.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mRecentVm.stopWatchDb()
        mReceiver.unregister(requireContext())
        mRecentVm.uiStateManager.setUiState(UiState.Normal, false)
    }

    override fun clickSearchItem(info: SearchInputBean) {
        super.clickSearchItem(info)

        mRecentVm.uiStateManager.setUiState(UiState.Search)
    }

    override fun onGotoPath(path: String, files: ArrayList<FileInfo>) {
        super.onGotoPath(path, files)
        // The primary storage root switches the main bar to index 1 and passes the files on
        // through FileJumpReceiver. Any other path opens a separate browse activity, with 0 as its
        // third argument.
        if (path == PRIMARY_STORAGE_ROOT) {
            mMainVm.onBarItemClick(1)
            FileJumpReceiver.Companion.sendData(requireActivity(), files)
        } else {
            startActivity(
                RouteUtil.createBrowseActivityIntent(
                    requireContext(),
                    path,
                    0,
                    files,
                ),
            )
        }
    }

    /**
     * 标题栏初始化
     */
    private fun initTitleBar() {
        mBinding.run {
            floatTitleBar.setTitleText(R.string.recent_title)
            floatTitleBar.setTitleBig(true)

            titleBarHeader.setFloatTitleBar(floatTitleBar)
            titleBarHeader.setCommonTitle(R.string.recent_title)
            // The search button enters Search mode. It starts hidden and is shown or hidden by the
            // SearchBarHelper callback below.
            titleBarHeader.setPositiveButton(R.drawable.sky_base_icon_search) {
                mRecentVm.uiStateManager.setUiState(UiState.Search, false)
            }
            titleBarHeader.showPositiveButton(false)

            overScrollLayout.addOverScrollListener(floatTitleBar.defaultOverScrollListener)
        }
    }

    private fun initSearchView() {
        // The helper passes a Boolean to this lambda, and the lambda shows or hides the header's
        // search button with it.
        mSearchBarHelper = SearchBarHelper(mBinding.rv, mBinding.floatTitleBar) {
            mBinding.titleBarHeader.showPositiveButton(it)
        }

        mSearchView = MainSearchView(this, mRecentVm.uiStateManager)
    }

    private fun addScrollListener() {
        mBinding.rv.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // This runs on every scroll-state change, including when scrolling settles.
                    mSearchBarHelper.adsorptionSearchBar()
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)

                    // The check skips the icon and floating-item updates while searching or while
                    // another tab is showing.
                    if (mMainVm.isRecentTab && mRecentVm.uiStateManager.isInNormalMode()) {
                        mSearchBarHelper.calcSearchIcon()
                        FloatingItemHelper.onRecyclerScrolled(mBinding.rv, mBinding.tvFloatingItem)
                    }
                }
            },
        )
    }

    override fun initAdapter(): CommonAdapter {
        // Four proxies are registered, covering search input, label, file and empty rows. The cast
        // assumes setup installs a CommonAdapter and throws ClassCastException otherwise.
        return mBinding.rv.setup {
            adapter(lifecycleScope) {
                addProxy(SearchInputItemProxy())
                addProxy(LabelItemProxy())
                addProxy(FileItemProxy())
                addProxy(EmptyItemProxy())
                createAction = commonClickListener(this)
            }

            itemAnim { SolmeViaItemAnimator() }
        }.adapter as CommonAdapter
    }

    private class BackEnabledCollector(
        private val onBackPressedCallback: OnBackPressedCallback,
        private val fragment: FileRecentFragment,
    ) : FlowCollector<Int> {
        /**
         * The emitted position is ignored and isRecentTab is re-read instead, so every tab change
         * brings the back callback's enabled flag back in line.
         */
        override suspend fun emit(value: Int) {
            onBackPressedCallback.isEnabled = fragment.mMainVm.isRecentTab
        }
    }
}
