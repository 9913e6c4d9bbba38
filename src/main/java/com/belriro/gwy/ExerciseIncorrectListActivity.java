/*
 * Wrong-question book built on the base class's paging. Questions with material use the grouped
 * page, and all others use TimuExerciseFragment so they can be redone. The answer and the note bar
 * appear only once a question has an answer, and the bar is updated on every page change. The top
 * view removes the current question on the server, and on success removeTimu drops it from the
 * local list, lowers the totals and rebuilds the pages.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.belriro.adapter.TaotiDoFragment;
import com.belriro.adapter.TimuBaseFragment;
import com.belriro.adapter.TimuExerciseFragment;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.ExerciseTimu;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import butterknife.ButterKnife;

/**
 * 错题本：重做错题（作答后显示答案），右上角移出错题本，底部写笔记。
 * extras（都可不给）：cateId 与 typeName（题目分类，见 quiz/…/range；不给为全部）、title、position。
 */
public class ExerciseIncorrectListActivity extends ExerciseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		top.setVisibility(View.VISIBLE);
		tvEmpty.setText("错题本里还没有题目");
		loadList(Urls.getIncorrectFetchUrl(), getIntent().getExtras(), "错题本");
	}

	@Override
	protected TimuBaseFragment createPage(ExerciseTimu timu) {
		if (timu.getMaterial() != null && timu.getMaterial().length() > 0) {
			return TaotiDoFragment.newInstance(exercise, timu, setting);
		}
		return TimuExerciseFragment.newInstance(exercise, timu, setting);
	}

	@Override
	public boolean showAnswerAtStart(ExerciseTimu timu) {
		// Unlike the practice screen, this does not depend on type: any question that has an
		// answer opens showing the answer.
		return timu.getHasAnswer() == 1;
	}

	@Override
	protected void onPageChanged(int position) {
		// The base call runs first so paging still loads more questions as the user swipes.
		super.onPageChanged(position);
		ExerciseTimu timu = getCurrentTimu();
		// The note bar is shown only on answered questions; it is hidden on an empty list.
		editLayout(timu != null && timu.getHasAnswer() == 1);
	}

	public void onViewClicked(View view) {
		if (view.getId() == R.id.top) {
			removeCurrent();
		} else {
			// Any view other than the top view opens the note editor for the current page.
			writeNote();
		}
	}

	/** 把当前这道题移出错题本 */
	private void removeCurrent() {
		// The question is captured before the request, so a swipe during the request still removes
		// the right one.
		final ExerciseTimu timu = getCurrentTimu();
		if (timu == null) {
			return;
		}
		MobileApiClient client = new MobileApiClient(this);
		client.sendNormalRequest(Request.Method.POST, Urls.getIncorrectRemoveUrl(timu.getId()), new HashMap<String, Object>(), new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
				// A failed removal leaves the list unchanged and shows no message.
				if (root.getInt("code") == 0) {
					// Looked up again by object, because the index may have changed while the
					// request was pending; -1 means the question is already gone.
					int index = timus.indexOf(timu);
					if (index >= 0) {
						removeTimu(index);
					}
					SysUtils.showSuccess("已移出错题本");
				}
			}
		});
	}
}
