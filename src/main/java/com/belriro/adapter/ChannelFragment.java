/*
 * Builds a five-page tabbed pager of child fragments and keeps the pages at index 3 and 4 in
 * fields, so a page-change listener can call their updateData when they are selected. TITLES and
 * the fragment list go to the same adapter by position, so they must stay in the same order.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belriro.gwy.R;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.fragment.ExamFragment;
import com.belriro.gwy.fragment.MoodFragment;
import com.belriro.gwy.fragment.QuestionFragment;
import com.belriro.gwy.fragment.RecruitFragment;
import com.belriro.gwy.fragment.VideoIndexFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯：题库、招聘、小视频、动态、问答几页；动态和问答在显示时才加载
 */
public class ChannelFragment extends Fragment {

	/**
	 * Tab titles by page index; its length also sets how many pages the pager keeps alive.
	 */
	private final String[] TITLES = {"题库", "招聘", "小视频", "动态", "问答"};
	private MoodFragment mMoodFragment;
	private QuestionFragment mQuestionFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_channel, container, false);
		mMoodFragment = MoodFragment.newInstance();
		mQuestionFragment = QuestionFragment.newInstance();
		List<Fragment> fragments = new ArrayList<>(Arrays.asList(ExamFragment.newInstance(), new RecruitFragment(),
				new VideoIndexFragment(), mMoodFragment, mQuestionFragment));
		ViewPager pager = view.findViewById(R.id.pager);
		pager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), TITLES, fragments));
		// A limit of 5 covers all four other pages, so no page is destroyed when the user swipes
		// away from it.
		pager.setOffscreenPageLimit(TITLES.length);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Indices 3 and 4 are where mMoodFragment and mQuestionFragment sit in the list
				// above; reordering the list means changing these numbers.
				if (position == 3) {
					mMoodFragment.updateData();
				} else if (position == 4) {
					mQuestionFragment.updateData();
				}
			}
		});
		TabLayout tabs = view.findViewById(R.id.tab_layout);
		tabs.setupWithViewPager(pager);
		return view;
	}
}
