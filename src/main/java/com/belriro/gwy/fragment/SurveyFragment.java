/*
 * Shows one tab's exam-practice home screen: a top slide banner and two middle banner images
 * loaded from the "setting/slide" endpoint, a mock-exam card with a live countdown, a two-page
 * pager of ExerciseFragment instances, and shortcut buttons that open other screens. Views are
 * bound with ButterKnife in onCreateView and unbound in onDestroy. The loadAd and initMock
 * callbacks and the banner page listener first test a bound field for null, because a response may
 * arrive after unbinding. loadAd runs at view creation, on pull-to-refresh and on an EventBus
 * event of type 3. initMock runs on each resume and refresh, and again when its countdown ends.
 * The shared handler drives the countdown runnable and also restarts the top banner after it loses
 * focus.
 */
package com.belriro.gwy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.donkingliang.banner.CustomBanner;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseInfo;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MockInfo;
import com.belriro.entity.News;
import com.belriro.global.Global;
import com.belriro.gwy.BaseFragment;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseListActivity;
import com.belriro.gwy.MyLoveExamActivity;
import com.belriro.gwy.MyNotesActivity;
import com.belriro.gwy.NewMockExamActivity;
import com.belriro.gwy.PaperListActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.NewFragmentAdapter;
import com.belriro.gwy.adapter.ZmlxAdapter;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyViewPager;
import com.belriro.view.RoundAngleImageView;
import com.belriro.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyFragment extends BaseFragment {

    /**
     * Message code for handler that restarts the top banner's auto-turning; the banner's focus
     * listener posts it two seconds after the banner loses focus.
     */
    private static final int START_BANNER = 1;
    @BindView(R.id.ad_header)
    RelativeLayout mAdLayout;
    @BindView(R.id.banner)
    CustomBanner mTopBanner;
    @BindView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.pager)
    MyViewPager mViewPager;
    @BindView(R.id.swipe_refresh_layout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_mock_type)
    TextView mMockType;
    @BindView(R.id.tv_mock_title)
    TextView mMockTitle;
    @BindView(R.id.tv_mock_desc)
    TextView mMockDesc;
    @BindView(R.id.ll_mock)
    LinearLayout mMockLayout;
    @BindView(R.id.iv_mid_one)
    RoundAngleImageView mMidBannerOneIv;
    @BindView(R.id.iv_mid_two)
    RoundAngleImageView mMidBannerTwoIv;
    private Unbinder unbinder;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_BANNER:
                    // Guards against a delayed message arriving after unbind has nulled the
                    // banner.
                    if (mTopBanner != null) {
                        // Restarts at a 5-second interval, not the 10 seconds set in initAd.
                        mTopBanner.startTurning(5000);
                    }
                    break;
            }
        }
    };
    /**
     * Id of the first mock exam from the last initMock response; it stays null until one arrives
     * and is passed to NewMockExamActivity.
     */
    private String scid;
    private ZmlxAdapter mZmlxAdapter;
    /**
     * Remaining mock countdown in milliseconds; initMock sets it and countDownRunnable lowers it
     * by 1000 on each tick.
     */
    private long countDown = 0;
    private List<ExerciseInfo> exerciseInfoList = new ArrayList<>();
    private List<News> mTopBannerList = new ArrayList<>();
    private List<News> mMidBannerList = new ArrayList<>();
    private NewFragmentAdapter mMyFragmentAdapter;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles for the two pager pages, in the same order as the ExerciseFragment modes 0 and 1
     * added in initViewData.
     */
    private final String[] TITLES = {"15题模式", "单题模式"};
    /**
     * Cached across onCreateView calls, so the inflated views, banners and pager survive view
     * recreation instead of being rebuilt.
     */
    private View rootView = null;
    /**
     * Defaults to "1" when no tabId argument was given; it is sent with the ad and random-answer
     * requests and stored as the current exam tab.
     */
    private String tabId = "1";

    /**
     * Puts tabId in the arguments bundle so it survives fragment recreation; initViewData reads it
     * back.
     */
    public static SurveyFragment newInstance(String tabId) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Checked first because onCreateView can run several times for one instance, while
            // onDestroy unregisters only once.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflation and setup run only once; later calls reuse the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_survey, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initViewData();
            initEvent();
        }
        // A reused root may still be attached to the container of the previous view, and adding a
        // view that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Binding again points the fields at the cached tree's children and leaves a current
        // unbinder for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initViews() {

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // An offset of 0 means the app bar is fully expanded. Any negative offset means it
                // has scrolled, and pull-to-refresh is then disabled so a downward drag reopens
                // the app bar instead of starting a refresh.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }

    private void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("tabId")) {
                tabId = arguments.getString("tabId");
            }
        }

        // The header keeps a 750:233 width-to-height ratio; for example, a 1080-pixel-wide screen
        // gives 1080 * 233 / 750 = 335 pixels after integer division.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Global.screenWidth, Global.screenWidth * 233 / 750);
        mAdLayout.setLayoutParams(layoutParams);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.accent_color));
        // Refresh reloads the ads and the mock card; only the loadAd response stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadAd();
                initMock();
            }
        });

        // Clearing first keeps exactly two pages in the list if this setup runs again.
        fragments.clear();
        fragments.add(ExerciseFragment.newInstance(0, tabId));
        fragments.add(ExerciseFragment.newInstance(1, tabId));
        // The child fragment manager ties the lifecycle of the pages to this fragment.
        mMyFragmentAdapter = new NewFragmentAdapter(getChildFragmentManager(), TITLES, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        // A stored mode of 1 opens on the second page; any other value leaves the first page
        // selected.
        if (ConfigManager.instance().getExerciseMode() == 1) {
            mViewPager.setCurrentItem(1);
        }

        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume so the stored exam tab matches the fragment being shown.
        ConfigManager.instance().setExamTabId(tabId);
        // Reloading here refreshes the mock card and restarts its countdown each time the screen
        // comes back.
        initMock();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can keep several of these fragments resumed at once, so the fragment also writes
        // its tab id when it becomes the visible one.
        if (isVisibleToUser) {
            ConfigManager.instance().setExamTabId(tabId);
        }
    }

    private void loadAd() {
        // One request fetches both the top and the middle banner lists, filtered by this tab and
        // the learning area.
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "school");
        params.put("tab", tabId);
        params.put("city_id", ConfigManager.instance().getLearnAreaId());
        client.sendNormalRequest("setting/slide", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rspObj, JSONObject bodyObj) throws JSONException {
                // The response can arrive after onDestroy has unbound the views, which nulls this
                // field; then there is nothing left to show it in.
                if (swipeRefreshLayout == null) {
                    return;
                }
                // Stops the refresh spinner whatever the response code.
                swipeRefreshLayout.setRefreshing(false);
                if (rspObj.getInt("code") == 0) {
                    JSONArray array = bodyObj.optJSONArray("items");
                    JSONArray midAdArray = bodyObj.optJSONArray("banner_mid");

                    News ad;

                    // A missing array leaves the previous list and views untouched; a present but
                    // empty array clears the list, and initAd then hides the banner.
                    if (array != null) {
                        mTopBannerList.clear();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.optJSONObject(i);

                            // Absent keys fall back to 0 or an empty string through the opt
                            // getters; the third argument and the last two strings are fixed
                            // values.
                            ad = new News(json.optInt("targetId"), json.optInt("target"), 0, json.optString("title"),
                                    json.optString("linkUrl"), json.optString("imageUrl"), "", "");

                            mTopBannerList.add(ad);
                        }

                        initAd();
                    }

                    if (midAdArray != null) {

                        mMidBannerList.clear();

                        for (int i = 0; i < midAdArray.length(); i++) {
                            JSONObject json = midAdArray.optJSONObject(i);

                            ad = new News(json.optInt("targetId"), json.optInt("target"), 0, json.optString("title"),
                                    json.optString("linkUrl"), json.optString("imageUrl"), "", "");

                            mMidBannerList.add(ad);
                        }

                        initMidAd();
                    }
                }
            }
        });
    }

    private void initAd() {
        // An empty list hides the banner, but pages and listeners are still set so that a later
        // load can show it.
        if (!mTopBannerList.isEmpty()) {
            mTopBanner.setVisibility(View.VISIBLE);
        } else {
            mTopBanner.setVisibility(View.GONE);
        }
        mTopBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (swipeRefreshLayout == null) {
                    return;
                }
                // A sideways drag on the banner must not start a pull-to-refresh, so refresh is
                // disabled during the drag and enabled again once the page settles; an idle state
                // reached without settling leaves it as it is.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    swipeRefreshLayout.setEnabled(false);
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        mTopBanner.setPages(new CustomBanner.ViewCreator<News>() {
            @Override
            public View createView(Context context, int position) {
                RoundAngleImageView iv = new RoundAngleImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                return iv;
            }

            @Override
            public void updateUI(Context context, View view, int position, News data) {
                // Loads each page image with Glide into the view made by createView, showing a
                // placeholder until the image arrives.
                GlideLoadUtils.getInstance().glideLoad(getActivity(), data.getPic_url(), (ImageView) view, R.drawable.placeholder_default);
            }
        }, mTopBannerList);

        mTopBanner.setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY);
        mTopBanner.setIndicatorInterval(20);
        // Turns every 10 seconds, but stops at once when there is exactly one page, since there is
        // nothing to rotate to.
        mTopBanner.startTurning(10000);

        if (mTopBannerList.size() == 1) {
            mTopBanner.stopTurning();
        }

        mTopBanner.setOnPageClickListener(new CustomBanner.OnPageClickListener<News>() {
            @Override
            public void onPageClick(int position, News data) {
                // Null-checked before being passed to SysUtils.newsClick.
                if (data != null) {
                    SysUtils.newsClick(getActivity(), data);
                }
            }
        });

        mTopBanner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus pauses rotation and cancels a pending restart; losing focus
                // schedules START_BANNER two seconds later, and its handler restarts turning at 5
                // seconds.
                if (hasFocus) {
                    handler.removeMessages(START_BANNER);
                    mTopBanner.stopTurning();
                } else {
                    handler.sendEmptyMessageDelayed(START_BANNER, 2000);
                }
            }
        });
    }

    private void initMidAd() {
        // Empty hides both images. With one item only the first is set, and the second is hidden.
        if (mMidBannerList.isEmpty()) {
            mMidBannerOneIv.setVisibility(View.GONE);
            mMidBannerTwoIv.setVisibility(View.GONE);
        }

        // With two or more items, both images are set from the first two entries and any further
        // items are ignored.
        if (mMidBannerList.size() >= 1) {
            mMidBannerOneIv.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(getActivity(), mMidBannerList.get(0).getPic_url(), mMidBannerOneIv, R.drawable.gallery_default_image);
        }
        if (mMidBannerList.size() >= 2) {
            mMidBannerTwoIv.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(getActivity(), mMidBannerList.get(1).getPic_url(), mMidBannerTwoIv, R.drawable.gallery_default_image);
        } else {
            mMidBannerTwoIv.setVisibility(View.GONE);
        }
    }

    private void initMock() {
        // Cancels a running countdown before reloading, so two tick chains never lower countDown
        // together.
        handler.removeCallbacks(countDownRunnable);

        final MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        // The mock info depends only on the learning area, not on this fragment's tab.
        params.put("city_id", ConfigManager.instance().getLearnAreaId());

        client.sendNormalRequest(Request.Method.POST, Urls.getSimUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rspObj, JSONObject bodyObj) throws JSONException {
                // The response can arrive after onDestroy has unbound the views.
                if (mMockLayout == null) {
                    return;
                }
                if (rspObj.getInt("code") == 0) {

                    // An is_exist above 0 shows the card; 0 or a missing key hides it, but the
                    // rest of the response is still applied.
                    if (bodyObj.optInt("is_exist") > 0) {
                        mMockLayout.setVisibility(View.VISIBLE);
                    } else {
                        mMockLayout.setVisibility(View.GONE);
                    }

                    String areaName = ConfigManager.instance().getLearnAreaName();
                    mMockType.setText(areaName);

                    // Only the first mock in the list is shown; an empty list leaves the title,
                    // the description and scid as they were.
                    List<MockInfo> mockInfoList = ExerciseHandler.getMockInfoList(bodyObj);
                    if (!mockInfoList.isEmpty()) {
                        MockInfo info = mockInfoList.get(0);
                        scid = String.valueOf(info.getId());
                        mMockTitle.setText(info.getName());
                        // The server gives seconds; for example, 90 becomes 90000 ms and the
                        // runnable starts ticking at once.
                        countDown = info.getCountDown();
                        countDown = countDown * 1000;
                        if (countDown > 0) {
                            handler.post(countDownRunnable);
                        } else {
                            // With no time left, the server's message is shown instead of a
                            // countdown.
                            mMockDesc.setText(info.getMsg());
                        }

                    }
                } else {
                    // Any non-zero code hides the card.
                    mMockLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // Ticks the mock exam countdown once a second and reloads the mock info when it runs out
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Traced from 3000: it shows 3000 and drops to 2000, then shows 2000 and drops to
            // 1000; 1000 is not above 1000, so initMock reloads the card and the last second is
            // never displayed.
            if (countDown > 1000) {
                mMockDesc.setText("倒计时:" + StringUtils.getCountDown(countDown));
                countDown -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(countDownRunnable);
                // The reload fetches the exam's new state, which may start a fresh countdown or
                // show the server's message.
                initMock();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the countdown so it no longer writes to mMockDesc after the views are unbound.
        handler.removeCallbacks(countDownRunnable);
        if (unbinder != null) {
            // Unbinding nulls the bound view fields, which the network callbacks check before they
            // touch views.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo eventBusInfo) {
        // Only type 3 events are handled; they reload the banners for the current tab and area.
        if (eventBusInfo.getType() == 3) {
            getSpecialExercises();
            loadAd();
        }
    }

    private void getSpecialExercises() {
    }

    private void initSpecialExercises() {
    }

    private void initEvent() {
    }

    /**
     * Each listed view reaches this method through the generated binding, and the view id picks
     * the screen to open.
     */
    @OnClick({R.id.ll_random_answer, R.id.ll_previous_exampapers, R.id.ll_my_notes,
            R.id.ll_retraining, R.id.rl_mock, R.id.iv_mid_one, R.id.iv_mid_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_exam://跳转去选题界面
            case R.id.ll_no_exam://跳转去选题界面
                Bundle b = new Bundle();
                b.putString("tabId", tabId);
                SysUtils.startAct(getActivity(), new ExerciseListActivity());
                break;
            case R.id.ll_random_answer://随机答题
                randomAnswer();
                break;
            case R.id.ll_previous_exampapers://历年真题
                // Past papers are opened with this tab's id so they list papers for the same tab.
                Bundle bundle = new Bundle();
                bundle.putString("tabId", tabId);
                SysUtils.startAct(getActivity(), new PaperListActivity(), bundle);
                break;
            case R.id.ll_my_notes://我的笔记
                SysUtils.startAct(getActivity(), new MyNotesActivity());
                break;
            case R.id.ll_retraining://我的最爱
                SysUtils.startAct(getActivity(), new MyLoveExamActivity());
                break;
            case R.id.rl_mock://模拟考试
                // scid is null until initMock has loaded a mock exam.
                getActivity().startActivity(new Intent(getActivity(), NewMockExamActivity.class).putExtra("scid", scid));
                break;
            // Reads the list by index, relying on initMidAd to make each image visible only when
            // the list holds its entry.
            case R.id.iv_mid_one:
                SysUtils.newsClick(getActivity(), mMidBannerList.get(0));
                break;
            case R.id.iv_mid_two:
                SysUtils.newsClick(getActivity(), mMidBannerList.get(1));
                break;
        }
    }

    private void randomAnswer() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        // Asks for 15 questions from category 0 within this tab; on success the opened page is
        // tagged with type 2.
        params.put("cateId", 0);
        params.put("num", 15);
        params.put("tab", tabId);

        client.sendNormalRequest(Request.Method.POST, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rspObj, JSONObject bodyObj) throws JSONException {
                // Hides the loading dialog for any response code; with a non-zero code nothing is
                // opened.
                hideLoading();
                if (rspObj.getInt("code") == 0) {
                    JSONObject exerciseObj = bodyObj.getJSONObject("exercise");
                    final Exercise e = Exercise.fromJsonObject(exerciseObj);
                    // goToExercise calls back with the exercise and its question list, and both
                    // are passed to ExerciseDoActivity.
                    ExerciseUtils.goToExercise(getActivity(), e, new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise e, ArrayList<ExerciseTimu> timus) {
                            Bundle b = new Bundle();
                            b.putInt("exerciseId", e.getId());
                            b.putParcelable("exercise", e);
                            b.putParcelableArrayList("timus", timus);
                            b.putInt("type", 2);//15题随机答题
                            SysUtils.startAct(getActivity(), new ExerciseDoActivity(), b);
                        }
                    });
                }
            }
        });
        // Shown after the request is queued; the response arrives asynchronously and hides it.
        showLoading(getActivity(), "请稍等");
    }

    /**
     * Switches to the mode opposite the one being left. Leaving mode 1 selects page 0 and stores
     * 0; any other value selects page 1 and stores 1, which initViewData reads the next time the
     * view is created.
     */
    public void setExerciseMode(int leavingMode) {
        if (leavingMode == 1) {
            mViewPager.setCurrentItem(0);
            ConfigManager.instance().setExerciseMode(0);
        } else {
            mViewPager.setCurrentItem(1);
            ConfigManager.instance().setExerciseMode(1);
        }
    }

}
