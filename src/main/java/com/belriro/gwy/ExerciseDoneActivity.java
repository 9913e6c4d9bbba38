/*
 * Shows a review of the given questions with the user's own answers, starting at the position
 * extra, using the base class's default of showing answers on every page. The title extra takes
 * precedence over the exercise title, and a fixed label is used when both are missing; the type
 * extra is kept for the pages to read through getType.
 */
package com.belriro.gwy;

import android.os.Bundle;

import com.belriro.entity.ExerciseTimu;

import java.util.ArrayList;

/**
 * 看一次已交卷做题的解析（带自己的作答）。extras：exercise、timus、position、type（111 错题解析）。
 */
public class ExerciseDoneActivity extends ExerciseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		type = extras.getInt("type");
		exercise = extras.getParcelable("exercise");
		ArrayList<ExerciseTimu> list = extras.getParcelableArrayList("timus");
		String title = extras.getString("title");
		timus.addAll(list);
		showTimus(title != null ? title : exercise == null ? "解析" : exercise.getTitle(), extras.getInt("position"));
	}
}
