/*
 * Fills two paged lists through one RowAdapter class, whose isPaper flag picks the row text and
 * the screen a tap opens: exam papers for the stored learn area, and the user's submitted answers.
 * Both loaders request PAGE_SIZE items per page. Page 1 replaces the list, later pages append to
 * it, and the "more" link stays visible while fewer rows are held than the server's total. Both
 * lists are loaded again from page 1 on every resume and on bus events of type 1, but the answers
 * list is only requested when a token is stored.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.BaseFragment;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.InterviewDetailActivity;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.NewMockInterViewActivity;
import com.belriro.gwy.R;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;
import com.belriro.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库的"面试"页：面试真题（进入试卷练习）、面试模考入口、面试批改列表（进入批改详情）。
 * 两个列表分页，"查看更多"加载下一页；批改列表只在登录后加载
 */
public class InterviewFragment extends BaseFragment {
    /**
     * Sent as the limit of both paged requests.
     */
    private static final int PAGE_SIZE = 5;

    private View rootView;
    private TextView tvMorePaper, tvMoreManage, tvEmptyManage;
    private final List<InterviewInfo> paperList = new ArrayList<>();
    private final List<InterviewInfo> manageList = new ArrayList<>();
    private RowAdapter paperAdapter, manageAdapter;
    /**
     * The last page that loaded successfully for each list. A "more" tap asks for the next one,
     * and only a successful response moves the counter: after page 2, a failed request for page 3
     * leaves it at 2, and the next tap asks for page 3 again.
     */
    private int paperPage = 1, managePage = 1;

    public InterviewFragment() {
    }

    public static InterviewFragment newInstance() {
        return new InterviewFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration runs on every onCreateView, not only on first inflation; the isRegistered
        // check keeps it from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view is inflated and wired once; later calls return the cached view with its
        // adapters and loaded rows intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interview, container, false);
            initViews();
        }
        // Detaches the cached view from its previous container, since adding a view that already
        // has a parent throws.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        tvMorePaper = rootView.findViewById(R.id.tv_more_paper);
        tvMoreManage = rootView.findViewById(R.id.tv_more_manage);
        tvEmptyManage = rootView.findViewById(R.id.tv_empty_manage);

        RecyclerView rvPaper = rootView.findViewById(R.id.rv_paper);
        rvPaper.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // true gives paper rows; the answers adapter below passes false.
        paperAdapter = new RowAdapter(paperList, true);
        rvPaper.setAdapter(paperAdapter);

        RecyclerView rvManage = rootView.findViewById(R.id.rv_manage);
        rvManage.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        manageAdapter = new RowAdapter(manageList, false);
        rvManage.setAdapter(manageAdapter);

        tvMorePaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the page after the last one that loaded, not after the last one
                // requested.
                loadPapers(paperPage + 1);
            }
        });
        tvMoreManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadManage(managePage + 1);
            }
        });
        rootView.findViewById(R.id.ll_mock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mock screen receives the learn area id under "cateId".
                startActivity(new Intent(getActivity(), NewMockInterViewActivity.class)
                        .putExtra("cateId", ConfigManager.instance().getLearnAreaId()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从练习、批改页回来时刷新
        loadPapers(1);
        loadManage(1);
    }

    /** 答题提交（type 1）后刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo eventBusInfo) {
        // Skipped until the views exist, because the logged-out branch of loadManage touches the
        // adapter and text views directly.
        if (eventBusInfo.getType() == 1 && rootView != null) {
            loadPapers(1);
            loadManage(1);
        }
    }

    private void loadPapers(final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", PAGE_SIZE);
        params.put("areaId", ConfigManager.instance().getLearnAreaId());
        new HttpApiClient(getActivity()).sendNormalRequest(Request.Method.GET, Urls.getFacePaper(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject rootObject, JSONObject data) throws JSONException {
                // A response that arrives after the fragment was removed is dropped, as is one
                // without a data object or with a non-zero code; the list stays unchanged.
                if (rootObject.optInt("code") == 0 && data != null && isAdded()) {
                    paperPage = page;
                    if (page == 1) {
                        paperList.clear();
                    }
                    paperList.addAll(InterviewHandler.getInterviewList(data));
                    paperAdapter.notifyDataSetChanged();
                    // For example, with a total of 12, pages 1 and 2 hold 10 rows and the link
                    // shows; page 3 adds 2, reaching 12, and the link hides. A missing total reads
                    // as 0, which also hides it.
                    tvMorePaper.setVisibility(paperList.size() < data.optInt("total") ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void loadManage(final int page) {
        // An empty stored token counts as logged out. No request is sent, the list is emptied at
        // once, the hint is shown and paging is hidden.
        if (TextUtils.isEmpty(ExamApplication.getString("token", ""))) {
            manageList.clear();
            manageAdapter.notifyDataSetChanged();
            tvMoreManage.setVisibility(View.GONE);
            tvEmptyManage.setVisibility(View.VISIBLE);
            tvEmptyManage.setText("登录后查看");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", PAGE_SIZE);
        // Unlike the papers request, no areaId is sent for answers.
        new HttpApiClient(getActivity()).sendNormalRequest(Request.Method.GET, Urls.getFaceManageListUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject rootObject, JSONObject data) throws JSONException {
                if (rootObject.optInt("code") == 0 && data != null && isAdded()) {
                    managePage = page;
                    if (page == 1) {
                        manageList.clear();
                    }
                    manageList.addAll(InterviewHandler.getInterviewList(data));
                    manageAdapter.notifyDataSetChanged();
                    tvMoreManage.setVisibility(manageList.size() < data.optInt("total") ? View.VISIBLE : View.GONE);
                    // The empty hint shows only when a logged-in user has no answers, and it
                    // replaces the logged-out hint text.
                    tvEmptyManage.setVisibility(manageList.isEmpty() ? View.VISIBLE : View.GONE);
                    tvEmptyManage.setText("暂无待批改的回答");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** 试卷行：标题、练习次数；批改行：标题、考生、提交时间、批改状态 */
    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowHolder> {
        /**
         * This is the fragment's own list, so rows refilled by the loaders appear after
         * notifyDataSetChanged.
         */
        private final List<InterviewInfo> list;
        private final boolean isPaper;

        RowAdapter(List<InterviewInfo> list, boolean isPaper) {
            this.list = list;
            this.isPaper = isPaper;
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interview_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            final InterviewInfo info = list.get(position);
            holder.tvTitle.setText(info.getTitle());
            if (isPaper) {
                holder.tvDesc.setText("剩余答题次数:" + info.getLastTimes() + "次");
                holder.tvStatus.setText("去练习");
            } else {
                UserInfo user = info.getUserInfo();
                // The nickname is followed by two spaces and then the formatted time; without a
                // user only the time is shown.
                holder.tvDesc.setText((user == null ? "" : user.getNickname() + "  ") + info.getCreateTimeFmt());
                // Statuses "0" and "2" have their own labels; any other value, including null, is
                // shown as corrected with the score.
                if ("0".equals(info.getStatus())) {
                    holder.tvStatus.setText("待批改");
                } else if ("2".equals(info.getStatus())) {
                    holder.tvStatus.setText("无效回答");
                } else {
                    holder.tvStatus.setText("已批改 " + info.getScore() + "分");
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both target screens receive the row's id under "ID"; only the screen differs
                    // by row kind.
                    Class<?> target = isPaper ? InterviewSimulationActivity.class : InterviewDetailActivity.class;
                    startActivity(new Intent(getActivity(), target).putExtra("ID", info.getId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDesc, tvStatus;

            RowHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDesc = itemView.findViewById(R.id.tv_desc);
                tvStatus = itemView.findViewById(R.id.tv_status);
            }
        }
    }
}
