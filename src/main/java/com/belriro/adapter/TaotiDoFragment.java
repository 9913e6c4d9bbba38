/*
 * Shows one question with its reading material moved into its own text view, reusing
 * TimuDoFragment's static helpers for the arguments, the next button and the start-with-answer
 * choice.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.R;

/**
 * 套题（带材料的题目）的页面：上方单独滚动的材料，下方题目
 */
public class TaotiDoFragment extends TimuBaseFragment {
    private TextView tvNext;
    /**
     * Remembers the requested next-button visibility when setLoadMore is called before the view
     * exists.
     */
    private boolean loadMore;

    public static TaotiDoFragment newInstance(Exercise exercise, ExerciseTimu timu, TimuSetting setting) {
        return TimuDoFragment.withArgs(new TaotiDoFragment(), exercise, timu, setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taoti_do, container, false);
        timuView = view.findViewById(R.id.timu_view);
        tvNext = TimuDoFragment.nextButton(this, view);
        initTimuView(TimuDoFragment.startWithAnswer(this));
        // The material is hidden inside the shared question view because it is shown separately in
        // tv_material.
        timuView.hideMaterial();
        TextView material = view.findViewById(R.id.tv_material);
        // A missing question or missing material gives empty text rather than passing null to
        // Html.fromHtml.
        material.setText(timu == null || timu.getMaterial() == null ? "" : Html.fromHtml(timu.getMaterial()));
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
