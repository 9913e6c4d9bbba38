/*
 * A TimuDoFragment subclass with its own type, built through the same withArgs helper so it
 * carries the same three arguments.
 */
package com.belriro.adapter;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;

/**
 * 错题本里重做的题目页面（TimuBaseFragment 在错题本里按它来设置"下一题"）
 */
public class TimuExerciseFragment extends TimuDoFragment {

    public static TimuExerciseFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
        return withArgs(new TimuExerciseFragment(), exercise, timu, setting);
    }
}
