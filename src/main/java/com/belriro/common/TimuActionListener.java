package com.belriro.common;

import com.belriro.entity.ExerciseTimu;

/**
 * TimuBaseView 上作答（点选项）后回调；回调前 timu 的作答已更新
 */
public interface TimuActionListener {
	void onOptionClick(ExerciseTimu timu);
}
