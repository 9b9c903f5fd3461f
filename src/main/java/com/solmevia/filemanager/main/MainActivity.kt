/*
 * Hosts a two-page pager under a bottom tab bar and lets MainVm decide which page is shown. Tab
 * clicks and new intents go to the view model, which emits a position; the collector started in
 * initData then selects both the tab and the page. A second flow shows or hides the tab bar
 * container, and the current page goes into the saved state so MainVm can restore it.
 */
package com.solmevia.filemanager.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.lifecycle.lifecycleScope
import com.solmevia.filemanager.R
import com.solmevia.filemanager.base.BasePermissionActivity
import com.solmevia.filemanager.browser.FileBrowseMainFragment
import com.solmevia.filemanager.inset.RootViewInsetsCallback
import com.solmevia.filemanager.recent.FileRecentFragment
import com.solmevia.filemanager.util.SystemUiUtils
import com.solmevia.filemanager.util.OsExtKt.isAppNightMode
import com.solmevia.skydesign.tabbars.bottom.SkyBottomTabBar
import com.solmevia.skydesign.tabbars.bottom.SkyTabSkyBarItem
import com.solmevia.skyfilemanager.databinding.ActivityMainBinding
import kotlinx.coroutines.launch

class MainActivity : BasePermissionActivity<ActivityMainBinding>() {

    private lateinit var mTabBar: SkyBottomTabBar

    private lateinit var mMainVm: MainVm
    private lateinit var mAdapter: FragmentAdapter

    /**
     * The adapter is built and both collectors are started before MainVm resolves the start
     * position. The flows keep no replay, so a position emitted before its collector subscribes
     * would never reach go2Page.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initFragment(savedInstanceState)

        lifecycleScope.launch {
            mMainVm.positionFlow.collect { pos ->
                go2Page(pos)
            }
        }

        lifecycleScope.launch {
            mMainVm.tabBarFlow.collect { visible ->
                mBinding.rootForTabBar.visibility =
                    if (visible) View.VISIBLE else View.GONE
            }
        }

        mMainVm.initData(savedInstanceState, intent)
    }

    override fun initView() {
        super.initView()
        initBottomTabBar()
        adaptationWindow()
    }

    /**
     * The status bar appearance follows the app night mode, while the navigation bar gets a fixed
     * color and a light appearance in both modes. One callback, built with the system-bar and IME
     * masks, serves as both the insets animation callback and the apply-insets listener.
     */
    private fun adaptationWindow() {
        SystemUiUtils.setDecorFitsSystemWindows(window)

        if (isAppNightMode(this)) {
            SystemUiUtils.setStatusBarsAppearanceLight(this, false)
        } else {
            SystemUiUtils.setStatusBarsAppearanceLight(this, true)
        }

        SystemUiUtils.setNavigationBarColor(
            window,
            getColor(R.color.sky_bg_color_dn_base2)
        )

        SystemUiUtils.setNavigationBarsAppearanceLight(this, true)

        val statusTypeMask = WindowInsets.Type.systemBars()
        val imeTypeMask = WindowInsets.Type.ime()
        val rootViewCallback = RootViewInsetsCallback(
            window,
            statusTypeMask,
            imeTypeMask,
        )

        mBinding.root.setWindowInsetsAnimationCallback(rootViewCallback)
        mBinding.root.setOnApplyWindowInsetsListener(rootViewCallback)
    }

    /**
     * Keeps the tab selection and the pager page in step, without animating the page change; the
     * position must be a valid index for both.
     */
    fun go2Page(position: Int) {
        mTabBar.selectPosition(position)
        mBinding.content.setCurrentItem(position, false)
    }

    private fun initBottomTabBar() {
        mTabBar = SkyBottomTabBar(this, mBinding.rootForTabBar)
        val recentItem = SkyTabSkyBarItem(
            this,
            getString(R.string.recent_title),
            R.drawable.ic_recent_normal,
            R.drawable.ic_recent_press,
        )
        val myPhoneItem = SkyTabSkyBarItem(
            this,
            getString(R.string.my_phone_title),
            R.drawable.ic_phone_normal,
            R.drawable.ic_phone_press,
        )
        // Item order must match POS_RECENT (0), POS_PHONE (1) and the fragment list, because a
        // single position indexes both the tab bar and the pager.
        mTabBar.init(listOf(recentItem, myPhoneItem))
        mTabBar.showDivider(true)
        mTabBar.show()
        // A click only reports the position; the visible switch happens once the emission reaches
        // go2Page.
        recentItem.setOnClickListener { mMainVm.onBarItemClick(MainVm.POS_RECENT) }
        myPhoneItem.setOnClickListener { mMainVm.onBarItemClick(MainVm.POS_PHONE) }
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        val fragments = arrayListOf(
            FragmentInfo("FileRecentFragment") {
                FileRecentFragment()
            },
            FragmentInfo("FileBrowseMainFragment") {
                FileBrowseMainFragment()
            }
        )
        mAdapter = FragmentAdapter(this)
        mAdapter.setData(fragments)
        // With only two pages, a limit of 2 keeps the hidden page alive. Turning off user input
        // blocks swiping, so pages change only through go2Page.
        mBinding.content.offscreenPageLimit = 2
        mBinding.content.isUserInputEnabled = false
        mBinding.content.adapter = mAdapter
    }

    override fun initViewModel() {
        super.initViewModel()
        mMainVm = getActivityViewModel(MainVm::class.java)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mMainVm.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that MainVm.initData reads, where it overrides the intent extra
        // after recreation.
        outState.putInt(MainVm.KEY_POSITION, mBinding.content.currentItem)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }
}
