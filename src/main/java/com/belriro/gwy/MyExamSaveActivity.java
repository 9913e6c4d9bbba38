/*
 * Lists the user's wrong-answer book and favourites on one page. It reuses the parent's
 * range-loading page and only changes the page title and which lists are loaded.
 */
package com.belriro.gwy;

import com.belriro.util.Urls;

/**
 * 我的题目：错题本和收藏，各按题目分类列出题数，点一行在做题页里看这些题
 */
public class MyExamSaveActivity extends MyLoveExamActivity {

	@Override
	protected void load() {
		// The arrays are matched by position. Entry 0 gives the incorrect-answer rows, which open
		// ExerciseIncorrectListActivity, and entry 1 gives the favourite rows, which open
		// ExerciseFavoriteListActivity. Starting at index 0 loads them in that order.
		loadRanges(new String[]{Urls.getIncorrectRangeUrl(), Urls.getFavoriteRangeUrl()}, new String[]{"错题本", "我的收藏"},
				new Class<?>[]{ExerciseIncorrectListActivity.class, ExerciseFavoriteListActivity.class}, 0);
	}

	@Override
	protected String getPageTitle() {
		return "我的题目";
	}
}
