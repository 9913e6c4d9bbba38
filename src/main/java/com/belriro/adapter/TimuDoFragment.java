/*
 * Hosts one plain question page and provides static helpers that TaotiDoFragment and
 * TimuExerciseFragment reuse. withArgs stores the exercise, question and setting as arguments,
 * nextButton wires tv_next to the host's toNext, and startWithAnswer asks the host whether the
 * answer shows at once. The next button stays hidden until setLoadMore(true).
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.ExerciseBaseActivity;
import com.belriro.gwy.R;

/**
 * 一道普通题目的页面；显示答案后下方出现"下一题"（setLoadMore）
 */
public class TimuDoFragment extends TimuBaseFragment {
    private TextView tvNext;
    private boolean loadMore;

    public static TimuDoFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
        return withArgs(new TimuDoFragment(), exercise, timu, setting);
    }

    /**
     * Generic so each subclass gets back its own type; the keys "exercise", "timu" and "setting"
     * are shared by every page built this way.
     */
    static <T extends TimuBaseFragment> T withArgs(T fragment, Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
        Bundle args = new Bundle();
        args.putParcelable("exercise", exercise);
        args.putParcelable("timu", timu);
        args.putParcelable("setting", setting);
        fragment.setArguments(args);
        return fragment;
    }

    /** 宿主决定这道题一打开是否就显示答案 */
    static boolean startWithAnswer(TimuBaseFragment fragment) {
        // False when the host is not an ExerciseBaseActivity.
        return fragment.getActivity() instanceof ExerciseBaseActivity
                && ((ExerciseBaseActivity) fragment.getActivity()).showAnswerAtStart(fragment.getTimu());
    }

    static TextView nextButton(final TimuBaseFragment fragment, View view) {
        TextView next = view.findViewById(R.id.tv_next);
        // The click casts the host to ExerciseBaseActivity, so the page must sit in one when
        // tapped.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExerciseBaseActivity) fragment.getActivity()).toNext();
            }
        });
        return next;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timu_do, container, false);
        timuView = view.findViewById(R.id.timu_view);
        tvNext = nextButton(this, view);
        initTimuView(startWithAnswer(this));
        // Reapplies a visibility set before onCreateView, when tvNext was still null.
        setLoadMore(loadMore);
        return view;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (tvNext != null) {
            tvNext.setVisibility(loadMore ? View.VISIBLE : View.GONE);
        }
    }
}
