/*
 * FragmentStatePagerAdapter over a caller-supplied fragment list with a parallel title array. The
 * page count comes from the fragment list alone.
 */
package com.belriro.gwy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 页面与标题一一对应的 Fragment 分页。旧页在换新 Adapter 时被移除，所以可随页面集合重建。
 */
public class NewFragmentAdapter extends FragmentStatePagerAdapter {
	private String[] titles;
	private List<Fragment> fragments;

	public NewFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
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
		// A null array, or one shorter than the fragment list, yields an empty title instead of an
		// index error. For example, three fragments with two titles leave the third tab blank.
		return titles != null && position < titles.length ? titles[position] : "";
	}
}
