/*
 * Fills the inherited timus collection from the intent's parcelable list, then hands the title and
 * start position to showTimus; cateId is only stored and read back through getCateId.
 */
package com.belriro.gwy;

import android.os.Bundle;

import com.belriro.entity.ExerciseTimu;

import java.util.ArrayList;

/**
 * 看搜索到的题目（带答案与解析）。extras：timus、title、cateId（来自题库分类）、position。
 */
public class ExerciseSearchActivity extends ExerciseBaseActivity {
	private int cateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// With no extras nothing is added, and cateId, title and position fall back to zero, an
		// empty title and zero.
		ArrayList<ExerciseTimu> list = extras == null ? null : extras.<ExerciseTimu>getParcelableArrayList("timus");
		if (list != null) {
			timus.addAll(list);
		}
		cateId = extras == null ? 0 : extras.getInt("cateId");
		showTimus(extras == null ? "" : extras.getString("title"), extras == null ? 0 : extras.getInt("position"));
	}

	public int getCateId() {
		return cateId;
	}
}
