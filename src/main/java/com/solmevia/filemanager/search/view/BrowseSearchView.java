/*
 * Search mode for the browse screen. The constructor takes the search list, main list, title bar,
 * input bar, search background and browse bar from the fragment's binding, hands all but the
 * browse bar to the base class, then runs its init steps. Entering and leaving search mode swap
 * the title and browse bars with the input bar, and showSearchList switches which of the two lists
 * is shown.
 */
package com.solmevia.filemanager.search.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.FileManagerConst;
import com.solmevia.filemanager.UiStateManager;
import com.solmevia.filemanager.browser.FileBrowseFragment;
import com.solmevia.filemanager.view.FileBrowseBar;
import com.solmevia.skydesign.inputbar.SkySearchInputBar;
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;
import com.solmevia.skydesign.titlebar.SkyTitleBar;
import com.solmevia.skyfilemanager.databinding.FragmentBrowseBinding;

public final class BrowseSearchView extends AbsSearchView {
    private View vBrowser;

    public BrowseSearchView(FileBrowseFragment fileBrowseFragment, UiStateManager uiStateManager) {
        super(fileBrowseFragment, uiStateManager);
        Intrinsics.checkNotNullParameter(fileBrowseFragment, "fragment");
        Intrinsics.checkNotNullParameter(uiStateManager, "uiStateManager");
        FragmentBrowseBinding mBinding = fileBrowseFragment.getMBinding();
        SkyOverScrollRecyclerView skyOverScrollRecyclerView = mBinding.rvSearch;
        Intrinsics.checkNotNullExpressionValue(skyOverScrollRecyclerView, "binding.rvSearch");
        setRvSearch(skyOverScrollRecyclerView);
        SkyOverScrollRecyclerView skyOverScrollRecyclerView2 = mBinding.rv;
        Intrinsics.checkNotNullExpressionValue(skyOverScrollRecyclerView2, "binding.rv");
        setRv(skyOverScrollRecyclerView2);
        SkyTitleBar skyTitleBar = mBinding.titlebar;
        Intrinsics.checkNotNullExpressionValue(skyTitleBar, "binding.titlebar");
        setTitleBar(skyTitleBar);
        SkySearchInputBar skySearchInputBar = mBinding.searchInputBar;
        Intrinsics.checkNotNullExpressionValue(skySearchInputBar, "binding.searchInputBar");
        setSearchInputBar(skySearchInputBar);
        View view = mBinding.searchBg;
        Intrinsics.checkNotNullExpressionValue(view, "binding.searchBg");
        setSearchBg(view);
        FileBrowseBar fileBrowseBar = mBinding.vBrowser;
        Intrinsics.checkNotNullExpressionValue(fileBrowseBar, "binding.vBrowser");
        this.vBrowser = fileBrowseBar;
        // setWillNotDraw(false) lets both lists run their own drawing, which Android skips by
        // default for view groups.
        getRvSearch().setWillNotDraw(false);
        getRv().setWillNotDraw(false);
        // The init steps run last, after every view the base class hands out has been assigned.
        initSearchAdapter();
        initSearchInputBar();
        initSearchVm();
        initUiStateChange();
    }

    /**
     * The flag is not used here; entering always hides the title and browse bars and shows the
     * input bar.
     */
    @Override
    public void enterSearchMode(boolean z) {
        enterSearchModeInner();
        getTitleBar().setVisibility(View.GONE);
        getSearchInputBar().setVisibility(View.VISIBLE);
        this.vBrowser.setVisibility(View.GONE);
    }

    @Override
    public void exitSearchMode() {
        exitSearchModeInner();
        getTitleBar().setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the input bar's layout space while the title bar is
        // back.
        getSearchInputBar().setVisibility(View.INVISIBLE);
        this.vBrowser.setVisibility(View.VISIBLE);
    }

    @Override
    public void search(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The query goes to the view model's database search together with the shared list bottom
        // padding.
        getMSearchVm().searchFromDb(key, FileManagerConst.INSTANCE.getLIST_BOTTOM_PADDING());
    }

    @Override
    public void showSearchList(boolean z) {
        // Exactly one of the two lists is visible afterwards: the search list when z is true, the
        // main list otherwise.
        if (z) {
            getRvSearch().setVisibility(View.VISIBLE);
            getRv().setVisibility(View.GONE);
            return;
        }
        getRvSearch().setVisibility(View.GONE);
        getRv().setVisibility(View.VISIBLE);
    }
}
