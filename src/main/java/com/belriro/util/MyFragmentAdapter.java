/*
 * Supplies a fixed list of Fragments to a ViewPager, with a parallel list of titles read by index.
 * The page count comes from the fragment list only. A page with no matching title gets an empty
 * one.
 */
package com.belriro.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ViewPager 的 Fragment 页，第 i 页的标题是 titles 的第 i 个
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public MyFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        // The array is copied into a new ArrayList, so setPageTitle can change entries without
        // touching the caller's array.
        this(fm, new ArrayList<>(Arrays.asList(titles)), fragments);
    }

    public MyFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied, so setPageTitle writes into the caller's list.
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : "";
    }

    /** 改一页的标题，并通知与 ViewPager 相连的标签栏刷新 */
    public void setPageTitle(int position, String title) {
        // Positions past the end of the titles are ignored rather than growing the list.
        if (position < titles.size()) {
            titles.set(position, title);
            notifyDataSetChanged();
        }
    }
}
