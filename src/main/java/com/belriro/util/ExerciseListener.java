/*
 * Callback that receives the refreshed exercise and its numbered question list once loading
 * succeeds.
 */
package com.belriro.util;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;

import java.util.ArrayList;

/**
 * ExerciseUtils.goToExercise 取到题目后回调
 */
public interface ExerciseListener {
	void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus);
}
