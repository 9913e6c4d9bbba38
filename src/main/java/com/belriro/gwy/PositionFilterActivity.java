/*
 * Three single-choice option grids and a major text field make up the filter. Options come from
 * the position filter endpoint, and each list is filled with the option whose name equals the
 * extra of the same key preselected, so reopening shows the earlier choices. Each FilterAdapter
 * holds the activity's own list, so fill, clearSelection, a tap and selectedName all act on the
 * same FilterInfo objects. Clear resets all three grids and the major; search returns the selected
 * names, with "" where none is chosen, and the trimmed major.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.FilterInfo;
import com.belriro.parse.PositionHandler;
import com.belriro.util.Urls;
import com.belriro.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位筛选：学历、政治面貌、工作年限各选一项（再点一次取消），专业手填；搜索时把 grade、zzmm、workyear、major 交回
 */
public class PositionFilterActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_grade)
    RecyclerView rvGrade;
    @BindView(R.id.rv_zzmm)
    RecyclerView rvZzmm;
    @BindView(R.id.rv_workyear)
    RecyclerView rvWorkyear;
    @BindView(R.id.et_major)
    ClearEditText etMajor;

    /**
     * Given to the adapters by reference, so fill clears and refills these instances instead of
     * replacing them.
     */
    private List<FilterInfo> gradeList = new ArrayList<>();
    private List<FilterInfo> zzmmList = new ArrayList<>();
    private List<FilterInfo> workyearList = new ArrayList<>();
    private FilterAdapter gradeAdapter;
    private FilterAdapter zzmmAdapter;
    private FilterAdapter workyearAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_filter);
        ButterKnife.bind(this);
        tvTitle.setText("职位筛选");
        // Prefilled with the caller's major so the earlier value is kept.
        etMajor.setText(getIntent().getStringExtra("major"));

        gradeAdapter = new FilterAdapter(gradeList);
        zzmmAdapter = new FilterAdapter(zzmmList);
        workyearAdapter = new FilterAdapter(workyearList);
        // Each grid shows three options per row.
        rvGrade.setLayoutManager(new GridLayoutManager(this, 3));
        rvGrade.setAdapter(gradeAdapter);
        rvZzmm.setLayoutManager(new GridLayoutManager(this, 3));
        rvZzmm.setAdapter(zzmmAdapter);
        rvWorkyear.setLayoutManager(new GridLayoutManager(this, 3));
        rvWorkyear.setAdapter(workyearAdapter);
        loadFilter();
    }

    private void loadFilter() {
        HttpApiClient apiClient = new HttpApiClient(this);
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getPositionFilterUrl(), new HashMap<String, Object>(), new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                // The spinner is hidden before the code check. On failure the grids stay as they
                // were, which is empty on first load.
                hideLoading();
                // 职位接口以 200 为成功
                if (jsonObject.optInt("code") == 200 && dataObject != null) {
                    fill(gradeList, PositionHandler.getFilterInfoList(dataObject.optJSONArray("grade")), "grade");
                    fill(zzmmList, PositionHandler.getFilterInfoList(dataObject.optJSONArray("zzmm")), "zzmm");
                    fill(workyearList, PositionHandler.getFilterInfoList(dataObject.optJSONArray("workyear")), "workyear");
                    gradeAdapter.notifyDataSetChanged();
                    zzmmAdapter.notifyDataSetChanged();
                    workyearAdapter.notifyDataSetChanged();
                }
            }
        });
        showLoading(this);
    }

    /** 填入选项，并选中调用方传来的当前值 */
    private void fill(List<FilterInfo> list, List<FilterInfo> items, String extra) {
        // The extra is read per call, so each list matches its own key. An empty or missing value
        // selects nothing, and two options sharing the matching name would both be marked.
        String current = getIntent().getStringExtra(extra);
        list.clear();
        for (FilterInfo info : items) {
            info.setSelected(!TextUtils.isEmpty(current) && current.equals(info.getName()));
            list.add(info);
        }
    }

    /**
     * The first selected item wins. Returns "" when none is selected, so an unused filter reaches
     * the caller as an empty string, not null.
     */
    private static String selectedName(List<FilterInfo> list) {
        for (FilterInfo info : list) {
            if (info.isSelected()) {
                return info.getName();
            }
        }
        return "";
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                // Clear resets everything in place and keeps the screen open.
                gradeAdapter.clearSelection();
                zzmmAdapter.clearSelection();
                workyearAdapter.clearSelection();
                etMajor.setText("");
                break;
            case R.id.tv_search:
                // Trimmed, so "  law " is returned as "law".
                setResult(RESULT_OK, new Intent()
                        .putExtra("grade", selectedName(gradeList))
                        .putExtra("zzmm", selectedName(zzmmList))
                        .putExtra("workyear", selectedName(workyearList))
                        .putExtra("major", etMajor.getText().toString().trim()));
                finish();
                break;
        }
    }

    /** 单选的选项格子 */
    private static class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
        /**
         * The same instance as the activity's list, so a selection made here is what selectedName
         * later reads.
         */
        private final List<FilterInfo> list;

        FilterAdapter(List<FilterInfo> list) {
            this.list = list;
        }

        void clearSelection() {
            for (FilterInfo item : list) {
                item.setSelected(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruit_cate, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            final FilterInfo info = list.get(position);
            holder.nameTv.setText(info.getName());
            // The cell's selected state follows the item's flag, and this drives how it is drawn.
            holder.nameTv.setSelected(info.isSelected());
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is computed before everything is cleared. Tapping the selected
                    // option leaves none selected, while tapping another option makes it the only
                    // one selected.
                    boolean select = !info.isSelected();
                    for (FilterInfo item : list) {
                        item.setSelected(false);
                    }
                    info.setSelected(select);
                    // Every cell is rebound because the previously selected cell elsewhere in the
                    // grid may have changed.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView nameTv;

            Holder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
