/*
 * Shows a side-by-side comparison table for the positions whose ids arrive in the "ids" intent
 * extra. getMatchDetailRequest posts those ids, and RecruitHandler parses the response into one
 * PositionKeyInfo list per position. initData pivots those lists into string rows, kept in
 * mTableDatas, and showTable renders them in a LockTableView with the first row and column locked.
 * The switch re-renders either only the differing rows (hideSameData over mTableDatas) or the full
 * table rebuilt from detailList.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rmondjone.locktableview.LockTableView;
import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.PositionKeyInfo;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailActivity extends NewBaseActivity {

    /**
     * Passed unchanged as the ids parameter of the comparison request.
     */
    private String ids;

    @BindView(R.id.contentView)
    LinearLayout mContentView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sw_hide)
    Switch swHide;
    private LockTableView mLockTableView;
    /**
     * The full table as last built: a header row, then one row per field, each starting with its
     * field label. hideSameData reads it without changing it.
     */
    private ArrayList<ArrayList<String>> mTableDatas;

    /**
     * One inner list per compared position, as parsed from the response. Index 0 gives that
     * position's header cell, and later indices give its field values.
     */
    private List<List<PositionKeyInfo>> detailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mactch_detail);
        ButterKnife.bind(this);
        tvTitle.setText("对比详情");
        ids = getIntent().getStringExtra("ids");
        swHide.setChecked(false);
        swHide.setSwitchTextAppearance(this, R.style.switch_false);
        // Turning the switch on filters the current full table; turning it off rebuilds the table
        // from detailList. Before the response arrives, initData returns early on the null list.
        swHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    showTable(hideSameData(mTableDatas));
                }else {//不隐藏
                    initData(detailList);
                }
            }
        });
        getMatchDetailRequest();
    }


    @OnClick({R.id.back_click})
    public void onClick() {
        finish();
    }


    private void initData(List<List<PositionKeyInfo>> list) {
        if (list == null || list.isEmpty()) return;
        mTableDatas = new ArrayList<>();
        ArrayList<String> title = new ArrayList<>();
        //添加表头
        List<PositionKeyInfo> firstColumn = list.get(0);
        if (firstColumn == null || firstColumn.isEmpty()) return;
        title.add(firstColumn.get(0).getField());
        // Example with lists [name:A, salary:5k, edu:本科] and [name:B, salary:6k, edu:本科]: the
        // header is [name, A, B], the left labels are [salary, edu], and the rows are [salary, 5k,
        // 6k] and [edu, 本科, 本科].
        for (int i = 0; i < list.size(); i++) {
            List<PositionKeyInfo> item = list.get(i);
            title.add(item.get(0).getValue());
        }
        mTableDatas.add(title);
        List<String> leftDatas = getLeftRowDatas(firstColumn);

        for (int i = 0; i < leftDatas.size(); i++) {
            ArrayList<String> rowData = new ArrayList<>();
            rowData.add(leftDatas.get(i));
            for (int j = 0; j < list.size(); j++) {
                List<PositionKeyInfo> item = list.get(j);
                // Row i reads index i+1 from every list, so each list must have at least as many
                // entries as the first. Only positions are matched; field names in the other lists
                // are never compared.
                rowData.add(item.get(i + 1).getValue());
            }
            mTableDatas.add(rowData);
        }

        showTable(mTableDatas);
    }

    private void showTable(ArrayList<ArrayList<String>> list) {
        // A new LockTableView is built on mContentView on every call. The first column is 80 wide,
        // and the others are fixed at 120 by equal min and max widths.
        mLockTableView = new LockTableView(this, mContentView, list);
        mLockTableView.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMaxColumnWidth(120) //列最大宽度
                .setMinColumnWidth(120) //列最小宽度
                .setColumnWidth(0, 80)//设置指定列宽
                .setMinRowHeight(60)//行最小高度
                .setMaxRowHeight(300)//行最大高度
                .setTextViewSize(12) //单元格字体大小
                .setFristRowBackGroudColor(R.color.white)//表头背景色
                .setTableHeadTextColor(R.color.blackA) //表头字体颜色
                .setTableContentTextColor(R.color.grayA) //单元格字体颜色
                .setCellPadding(5)
                .setNullableString("N/A") //空单元格默认填充字符
                .setTableViewListener(new LockTableView.OnTableViewListener() {
                    @Override
                    public void onTableViewScrollChange(int x, int y) {
                        //监听表格滚动的x y轴坐标
                    }
                })
                .setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
                    @Override
                    public void onLeft(HorizontalScrollView view) {
                        //滚动到最左边监听
                        Log.e("滚动边界", "滚动到最左边");
                    }

                    @Override
                    public void onRight(HorizontalScrollView view) {
                        //滚动到最右边监听
                        Log.e("滚动边界", "滚动到最右边");
                    }
                }).setOnItemClickListenter(new LockTableView.OnItemClickListenter() {
            @Override
            public void onItemClick(View item, int position) {
                //点击事件
                Log.e("点击事件", position + "");
            }
        }).setOnItemLongClickListenter(new LockTableView.OnItemLongClickListenter() {
            @Override
            public void onItemLongClick(View item, int position) {
                //长按事件
                Log.e("长按事件", position + "");
            }
        }).setOnItemSeletor(R.color.dashline_color).show(); //设置点击选中颜色
        // Pull-to-refresh and load-more are switched off on the table's scroll view after it is
        // shown.
        mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
        mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
    }


    /**
     * 获取职位对比详情
     */
    private void getMatchDetailRequest() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> inputParams = new HashMap<String, Object>();
        inputParams.put("ids", ids);
        client.sendNormalRequest(Request.Method.POST, Urls.getJobdiffdetailUrl(), inputParams, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The callback stores detailList for the switch's off branch and renders the full
                // table straight away.
                detailList = RecruitHandler.getPositionMatchDetail(data);
                initData(detailList);
            }
        });
    }


    /**
     * Returns the field labels from index 1 on, skipping the header entry at index 0. A null list
     * or a single-entry list yields an empty list.
     */
    private List<String> getLeftRowDatas(List<PositionKeyInfo> datas) {
        List<String> leftDatas = new ArrayList<>();
        if (datas == null || datas.size() <= 1) {
            return leftDatas;
        } else {
            for (int i = 1; i < datas.size(); i++) {
                leftDatas.add(datas.get(i).getField());
            }
        }
        return leftDatas;
    }


    /**
     * 隐藏相同数据 【显示不同row】
     *
     * @param tableDatas
     * @return
     */
    private ArrayList<ArrayList<String>> hideSameData(ArrayList<ArrayList<String>> tableDatas) {
        ArrayList<ArrayList<String>> diffData = new ArrayList<>();// 数据发生改变的row，用于存放新数据
        if (tableDatas == null || tableDatas.isEmpty()) return diffData;
        // The header row is always kept when the table is non-empty.
        diffData.add(tableDatas.get(0));//添加头部
        for (int i = 1; i < tableDatas.size(); i++) {// 对比每一row 的每一个元素，只要不全相等，row则改变
            ArrayList<String> item = tableDatas.get(i);// 每一行数据
            Set<String> set = new HashSet<String>();
            for (int j = 0; j < item.size(); j++) {
                set.add(item.get(j));
            }
            // The set holds the row label plus every value, so equal values give a size of 2 and
            // the row is dropped. Example: [edu, 本科, 本科] gives {edu, 本科}, size 2, hidden; [salary,
            // 5k, 6k] gives size 3, kept. With a single position, every row has at most two
            // distinct strings, so only the header remains.
            if (set.size() > 2) { //值有不同
                diffData.add(item);
            }
        }
        return diffData;
    }

}
