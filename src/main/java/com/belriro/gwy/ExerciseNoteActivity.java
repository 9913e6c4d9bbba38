/*
 * Lists questions the user has noted, from the quiz/note/fetch path, through loadList, with the
 * note bar always shown. On every resume except the first, it reloads the notes of the current
 * page, so a note written in another screen shows up after coming back.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.view.View;

import com.belriro.adapter.TimuBaseFragment;

/**
 * 记过笔记的题目：题目、答案解析和笔记，底部写笔记；写完回来刷新当前题的笔记。
 * extras（都可不给）：cateId 与 typeName（题目分类，见 quiz/…/range；不给为全部）、title、position。
 */
public class ExerciseNoteActivity extends ExerciseBaseActivity {
	/** 笔记列表：quiz/note/fetch（我记过笔记的题目） */
	public static final String NOTE_FETCH_PATH = "quiz/note/fetch";

	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvEmpty.setText("还没有笔记");
		editLayout(true);
		loadList(NOTE_FETCH_PATH, getIntent().getExtras(), "我的笔记");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TimuBaseFragment fragment = getCurrentFragment();
		// The first onResume comes right after onCreate, before any note has been written, so it
		// is skipped through the resumed flag.
		if (resumed && fragment != null && fragment.timuView != null) {
			fragment.timuView.getBijiHttp(true, true);
		}
		resumed = true;
	}
}
