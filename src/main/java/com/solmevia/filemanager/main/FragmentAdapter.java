package com.solmevia.filemanager.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages are built from FragmentInfo entries, and each fragment is cached under its tag so
 * findFragmentByTag can return it later.
 */
public final class FragmentAdapter extends FragmentStateAdapter {

    private final FragmentActivity fragmentActivity;
    private List<FragmentInfo> fragmentList;

    private final Map<String, Fragment> fragmentMap;

    public FragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        this.fragmentActivity = fragmentActivity;
        this.fragmentList = new ArrayList();
        this.fragmentMap = new LinkedHashMap<>();
    }

    /**
     * The fragment manager is checked before the map, so a fragment it holds replaces the cached
     * one; then the page the pager restored for the tag. Returns null when none knows the tag.
     */
    private final Fragment findFragment(String str) {
        Fragment findFragmentByTag = this.fragmentActivity.getSupportFragmentManager().findFragmentByTag(str);
        if (findFragmentByTag != null) {
            // 如果找到，则将 Fragment 存入 Map，并返回该 Fragment
            putToMap(str, findFragmentByTag);
            return findFragmentByTag;
        } else {
            // 如果未找到，则尝试从 Map 中获取
            Fragment fragmentFromMap = getFromMap(str);
            if (!(fragmentFromMap != null)) {
                // After recreation the pager restores its pages under its own tag, "f" + item id.
                for (int i = 0; i < this.fragmentList.size(); i++) {
                    if (this.fragmentList.get(i).getTag().equals(str)) {
                        fragmentFromMap = this.fragmentActivity.getSupportFragmentManager().findFragmentByTag("f" + getItemId(i));
                        if (fragmentFromMap != null) {
                            putToMap(str, fragmentFromMap);
                        }
                    }
                }
                return fragmentFromMap;
            }
            // 如果在 Map 中找到，则直接返回
            return fragmentFromMap;
        }

    }

    /**
     * An existing fragment for the tag is reused rather than built again. Otherwise a new one is
     * created and cached under the tag.
     */
    @Override
    public Fragment createFragment(int i) {
        FragmentInfo fragmentInfo = this.fragmentList.get(i);
        // 先根据 tag 查找已有的 Fragment
        Fragment fragment = findFragment(fragmentInfo.getTag());
        if (fragment != null) {
            return fragment;
        } else {
            // 创建新的 Fragment
            Fragment newFragment = (Fragment) fragmentInfo.getICreate().invoke();
            // 将 Fragment 存入 Map
            putToMap(fragmentInfo.getTag(), newFragment);
            return newFragment;
        }
    }

    /**
     * The list is replaced in place without notifying the adapter, so the caller must do that. The
     * map is not cleared, so fragments for dropped tags stay cached.
     */
    public final void setData(List<FragmentInfo> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.fragmentList.clear();
        this.fragmentList.addAll(list);
    }

    private final Fragment getFromMap(String str) {
        return this.fragmentMap.get(str);
    }

    private final void putToMap(String str, Fragment fragment) {
        this.fragmentMap.put(str, fragment);
    }

    public final <T extends Fragment> T findFragmentByTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        return (T) findFragment(tag);
    }

    @Override
    public int getItemCount() {
        return this.fragmentList.size();
    }
}
