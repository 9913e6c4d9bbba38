/*
 * Drives the exam practice screen: a row of text tabs above a view pager, with one page per exam
 * category in the comma-separated exam type from ConfigManager. onCreateView inflates and
 * initializes only once and reuses the same root view afterwards. initViewData builds the tabs and
 * requests one valid coupon, whose countdown banner countDownRunnable then updates each second.
 * EventBus messages switch pages or rebuild the tabs, and tab clicks and page swipes both go
 * through changeTab, which keeps the highlighted tab in step with the pager. onDestroy unregisters
 * from EventBus, unbinds the views and stops the countdown.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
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
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.CouponInfo;
import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.BaseFragment;
import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.TimuSearchActivity;
import com.belriro.gwy.LearningTypeActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.NewFragmentAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试模块
 */

public class ExamFragment extends BaseFragment {


    private static final int SET_LEARN_CODE = 0x9001;

    /**
     * Page list handed to the adapter; initTab clears and refills it together with the labels, so
     * both stay aligned by index.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    @BindView(R.id.ll_tab)
    LinearLayout mTabLayout;
    @BindView(R.id.pager)
    MyViewPager mViewPager;
    @BindView(R.id.tv_area)
    TextView tvArea;//切换地区
    @BindView(R.id.rl_bottom)
    RelativeLayout mBottomLayout;
    @BindView(R.id.tv_countdown)
    TextView mCountdown;
    @BindView(R.id.iv_red_pager)
    ImageView mRedPaperIv;

    private NewFragmentAdapter mMyFragmentAdapter;
    private Handler handler = new Handler();

    private Unbinder unbinder;
    /**
     * Last applied exam type; it starts empty, so the first non-empty value always builds the
     * tabs.
     */
    private String examType = "";
    private View rootView = null;
    /**
     * Remaining coupon lifetime in milliseconds, reduced by 1000 on each tick of
     * countDownRunnable.
     */
    private long mExpireTime = 0;
    public static ExamFragment newInstance() {
        return new ExamFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and initialized only on the first call; later calls reuse
        // it, so listeners and the EventBus registration are not added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_examination_question, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initViewData();
            initEvent();
        }
        // A reused root may still be attached to the container from an earlier pass, and a view
        // that has a parent cannot be returned again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initViewData() {
        updateTab(ConfigManager.instance().getExamType());
        getCouponRequest();
    }

    private void initEvent() {
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo eventBusInfo) {
        // Type 2 carries a page index as text, type 4 carries a new exam type that is applied only
        // if it differs, and type 5 rebuilds the tabs from the stored exam type even when it has
        // not changed; other types are ignored.
        if (eventBusInfo.getType() == 2) {
            changeTab(Integer.parseInt(eventBusInfo.getContent()));
            mViewPager.setCurrentItem(Integer.parseInt(eventBusInfo.getContent()));
        } else if (eventBusInfo.getType() == 4) {//更新Tab
            updateTab(eventBusInfo.getContent());
        } else if (eventBusInfo.getType() == 5) {
            initTab(ConfigManager.instance().getExamType());
        }
    }

    private void updateTab(String examType) {
        if (TextUtils.isEmpty(examType) || this.examType.equals(examType)) {//为空或未变化
            return;
        }
        this.examType = examType;
        initTab(examType);
    }

    private void initTab(String examType) {
        String[] types = examType.split(",");
        ArrayList<String> strTypes = new ArrayList<>();
        fragments.clear();
        // Each code from "1" to "5" adds one page and one label together, and other codes are
        // dropped; "1,4,9" gives two tabs, 职测 and 申论, backed by a SurveyFragment and a
        // ShenlunFragment.
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            switch (type) {//添加Fragment
                case "1":
                    fragments.add(SurveyFragment.newInstance("1"));//职测
                    strTypes.add("职测");
                    break;
                case "2":
                    fragments.add(SurveyFragment.newInstance("2"));//公基
                    strTypes.add("公基");
                    break;
                case "3":
                    fragments.add(SurveyFragment.newInstance("3"));//行测
                    strTypes.add("行测");
                    break;
                case "4":
                    fragments.add(ShenlunFragment.newInstance());//申论
                    strTypes.add("申论");
                    break;
                case "5":
                    fragments.add(InterviewFragment.newInstance());//面试
                    strTypes.add("面试");
                    break;
                default:
                    break;
            }
        }

        //添加Tab
        mTabLayout.removeAllViews();
        // Tab views are created in label order, so child i of mTabLayout matches page i, and the
        // captured index makes a click select that page.
        for (int i = 0; i < strTypes.size(); i++) {
            final TextView textView = new TextView(getActivity());
            final int index = i;
            textView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setPadding(30, 30, 30, 30);
            textView.setText(strTypes.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(index);
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(textView, params);
        }

        //更新Adapter
        mMyFragmentAdapter = new NewFragmentAdapter(getChildFragmentManager(), strTypes.toArray(new String[strTypes.size()]), fragments);
        // The pager gets a new adapter on every rebuild, and the offscreen limit equals the page
        // count, so each page is kept once it has been created.
        mViewPager.setAdapter(mMyFragmentAdapter);
        mViewPager.setOffscreenPageLimit(strTypes.size());
        changeTab(0);

    }


    /**
     * 初始化视图
     */
    private void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The area name is re-read on every resume, so a change made in LearningTypeActivity shows
        // when this screen returns.
        tvArea.setText(ConfigManager.instance().getLearnAreaName() + "  ");

    }

    @Override
    public void onDestroy() {
        // Unregistering is wrapped in try so a failure does not stop the teardown below; unbinding
        // nulls the views, which handleResponse checks for, and removing the callback stops
        // further countdown ticks.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        handler.removeCallbacks(countDownRunnable);
    }


    @OnClick({R.id.tiku_search, R.id.iv_more, R.id.tv_area, R.id.rl_bottom})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                startActivity(new Intent(getActivity(), LearningTypeActivity.class));
                break;
            case R.id.tiku_search:
                SysUtils.startAct(getActivity(), new TimuSearchActivity());
                break;
            case R.id.iv_more:
                SysUtils.startAct(getActivity(), new MyExamSaveActivity());
                break;
            case R.id.rl_bottom:
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            default:
                break;
        }
    }

    private void changeTab(int position) {
        // Each child is cast to TextView, which holds only because initTab adds nothing else to
        // mTabLayout. The selected tab gets 18sp redA text and the rest get 16sp blackA, and a
        // position with no tab leaves all of them unselected.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            if (position == i) {
                tab.setTextSize(18);
                tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
            } else {
                tab.setTextSize(16);
                tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
            }
        }
    }

    /**
     * 获取单个优惠券信息
     */
    private void getCouponRequest() {
        // Asks for page 1, size 1, of the valid coupons sorted by expAsc, so only the first coupon
        // in that order is used.
        MobileApiClient mobileApiClient = new MobileApiClient(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "valid");
        map.put("page", 1);
        map.put("size", 1);
        map.put("sort", "expAsc");
        mobileApiClient.sendNormalRequest(Request.Method.POST, Urls.getCouponListUrl(), map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                // The answer can arrive after onDestroy has unbound the views.
                if (mBottomLayout == null) {
                    return;
                }
                // When code is not 0 or data is missing, the banner keeps whatever visibility it
                // already had.
                if (jsonObject.getInt("code") == 0 && dataObject != null) {
                    final List<CouponInfo> couponInfoList = CourseHandler.getCouponInfoList(dataObject);
                    if (!couponInfoList.isEmpty()) {
                        final CouponInfo couponInfo = couponInfoList.get(0);
                        // keep_expire_time is scaled by 1000 and counted down as time left rather
                        // than used as a timestamp; a value of 90 becomes 90000 ms, and the banner
                        // shows for 89 ticks before it hides.
                        mExpireTime = couponInfo.getKeep_expire_time() * 1000L;
                        handler.post(countDownRunnable);
                        mBottomLayout.setVisibility(View.VISIBLE);
                        mRedPaperIv.setVisibility(View.VISIBLE);
                    } else {
                        mBottomLayout.setVisibility(View.GONE);
                        mRedPaperIv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs while more than one second remains: each run shows the time left, subtracts
            // 1000 and re-posts itself one second later. Starting from 3000 it shows 3000 and then
            // 2000, and at 1000 it hides the banner and the icon.
            if (mExpireTime > 1000) {
                String countdown = "<font color='#333333' size='4'>您好,你有</font> "
                        + "<font color='#fc293c' size='4'> 优惠券 </font>"
                        + "<font color='#333333' size='4'>在</font>"
                        + "<font color='#fc293c' size='4'>" + StringUtils.getCountDown(mExpireTime) + " </font>"
                        + "<font color='#333333' size='4'>后失效</font>";
                mCountdown.setText(Html.fromHtml(countdown));
                mExpireTime -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(countDownRunnable);
                mBottomLayout.setVisibility(View.GONE);
                mRedPaperIv.setVisibility(View.GONE);
            }
        }
    };
}
