/*
 * Shows the courses returned by the "course/learning" endpoint as a paged, swipeable list. The
 * list supports pull-to-refresh, load-more, pin and unpin actions, opening a course's details, and
 * a button that opens the cached-downloads screen. Every load goes through getDataListRequest,
 * which sends the shared pageIndex and pageSize and merges the returned page into
 * schoolCourseList, the list the adapter draws from. Pull-to-refresh and loadData reset pageIndex
 * to 1 so the response replaces the list, while load-more raises it so the response is appended.
 * The swipe menu labels, the menu actions and item clicks all read schoolCourseList by position,
 * so they follow the last loaded data.
 */
package com.belriro.gwy;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.OnItemMenuClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenu;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuBridge;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuCreator;
import com.sdd.jss.swiperecyclerviewlib.SwipeMenuItem;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.adapter.MyCourseAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */
public class MyCourseActivity extends NewBaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * 1-based page number sent as "page"; it is set back to 1 for a full reload and raised by one
     * for each load-more.
     */
    private int pageIndex = 1;
    /**
     * Items asked for per request; a response with fewer items than this is treated as the last
     * page.
     */
    private int pageSize = 20;
    /**
     * Backing list for mMyCourseAdapter; it is only cleared and appended to, never reassigned, so
     * changes reach the adapter once it is notified.
     */
    private List<SchoolCourse> schoolCourseList = new ArrayList<>();
    private LinearLayout llNoresult;
    private LinearLayout llNowifi;
    /**
     * Wraps the two state views; wherever it is made visible, exactly one of llNoresult or
     * llNowifi is shown with it and the list is hidden.
     */
    private RelativeLayout rlErrLayout;
    private MyCourseAdapter mMyCourseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isNeedHandleEventBus) {
        // The layout must be set and the views bound before initView and initViewData touch any
        // view.
        super.onCreate(savedInstanceState, isNeedHandleEventBus);
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Order matters: views are found, listeners attached, then the adapter is set and the
        // first load started.
        initView();
        initEvent();
        initViewData();
    }

    //初始化控件
    private void initView() {
        llNoresult = findViewById(R.id.ll_noresult);
        llNowifi = findViewById(R.id.ll_nowifi);
        rlErrLayout = findViewById(R.id.rl_err);
    }

    private void initEvent() {
        // The listener fields are set by field initializers, which run before onCreate, so they
        // are never null here.
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        // 添加Item点击事件.
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        tvTitle.setText("我的课程");
        tvSubmit.setText("已缓存");
        tvSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.blackA));
        tvSubmit.setVisibility(View.VISIBLE);
        //设置布局管理器.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The creator is asked for each row, so a row's menu label follows that course's stick
        // flag at the time the row is built.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.useDefaultLoadMore();
        // The adapter is built over schoolCourseList, and the response handler tells it to redraw
        // with notifyDataSetChanged after each merge.
        mMyCourseAdapter = new MyCourseAdapter(schoolCourseList);
        mRecyclerView.setAdapter(mMyCourseAdapter);
        //加载数据
        loadData();
    }

    /**
     * Full reload: it starts the spinner itself, because no pull gesture started it, then requests
     * page 1. It is used at startup and after every pin or unpin reply.
     */
    private void loadData() {
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getDataListRequest();
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        // The back arrow and the "已缓存" button share this handler, and the view id picks the
        // action.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            SysUtils.startAct(MyCourseActivity.this,new MyDownloadActivity());

        }
    }


    /**
     * 下拉刷新监听.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        // Restarting at page 1 makes the response handler clear the list and replace it rather
        // than append to it.
        pageIndex = 1;
        getDataListRequest();
    };

    /**
     * 加载更多
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        // Raised before the request so the next page is sent; the response handler lowers it again
        // if the load fails.
        pageIndex++;
        getDataListRequest();
    };


    /**
     * Response codes split three ways: negative is handled as a network failure, zero merges the
     * page, and positive leaves the data unchanged apart from undoing a load-more.
     */
    private void getDataListRequest() {
        SchoolApiClient client = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        client.sendNormalRequest("course/learning", params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                // new Handler() uses the current thread's looper, so the spinner is stopped after
                // this callback returns; the null check covers views that were already cleared.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
                int code = responseObject.getInt("code");
                // A failed load-more gives its page back and ends the load, so the next one asks
                // for the same page again.
                if (code != 0 && pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
                // With nothing loaded, a negative code swaps the list for the no-network page, but
                // only if that page isn't already showing. When items are already shown, the list
                // stays and the error is reported through SysUtils.
                if (code < 0) {
                    if (schoolCourseList.size() < 1) {
                        if (!llNowifi.isShown()) {
                            mRecyclerView.setVisibility(View.GONE);
                            llNoresult.setVisibility(View.GONE);
                            llNowifi.setVisibility(View.VISIBLE);
                            rlErrLayout.setVisibility(View.VISIBLE);
                        }
                    } else SysUtils.showNetworkError();
                } else {
                    if (code == 0) {
                        // Page 1 replaces rather than appends; for example, a refresh after three
                        // loaded pages drops the 60 old items before adding the new ones.
                        if (pageIndex  <= 1) {
                            schoolCourseList.clear();
                        }

                        // The size of this parsed page, not of the merged list, decides below
                        // whether more pages remain.
                        List<SchoolCourse> courseList = CourseHandler.getMyCourseList(dataObject);

                        schoolCourseList.addAll(courseList);
                        // The check runs on the merged list, so an empty later page leaves earlier
                        // items visible.
                        if (schoolCourseList.isEmpty()) {
                            // 如果是空,就显示空白页.
                            mRecyclerView.setVisibility(View.GONE);
                            llNowifi.setVisibility(View.GONE);
                            llNoresult.setVisibility(View.VISIBLE);
                            rlErrLayout.setVisibility(View.VISIBLE);
                        } else {
                            // 否则显示内容.
                            rlErrLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // A short page is treated as the last one. With pageSize 20, a page of 7
                        // items passes false as the second argument, while a full page of 20
                        // passes true so another load-more can follow.
                        if (courseList.size() < pageSize) {
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                    }
                    // Runs for every non-negative code, including positive failures where the list
                    // itself did not change.
                    mMyCourseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * RecyclerView的Item的Menu点击.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        // The course's current stick flag picks "course/stick" or "course/unstick", and its id is
        // sent. Whatever the response code, the reply hides the loading view, closes the menu and
        // reloads from page 1, so order and labels match the new state.
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge, int position) {
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单.
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position；

            // Positions with no loaded course behind them are ignored.
            if (position >= schoolCourseList.size()) {
                return;
            }
            SchoolCourse course = schoolCourseList.get(position);
            if (course.getStick() == 0) {
                SchoolApiClient client = new SchoolApiClient(MyCourseActivity.this);
                Map<String, Object> params = new HashMap<>();
                params.put("courseId", course.getId());
                client.sendNormalRequest("course/stick", params, new SchoolApiListener() {
                    @Override
                    public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                        MyCourseActivity.this.hideLoading();
                        menuBridge.closeMenu();
                        loadData();
                    }
                });
                // The loading view is shown after the request is sent and hidden in the reply
                // handler.
                showLoading(MyCourseActivity.this);
            }
            else {
                SchoolApiClient client = new SchoolApiClient(MyCourseActivity.this);
                Map<String, Object> params = new HashMap<>();
                params.put("courseId", course.getId());
                client.sendNormalRequest("course/unstick", params, new SchoolApiListener() {
                    @Override
                    public void handleResponse(JSONObject responseObject, JSONObject dataObject) throws JSONException {
                        MyCourseActivity.this.hideLoading();
                        menuBridge.closeMenu();
                        loadData();
                    }
                });
                showLoading(MyCourseActivity.this);
            }
        }
    };

    /**
     * RecyclerView的item的点击监听.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Positions with no loaded course behind them are ignored.
            if (position >= schoolCourseList.size()) {
                return;
            }
            SchoolCourse course = schoolCourseList.get(position);
            Bundle bundle = new Bundle();
            // The detail screen receives only the course id, under the key "course_id".
            bundle.putInt("course_id", course.getId());
            SysUtils.startAct(MyCourseActivity.this, new CourseDetailActivity(), bundle);
        }
    };


    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Each menu item is del_item_height pixels wide and fills the row's height.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            if (position >= schoolCourseList.size()) {
                return;
            }
            SchoolCourse course = schoolCourseList.get(position);
            // A course with stick 0 gets a gray "置顶" item, and any other value gets a red "取消置顶"
            // item. This matches the request chosen in mMenuItemClickListener.
            if (course.getStick() == 0) {
                rightMenu.addMenuItem(new SwipeMenuItem(MyCourseActivity.this)
                        .setText("置顶")
                        .setBackgroundColor(Color.GRAY)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                );
            }
            else {
                rightMenu.addMenuItem(new SwipeMenuItem(MyCourseActivity.this)
                        .setText("取消置顶")
                        .setBackgroundColor(Color.RED)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                );
            }

        }
    };


}
