/*
 * Supplies a fixed list of fragments to a ViewPager, with optional page titles set later; the
 * fragment list alone sets the page count.
 */
package com.welvidor.app.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，只有当前页进入 resume，懒加载的 Fragment 在那时加载数据
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragmentList;

    private List<String> titleList;

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so work placed
        // in onResume runs only for the visible page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    /**
     * 页面标题，和页面一一对应
     */
    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page index, so a title list shorter than the fragment list
        // throws for the extra pages.
        return titleList == null ? null : titleList.get(position);
    }
}
