/*
 * Course screen with a three-page view pager (two CourseListFragment pages and a
 * BookstoreFragment) and header tabs whose text size and colour mark the current page. Tab clicks,
 * page swipes and EventBusInfo messages of type 2 all go through changeTab, and the latter two
 * also move the pager. Header texts are re-read from ConfigManager on every onResume. Tapping the
 * area label opens LearningTypeActivity for a result, which updates the label and posts an
 * EventBusInfo of type 3. It registers with EventBus in initData and unregisters in onDestroy.
 */
package com.belriro.gwy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.LearningTypeActivity;
import com.belriro.gwy.MyCourseActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.util.ConfigManager;
import com.belriro.util.SysUtils;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCourseFragment extends NewBaseFragment {
    private static NewCourseFragment mNewCourseFragment;
    /**
     * Request code that onActivityResult matches to pick out the learning-area result.
     */
    private static final int SET_LEARN_CODE = 0x9001;


    /**
     * Returns one static instance, created on the first call; every caller shares it, along with
     * its views and child fragments, until it is destroyed.
     */
    public static NewCourseFragment newInstance() {
        if (mNewCourseFragment == null) {
            mNewCourseFragment = new NewCourseFragment();
        }
        return mNewCourseFragment;
    }

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_courses)
    TextView tvCourses;
    @BindView(R.id.tv_interview)
    TextView tvInterview;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.pager)
    MyViewPager mViewPager;
    /**
     * Child pages in pager order, rebuilt in initViewData.
     */
    List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter mMyFragmentAdapter;
    /**
     * Page titles handed to MyFragmentAdapter, one for each entry in fragments.
     */
    private final String[] TITLES = {"笔试", "面试", "书店"};


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initData() {
        // EventBus throws when the same subscriber registers twice. initData runs again when this
        // shared instance is added again, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The texts are re-read on every resume, so values changed elsewhere show up on return.
        // Two spaces are appended after the area name.
        tvArea.setText(ConfigManager.instance().getLearnAreaName() + "  ");
        tvInterview.setText(ConfigManager.instance().getFaceTitle());
        tvCourses.setText(ConfigManager.instance().getWriteTitle());
        tvStore.setText(ConfigManager.instance().getShopTitle());
    }

    @Override
    protected void initViewData() {
        // Page 0 is list "2", page 1 is list "1" and page 2 is the bookstore. tvCourses,
        // tvInterview and tvStore map to 0, 1 and 2 in changeTab. Cleared first, as an instance
        // added again runs this again.
        fragments.clear();
        fragments.add(CourseListFragment.newInstance("2"));
        fragments.add(CourseListFragment.newInstance("1"));
        fragments.add(BookstoreFragment.newInstance());
        // The child fragment manager makes the pages children of this fragment.
        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), TITLES, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        changeTab(0);
    }

    @Override
    protected void initEvent() {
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

    /**
     * MAIN delivery runs this on the main thread, which is required because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo info) {
        // For type 2, the content is parsed as a page index. For example, "1" selects the
        // interview tab and page 1. Content that is not a number throws NumberFormatException.
        if (info.getType() == 2) {
            changeTab(Integer.parseInt(info.getContent()));
            mViewPager.setCurrentItem(Integer.parseInt(info.getContent()));
        }
    }

    /**
     * Left empty, so lazyLoad does nothing here.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from unregistering is printed, and destruction continues.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static instance must not keep a destroyed fragment and its activity alive.
        if (mNewCourseFragment == this) {
            mNewCourseFragment = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_area, R.id.tv_courses, R.id.tv_store, R.id.tv_interview,R.id.tv_my_courses})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_my_courses:
                SysUtils.startAct(getActivity(), new MyCourseActivity());
                break;
            case R.id.tv_area:
                startActivityForResult(new Intent(getActivity(), LearningTypeActivity.class), SET_LEARN_CODE);
                break;
            case R.id.tv_courses:
                changeTab(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_store:
                // The store tab opens the shop URL instead of switching pages. Page 2 is styled
                // only through a swipe or a type 2 event.
                SysUtils.openUrl(getActivity(), ConfigManager.instance().getShopUrl());
                break;
            case R.id.tv_interview:
                changeTab(1);
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The selected tab gets size 18 and redA, and the other two get size 16 and blackA. Positions
     * other than 0, 1 and 2 leave the styles unchanged.
     */
    private void changeTab(int position) {
        switch (position) {
            case 0:
                tvCourses.setTextSize(18);
                tvStore.setTextSize(16);
                tvInterview.setTextSize(16);
                tvCourses.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
                tvInterview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvStore.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                break;
            case 1:
                tvCourses.setTextSize(16);
                tvStore.setTextSize(16);
                tvInterview.setTextSize(18);
                tvCourses.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvInterview.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
                tvStore.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                break;
            case 2:
                tvCourses.setTextSize(16);
                tvStore.setTextSize(18);
                tvInterview.setTextSize(16);
                tvCourses.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvInterview.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
                tvStore.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or missing data leaves the label as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == SET_LEARN_CODE && data != null) {
            String areaName = data.getStringExtra("area_name");
            tvArea.setText(areaName);
            // Posted only after the label shows the chosen area name.
            EventBus.getDefault().post(new EventBusInfo(3));
        }
    }
}
