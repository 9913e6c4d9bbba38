/*
 * Wires RecruitFragment to its layout. The constructor looks up each view by id in source, stores
 * the typed ones in the fragment's fields, and attaches click listeners that all forward to the
 * fragment's single onClick. The eight clickable views are also kept here so that unbind can
 * detach their listeners. unbind clears the fragment's view fields and those listeners, and it may
 * be called only once, since a second call throws.
 */
package com.belriro.gwy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.gwy.R;

public class RecruitFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here means the bindings are already
     * gone.
     */
    private RecruitFragment target;

    /**
     * Clickable views, kept only so that unbind can remove their listeners.
     */
    private View tvAreaView;
    private View llRecruitView;
    private View ivMyPositionView;
    private View ivResumeView;
    private View ivLocationView;
    private View tvFilterView;
    private View tvResetView;
    private View tvSubmitView;

    @UiThread
    public RecruitFragment_ViewBinding(final RecruitFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type fails here with the given field description,
        // instead of leaving a null field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // tv_area is both a field and a click target, so one lookup serves both and the
        // description names both.
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onClick'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        tvAreaView = view;
        // Each listener is debounced and passes on the clicked view, whose id onClick switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rl_area and rv_cate are fields only and get no listener.
        target.mAreaLayout = Utils.findRequiredViewAsType(source, R.id.rl_area, "field 'mAreaLayout'", RelativeLayout.class);
        target.rvCate = Utils.findRequiredViewAsType(source, R.id.rv_cate, "field 'rvCate'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_recruit, "field 'llRecruit' and method 'onClick'");
        target.llRecruit = Utils.castView(view, R.id.ll_recruit, "field 'llRecruit'", LinearLayout.class);
        llRecruitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are click targets only; the fragment holds no field for them.
        view = Utils.findRequiredView(source, R.id.iv_my_position, "method 'onClick'");
        ivMyPositionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_resume, "method 'onClick'");
        ivResumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
        ivLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onClick'");
        tvFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
        tvResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecruitFragment target = this.target;
        // The target is copied to a local and the field is cleared right after the check, so a
        // second unbind finds null and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view fields lets the fragment outlive its views without holding them.
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.tvArea = null;
        target.mAreaLayout = null;
        target.rvCate = null;
        target.llRecruit = null;

        // Removing the listeners breaks the link from each view back to the fragment.
        tvAreaView.setOnClickListener(null);
        tvAreaView = null;
        llRecruitView.setOnClickListener(null);
        llRecruitView = null;
        ivMyPositionView.setOnClickListener(null);
        ivMyPositionView = null;
        ivResumeView.setOnClickListener(null);
        ivResumeView = null;
        ivLocationView.setOnClickListener(null);
        ivLocationView = null;
        tvFilterView.setOnClickListener(null);
        tvFilterView = null;
        tvResetView.setOnClickListener(null);
        tvResetView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
