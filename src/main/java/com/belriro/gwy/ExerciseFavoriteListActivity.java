/*
 * Lists favourited questions page by page from the favourites URL through loadList, with answers
 * shown on every page and empty-list text set before the request starts.
 */
package com.belriro.gwy;

import android.os.Bundle;

import com.belriro.util.Urls;

/**
 * 收藏的题目（带答案与解析），可在题目上取消收藏。
 * extras（都可不给）：cateId 与 typeName（题目分类，见 quiz/…/range；不给为全部）、title、position。
 */
public class ExerciseFavoriteListActivity extends ExerciseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvEmpty.setText("还没有收藏题目");
		loadList(Urls.getFavoriteFetchUrl(), getIntent().getExtras(), "我的收藏");
	}
}
